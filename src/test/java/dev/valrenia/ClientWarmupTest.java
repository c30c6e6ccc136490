/*
 * Drives the mod's client warm-up through whole sessions: each test joins a world offering named
 * items, fires end-of-tick events and checks the action-bar and chat lines that the player and
 * command source print to System.out. loadMod builds the mod once and registers its reload
 * listener and client commands into the static fixtures. setUp then ends any session and clears
 * the JEI runtime, the EMI index, the open screen and the item models. It also restores the config
 * values and redirects output into shown, which restoreConsole undoes. The tests rely on that
 * reset, because the client object and the fixtures are shared between them.
 */
package dev.valrenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import dev.emi.emi.api.EmiApi;
import dev.emi.emi.api.stack.EmiStack;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;
import mezz.jei.api.runtime.IIngredientFilter;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Direction;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientWarmupTest {
    private static final Minecraft MINECRAFT = Minecraft.m_91087_();
    private static final RegisterClientReloadListenersEvent RELOADS = new RegisterClientReloadListenersEvent();
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
    private static final JeiWarmupPlugin JEI = new JeiWarmupPlugin();
    private static final PrintStream CONSOLE = System.out;
    /**
     * JUnit builds a fresh instance for each test method, so every test starts with an empty
     * buffer.
     */
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();

    @BeforeAll
    static void loadMod() {
        new ValreNia();
        ClientResources.register(RELOADS);
        ClientWarmup.commands(new RegisterClientCommandsEvent(DISPATCHER));
        // Only EMI is marked loaded; the JEI plugin object is driven directly through its runtime
        // callbacks.
        ModList.get().loaded.add("emi");
    }

    @BeforeEach
    void setUp() {
        // Logout ends any session left by an earlier test, since the client object is shared
        // across tests.
        ClientWarmup.logout(new ClientPlayerNetworkEvent.LoggingOut());
        JEI.onRuntimeUnavailable();
        EmiApi.index = List.of();
        MINECRAFT.f_91080_ = null;
        // Otherwise, custom models put by one test would answer the quad queries of later ones.
        MINECRAFT.m_91291_().models.clear();
        ValreNia.ENABLED.set(true);
        ValreNia.DEDUPLICATE.set(true);
        ValreNia.DELAY.set(0);
        ValreNia.ITEMS.set(128);
        ValreNia.LIMIT.set(100_000);
        // The most the config allows, so that a slow first tick on a cold JVM still ends its batch.
        ValreNia.BUDGET.set(10.0D);
        System.setOut(new PrintStream(shown, true));
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(CONSOLE);
    }

    private static List<ItemStack> stacks(String... ids) {
        List<ItemStack> stacks = new ArrayList<>();
        for (String id : ids) stacks.add(new ItemStack(new Item(id)));
        return stacks;
    }

    private static void join(String... ids) {
        MINECRAFT.f_91073_ = new ClientLevel(stacks(ids));
        MINECRAFT.f_91074_ = new LocalPlayer();
        MINECRAFT.connection = new ClientPacketListener();
    }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) ClientWarmup.tick(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private String shown() {
        return shown.toString();
    }

    @Test
    void joiningAWorldWarmsTheCreativeSearchTab() {
        List<Direction> faces = new ArrayList<>();
        MINECRAFT.m_91291_().models.put(new Item("dirt"), (state, side, random) -> {
            faces.add(side);
            return List.of();
        });
        // Four entries: stone, dirt, the repeated stone and air. Only stone and dirt count as
        // models, because air is an empty stack, and the second stone is the one duplicate
        // avoided.
        join("stone", "dirt", "stone", "air");
        tick(10);
        assertTrue(shown().startsWith("[action bar] Search Warmup: preparando busca e modelos..."));
        assertTrue(shown().contains("[action bar] Search Warmup: Concluido: 4 entradas; 2 modelos; 1 duplicatas evitadas;"));
        // Dirt's model is queried seven times, one more than the six Direction values, and each
        // call's side is recorded.
        assertEquals(7, faces.size());
    }

    @Test
    void aResourceReloadWarmsTheSameWorldAgain() {
        join("stone");
        tick(10);
        shown.reset();
        // Runs each registered listener's prepare-then-apply step, which warms the still-joined
        // world again without a new join.
        RELOADS.listeners.forEach(listener -> listener.reload());
        tick(10);
        assertTrue(shown().contains("Concluido: 1 entradas"));
    }

    @Test
    void onlyTagsFromTheServerWarmAgain() {
        join("stone");
        tick(10);
        shown.reset();
        ClientWarmup.tags(new TagsUpdatedEvent(TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD));
        tick(10);
        // A server data load shows nothing; only a tag packet from the server warms again.
        assertEquals("", shown());
        ClientWarmup.tags(new TagsUpdatedEvent(TagsUpdatedEvent.UpdateCause.CLIENT_PACKET_RECEIVED));
        tick(10);
        assertTrue(shown().contains("Concluido: 1 entradas"));
    }

    @Test
    void jeiRunsItsFilterAndWarmsItsItemsWhileItsRuntimeIsAvailable() {
        List<String> filterRuns = new ArrayList<>();
        JEI.onRuntimeAvailable(new IJeiRuntime() {
            @Override public IIngredientManager getIngredientManager() { return type -> stacks("dirt"); }

            @Override public IIngredientFilter getIngredientFilter() {
                return type -> {
                    filterRuns.add("run");
                    return List.of();
                };
            }
        });
        join("stone");
        tick(10);
        // The filter runs once, and JEI's dirt joins the tab's stone for two entries; after the
        // runtime goes away, only stone is left.
        assertEquals(1, filterRuns.size());
        assertTrue(shown().contains("Concluido: 2 entradas; 2 modelos"));
        JEI.onRuntimeUnavailable();
        tick(10);
        assertTrue(shown().contains("Concluido: 1 entradas; 1 modelos"));
    }

    @Test
    void emiIndexIsWarmedAndOnlyAReplacedListIsPolledAgain() {
        EmiApi.index = List.of(new EmiStack(new ItemStack(new Item("gold"))));
        join("stone");
        tick(10);
        assertTrue(shown().contains("Concluido: 2 entradas"));
        EmiApi.index = List.of(new EmiStack(new ItemStack(new Item("iron"))));
        // Two 100-tick polls: the first picks up the new list, the second must not queue it again.
        tick(250);
        assertTrue(shown().contains("Concluido: 3 entradas; 3 modelos"));
        // No fourth entry means the replaced list was queued once, not again on the later poll.
        assertFalse(shown().contains("4 entradas"));
    }

    @Test
    void reloadCommandStartsOnceNoScreenIsOpen() {
        join("stone");
        tick(10);
        shown.reset();
        MINECRAFT.f_91080_ = new Screen();
        // The command is accepted while a screen is open, but its run starts only on the ticks
        // after the screen closes.
        DISPATCHER.execute("valrenia reload", new CommandSourceStack());
        tick(10);
        assertFalse(shown().contains("preparando"));
        MINECRAFT.f_91080_ = null;
        tick(10);
        assertTrue(shown().contains("Concluido: 1 entradas"));
    }

    @Test
    void logoutWaitsForAWorldAndTheNextJoinWarmsAgain() {
        join("stone");
        tick(10);
        // Only the logout event is sent, and level, player and connection stay set; status still
        // reports waiting, and the ticks that follow warm the world again.
        ClientWarmup.logout(new ClientPlayerNetworkEvent.LoggingOut());
        DISPATCHER.execute("valrenia status", new CommandSourceStack());
        assertTrue(shown().contains("[chat] Search Warmup: Aguardando um mundo"));
        shown.reset();
        tick(10);
        assertTrue(shown().contains("Concluido: 1 entradas"));
    }

    @Test
    void disabledWarmsNothing() {
        ValreNia.ENABLED.set(false);
        join("stone");
        tick(30);
        DISPATCHER.execute("valrenia status", new CommandSourceStack());
        // strip drops the trailing newline; the status line is the only output across thirty
        // ticks.
        assertEquals("[chat] Search Warmup: Desativado na configuracao", shown().strip());
    }

    @Test
    void delayCountsActiveTicksOnly() {
        ValreNia.DELAY.set(20);
        join("stone");
        // Thirty ticks each with a screen, with an overlay and with a paused game don't count:
        // after those 90 ticks the 20-tick delay still needs 20 active ticks, so 19 show nothing
        // and the 20th starts.
        MINECRAFT.f_91080_ = new Screen();
        tick(30);
        MINECRAFT.f_91080_ = null;
        MINECRAFT.overlay = new Overlay();
        tick(30);
        MINECRAFT.overlay = null;
        MINECRAFT.paused = true;
        tick(30);
        MINECRAFT.paused = false;
        tick(19);
        assertEquals("", shown());
        tick(1);
        assertTrue(shown().contains("preparando"));
        shown.reset();
        ValreNia.DELAY.set(0);
        // A new level without logout, with the delay back at zero, starts on its first tick.
        join("stone");
        tick(1);
        assertTrue(shown().contains("preparando"));
    }

    @Test
    void itemsPerTickBoundsOneBatch() {
        ValreNia.ITEMS.set(2);
        join("a", "b", "c", "d", "e");
        // Five items at two per tick: after three ticks, status reports two entries, one batch's
        // worth.
        tick(3);
        DISPATCHER.execute("valrenia status", new CommandSourceStack());
        assertTrue(shown().contains("Preparando: 2 entradas"));
    }

    @Test
    void maxEntriesCutsTheRunShort() {
        ValreNia.LIMIT.set(1_000);
        // 1,001 distinct ids against a limit of 1,000; forty ticks at 128 per batch would cover
        // them all, so the limit is what ends the run.
        join(IntStream.range(0, 1_001).mapToObj(i -> "item" + i).toArray(String[]::new));
        tick(40);
        assertTrue(shown().contains("Concluido parcialmente: 1000 entradas"));
        assertTrue(shown().contains("limite atingido"));
    }

    @Test
    void withoutDeduplicationRepeatsAreWarmedAndFailingModelsSkippedUntilTwenty() {
        ValreNia.DEDUPLICATE.set(false);
        MINECRAFT.m_91291_().models.put(new Item("bad"), (state, side, random) -> {
            throw new IllegalStateException("broken model");
        });
        join("bad", "stone", "stone");
        tick(10);
        // Without deduplication, bad, stone and stone are three entries: both stones are warmed as
        // models, and bad's throwing model is one error, which makes the run partial.
        assertTrue(shown().contains("Concluido parcialmente: 3 entradas; 2 modelos; 0 duplicatas evitadas;"));
        assertTrue(shown().contains("erros 1;"));
        List<String> ids = new ArrayList<>(Collections.nCopies(25, "bad"));
        ids.add("stone");
        // Twenty-five failing items come ahead of stone; the run stops at twenty errors, so stone
        // is never reached and no model is warmed.
        join(ids.toArray(String[]::new));
        tick(10);
        assertTrue(shown().contains("Concluido parcialmente: 20 entradas; 0 modelos"));
        assertTrue(shown().contains("erros 20;"));
    }

    @Test
    void aSourceChangedWhileReadIsDroppedAndTheOthersGoOn() {
        MINECRAFT.m_91291_().models.put(new Item("stone"), (state, side, random) -> {
            // Querying stone's quads adds a stack to the search tab's display list while that list
            // is being read.
            CreativeModeTabs.m_258007_().m_260957_().add(new ItemStack(new Item("late")));
            return List.of();
        });
        EmiApi.index = List.of(new EmiStack(new ItemStack(new Item("gold"))));
        join("stone", "dirt");
        tick(10);
        assertTrue(shown().contains("Concluido parcialmente: 2 entradas; 2 modelos"));
    }
}
