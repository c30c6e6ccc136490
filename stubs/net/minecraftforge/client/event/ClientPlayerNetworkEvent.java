// Stands in for Forge's client connection events.
package net.minecraftforge.client.event;

public class ClientPlayerNetworkEvent {
    public static class LoggingOut extends ClientPlayerNetworkEvent {}
}
