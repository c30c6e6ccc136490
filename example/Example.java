// Example host: does the game's, Forge's and JEI's part for the mod, one action a line read from standard input.
import com.mojang.brigadier.CommandDispatcher;
import dev.emi.emi.api.EmiApi;
import dev.emi.emi.api.stack.EmiStack;
import dev.valrenia.ClientResources;
import dev.valrenia.ClientWarmup;
import dev.valrenia.JeiWarmupPlugin;
import dev.valrenia.ValreNia;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import mezz.jei.api.runtime.IIngredientFilter;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;

/**
 * Reads one action per line until input ends; the fixtures built before the loop persist across
 * lines, so a session lasts from a join line to a logout line.
 */
public final class Example {
    public static void main(String[] args) throws IOException {
        new ValreNia();
        RegisterClientReloadListenersEvent reloads = new RegisterClientReloadListenersEvent();
        ClientResources.register(reloads);
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        ClientWarmup.commands(new RegisterClientCommandsEvent(dispatcher));
        // Both ids are in the mod list before the first line is read, so any loaded check the mod
        // makes sees JEI and EMI from the start.
        ModList.get().loaded.addAll(List.of("jei", "emi"));
        JeiWarmupPlugin jei = new JeiWarmupPlugin();
        Minecraft minecraft = Minecraft.m_91087_();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            // Trims, then splits on runs of spaces: "join stone dirt" gives [join, stone, dirt],
            // while a blank line gives [""], which reaches the default branch and prints an
            // unknown-action error.
            String[] words = line.trim().split(" +");
            // Every word after the first becomes a one-count stack, so "tick 5" also builds an
            // unused stack for item "5".
            List<ItemStack> items = Arrays.stream(words).skip(1).map(id -> new ItemStack(new Item(id))).toList();
            switch (words[0]) {
                case "join" -> {
                    // Joining sets the level, the player and the connection together; the level
                    // offers exactly the listed stacks.
                    minecraft.f_91073_ = new ClientLevel(items);
                    minecraft.f_91074_ = new LocalPlayer();
                    minecraft.connection = new ClientPacketListener();
                }
                case "tick" -> {
                    // A missing or non-numeric count throws out of main, because only the default
                    // branch catches.
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) ClientWarmup.tick(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                }
                case "screen" -> minecraft.f_91080_ = new Screen();
                case "close" -> minecraft.f_91080_ = null;
                case "reload" -> reloads.listeners.forEach(listener -> listener.reload());
                case "tags" -> ClientWarmup.tags(new TagsUpdatedEvent(TagsUpdatedEvent.UpdateCause.CLIENT_PACKET_RECEIVED));
                case "jei" -> {
                    // A bare jei line withdraws the runtime; with ids, both the manager and the
                    // filter return that list.
                    if (items.isEmpty()) jei.onRuntimeUnavailable();
                    else jei.onRuntimeAvailable(runtime(items));
                }
                // Every emi line puts a new list object in the index, even when the ids are the
                // same.
                case "emi" -> EmiApi.index = items.stream().map(EmiStack::new).toList();
                case "logout" -> {
                    // The logout event goes out while the world, player and connection are still
                    // set; they are cleared only afterwards.
                    ClientWarmup.logout(new ClientPlayerNetworkEvent.LoggingOut());
                    minecraft.f_91073_ = null;
                    minecraft.f_91074_ = null;
                    minecraft.connection = null;
                }
                default -> {
                    try {
                        // Unknown words and failed commands both land in this catch, so "/valrenia
                        // status" runs as "valrenia status", while "foo" prints "[error] Unknown
                        // action: foo" and the loop goes on.
                        if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown action: " + line);
                        dispatcher.execute(line.substring(1), new CommandSourceStack());
                    } catch (IllegalArgumentException e) {
                        System.out.println("[error] " + e.getMessage());
                    }
                }
            }
        }
    }

    /** JEI's runtime, as JEI hands it to its plugins: all its items, and its filter showing them all. */
    private static IJeiRuntime runtime(List<ItemStack> items) {
        return new IJeiRuntime() {
            @Override public IIngredientManager getIngredientManager() { return type -> items; }

            @Override public IIngredientFilter getIngredientFilter() { return type -> items; }
        };
    }
}
