// Stands in for Forge's event fired when tags are loaded.
package net.minecraftforge.event;

public class TagsUpdatedEvent {
    private final UpdateCause cause;

    public TagsUpdatedEvent(UpdateCause cause) { this.cause = cause; }

    public UpdateCause getUpdateCause() { return cause; }

    public enum UpdateCause { SERVER_DATA_LOAD, CLIENT_PACKET_RECEIVED }
}
