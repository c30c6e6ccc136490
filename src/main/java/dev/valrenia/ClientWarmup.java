/*
 * Prepares the client's creative search trees and item models gradually after a world join, a
 * resource reload, a server tag update, a JEI runtime change or a command. Requests only raise a
 * volatile flag. The end-of-tick handler turns a request or a new level into a schedule and counts
 * down a delay. It runs the creative step in one tick and adds JEI and EMI sources on the next. It
 * then drains a queue of item iterators under per-tick count and time caps. Static fields hold the
 * queue, counters and status text shared by every handler and the status command.
 */
package dev.valrenia;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.searchtree.SearchRegistry;
import net.minecraft.commands.Commands;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.CreativeModeTabSearchRegistry;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ValreNia.ID, value = Dist.CLIENT)
public final class ClientWarmup {
    /**
     * Item sources are drained head-first. An exhausted or failing iterator is dropped and the
     * next one continues, so sources are read in the order they were queued.
     */
    private static final ArrayDeque<Iterator<ItemStack>> sources = new ArrayDeque<>();
    /**
     * warmModel reseeds this before every m_213637_ call, so the initial seed only fixes the
     * starting state.
     */
    private static final RandomSource RANDOM = RandomSource.m_216335_(42L);
    private static final Direction[] FACES = Direction.values();
    /**
     * Last level seen by tick, compared by identity. A different level, including the first one
     * after logout or disable, triggers a fresh schedule.
     */
    private static ClientLevel world;
    /**
     * tick resets this before acting, so each raise yields at most one schedule.
     */
    private static volatile boolean requested;
    private static Supplier<Collection<ItemStack>> jeiItems;
    private static Runnable jeiFilter;
    private static int delay;
    private static int processed;
    private static int failures;
    private static int warmed;
    private static int duplicates;
    /**
     * Serialized tags of stacks already warmed this run. clear() empties it, so duplicates are
     * only detected within one run.
     */
    private static final Set<CompoundTag> seenStacks = new ObjectOpenHashSet<>(4096);
    private static boolean integrationsPending;
    private static Method emiIndexMethod;
    private static Method emiItemMethod;
    /**
     * Null until the first pollEmi call, then caches whether EMI is loaded; nothing resets it.
     */
    private static Boolean emiPresent;
    private static long startedNanos;
    private static boolean pending;
    private static boolean running;
    private static boolean failed;
    private static boolean truncated;
    private static String status = "Aguardando um mundo";
    private static long modelNanos;
    private static long indexMillis;
    /**
     * Last EMI index list queued, compared by identity, so polling the same list object again adds
     * nothing.
     */
    private static Object lastEmiIndex;
    private static boolean emiDisabled;
    private static int emiPoll;

    /**
     * Nothing starts until a later eligible tick. A request made while a countdown is pending
     * leaves that countdown as it is.
     */
    public static void request() {
        requested = true;
    }

    /**
     * Defers the writes through the Minecraft instance's execute, then requests a run. Passing
     * nulls makes the JEI step skip, because it checks jeiItems for null.
     */
    public static void setJei(Supplier<Collection<ItemStack>> all, Runnable filter) {
        Minecraft.m_91087_().execute(() -> {
            jeiItems = all;
            jeiFilter = filter;
            request();
        });
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Stops any run and forgets the level, so the next level reschedules; counters are left
        // for the status command.
        clear();
        world = null;
        requested = false;
        status = "Aguardando um mundo";
    }

    @SubscribeEvent
    public static void tags(TagsUpdatedEvent event) {
        // Only tags received from the server cause a new run.
        if (event.getUpdateCause() == TagsUpdatedEvent.UpdateCause.CLIENT_PACKET_RECEIVED) {
            request();
        }
    }

    /**
     * Stops work without touching counters or status text; schedule and the disable and logout
     * paths build on it.
     */
    private static void clear() {
        sources.clear();
        seenStacks.clear();
        pending = false;
        running = false;
        integrationsPending = false;
        lastEmiIndex = null;
        emiDisabled = false;
        emiPoll = 0;
    }

    /**
     * Starts a fresh run: resets counters and timers and arms the countdown from config. running
     * stays false until the integration step sets it.
     */
    private static void schedule() {
        clear();
        processed = failures = warmed = duplicates = 0;
        modelNanos = indexMillis = 0L;
        startedNanos = System.nanoTime();
        failed = truncated = false;
        pending = true;
        delay = ValreNia.DELAY.get();
        status = "Aguardando para preparar a busca";
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // The event fires for both phases, so acting only at END keeps this to once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.m_91087_();
        // Disabling drops all run state and the level, so re-enabling counts as a new level and
        // schedules from scratch.
        if (!ValreNia.ENABLED.get()) {
            clear();
            world = null;
            status = "Desativado na configuracao";
            return;
        }
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || minecraft.m_91403_() == null) return;
        // A new level wins; a request arriving at the same time is discarded because this schedule
        // already covers it.
        if (world != minecraft.f_91073_) {
            world = minecraft.f_91073_;
            requested = false;
            schedule();
        } else if (requested) {
            requested = false;
            // While counting down, extra requests are absorbed rather than restarting the delay. A
            // running or finished run restarts.
            if (!pending) schedule();
        }
        // All work below waits while any of these three conditions holds. The checks above still
        // run, so requests made meanwhile are kept.
        if (minecraft.m_91265_() != null || minecraft.f_91080_ != null || minecraft.m_91104_()) return;

        if (pending) {
            // The countdown only moves on ticks that get this far. With delayTicks 20, ticks 1 to
            // 19 return and the 20th starts; 0 and 1 both start on the first.
            if (--delay > 0) return;
            pending = false;
            message("Search Warmup: preparando busca e modelos...");
            long start = System.nanoTime();
            // Runs unbudgeted in one tick. A failure skips the rest of the block and marks the run
            // partial, but the integration step still follows on the next tick.
            try {
                if (ValreNia.CREATIVE.get()) {
                    CreativeModeTabs.m_269226_(minecraft.m_91403_().m_247016_(),
                        minecraft.f_91074_.m_36337_() && minecraft.f_91066_.m_257871_().m_231551_(), minecraft.f_91073_.m_9598_());
                    for (SearchRegistry.Key key : CreativeModeTabSearchRegistry.getNameSearchKeys().values()) {
                        minecraft.m_231372_(key).m_6293_("a");
                    }
                    for (SearchRegistry.Key key : CreativeModeTabSearchRegistry.getTagSearchKeys().values()) {
                        minecraft.m_231372_(key).m_6293_("minecraft");
                    }
                }
                if (ValreNia.MODELS.get()) {
                    sources.add(CreativeModeTabs.m_258007_().m_260957_().iterator());
                }
            } catch (RuntimeException | LinkageError e) {
                failed = true;
                ValreNia.LOG.warn("[ValreNia] Creative warmup failed; normal search is unchanged", e);
            }
            indexMillis = (System.nanoTime() - start) / 1_000_000L;
            // Integrations run on the following tick, so their cost is not added to this one.
            integrationsPending = true;
            return;
        }

        if (integrationsPending) {
            integrationsPending = false;
            long start = System.nanoTime();
            if (ValreNia.JEI.get() && jeiItems != null) {
                try {
                    if (jeiFilter != null) jeiFilter.run();
                    if (ValreNia.MODELS.get()) sources.add(jeiItems.get().iterator());
                } catch (RuntimeException | LinkageError e) {
                    failed = true;
                    ValreNia.LOG.warn("[ValreNia] JEI integration skipped", e);
                }
            }
            pollEmi();
            indexMillis += (System.nanoTime() - start) / 1_000_000L;
            // Set even when the queue is empty; the drain section then finds nothing and reports
            // completion on the next tick.
            running = true;
            return;
        }

        // Counts every tick that gets this far, running or not. An EMI list found later sets
        // running again, and the counters continue from the earlier run.
        if (++emiPoll >= 100) {
            emiPoll = 0;
            pollEmi();
        }
        if (!running) return;

        long start = System.nanoTime();
        // Milliseconds to nanoseconds: the default 2.0 becomes 2,000,000. The time is checked only
        // between items, so one slow item can overrun it.
        long budget = (long) (ValreNia.BUDGET.get() * 1_000_000D);
        int processedThisTick = 0;
        while (!sources.isEmpty() && processedThisTick < ValreNia.ITEMS.get() && System.nanoTime() - start < budget) {
            // processed includes empty stacks and duplicates, so this caps entries read across all
            // sources in the run.
            if (processed >= ValreNia.LIMIT.get()) {
                sources.clear();
                truncated = true;
                break;
            }
            try {
                Iterator<ItemStack> current = sources.peek();
                // Removing an exhausted source does not count toward the per-tick item cap.
                if (!current.hasNext()) {
                    sources.remove();
                    continue;
                }
                ItemStack stack = current.next();
                processed++;
                processedThisTick++;
                if (stack.m_41619_()) continue;
                // The stack's serialized CompoundTag is the key. add returns false when an equal
                // tag was already seen this run.
                if (ValreNia.DEDUPLICATE.get() && !seenStacks.add(stack.m_41739_(new CompoundTag()).m_6426_())) {
                    duplicates++;
                    continue;
                }
                warmModel(minecraft, stack.m_41777_());
                warmed++;
            } catch (ConcurrentModificationException e) {
                sources.poll();
                failed = true;
                ValreNia.LOG.warn("[ValreNia] Item source changed during warmup; skipped this source");
            } catch (RuntimeException | LinkageError e) {
                // Only the first three failures are logged with stack traces. The twentieth
                // empties the whole queue and marks the run partial.
                failures++;
                if (failures <= 3) ValreNia.LOG.warn("[ValreNia] Skipping item model", e);
                if (failures >= 20) {
                    sources.clear();
                    failed = true;
                }
            }
        }

        modelNanos += System.nanoTime() - start;
        status = "Preparando: " + processed + " entradas; erros: " + failures;
        // An empty queue ends the run, whether it was drained, truncated or cleared by failures,
        // and publishes one summary.
        if (sources.isEmpty()) {
            running = false;
            status = (failed || truncated || failures > 0 ? "Concluido parcialmente" : "Concluido") + ": "
                + processed + " entradas; " + warmed + " modelos; " + duplicates + " duplicatas evitadas; indice "
                + indexMillis + " ms; modelos " + (modelNanos / 1_000_000L) + " ms; erros " + failures
                + "; total " + ((System.nanoTime() - startedNanos) / 1_000_000L) + " ms"
                + (truncated ? "; limite atingido" : "");
            ValreNia.LOG.info("[ValreNia] {}", status);
            message("Search Warmup: " + status);
        }
    }

    /**
     * Resolves the stack's model via m_174264_ and stops if m_7521_ is true. For each render-pass
     * model it requests render types, then calls m_213637_ with a null first argument for the null
     * side and each of the six Direction values.
     */
    private static void warmModel(Minecraft minecraft, ItemStack stack) {
        BakedModel main = minecraft.m_91291_().m_174264_(stack, minecraft.f_91073_, minecraft.f_91074_, 0);
        if (main.m_7521_()) return;
        for (BakedModel model : main.getRenderPasses(stack, true)) {
            if (model.m_7521_()) continue;
            model.getRenderTypes(stack, true);
            // Reseeding before each call gives every side and every item the same random input.
            RANDOM.m_188584_(42L);
            model.m_213637_(null, null, RANDOM);
            for (Direction side : FACES) {
                RANDOM.m_188584_(42L);
                model.m_213637_(null, side, RANDOM);
            }
        }
    }

    private static void pollEmi() {
        // One failed EMI attempt disables polling until the next clear(). Reaching the entry limit
        // also stops new EMI sources.
        if (emiDisabled || !ValreNia.MODELS.get() || !ValreNia.EMI.get() || processed >= ValreNia.LIMIT.get()) return;
        if (emiPresent == null) emiPresent = ModList.get().isLoaded("emi");
        if (!emiPresent) return;
        try {
            // EMI is optional, so its API is reached through reflection.
            if (emiIndexMethod == null) {
                emiIndexMethod = Class.forName("dev.emi.emi.api.EmiApi").getMethod("getIndexStacks");
                emiItemMethod = Class.forName("dev.emi.emi.api.stack.EmiStack").getMethod("getItemStack");
            }
            Object value = emiIndexMethod.invoke(null);
            // Only a new, non-empty List object is queued; anything else adds nothing.
            if (value == lastEmiIndex || !(value instanceof List<?> entries) || entries.isEmpty()) return;
            Iterator<?> iterator = entries.iterator();
            // Entries are converted lazily as the tick loop reads them. A reflection failure
            // becomes an IllegalStateException, which the loop counts as an item failure.
            sources.add(new Iterator<>() {
                @Override public boolean hasNext() {
                    return iterator.hasNext();
                }

                @Override public ItemStack next() {
                    Object entry = iterator.next();
                    try {
                        return (ItemStack) emiItemMethod.invoke(entry);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
            lastEmiIndex = value;
            // Restarts draining even after a finished run, so EMI items indexed later are still
            // warmed.
            running = true;
            ValreNia.LOG.info("[ValreNia] Included EMI index ({} entries)", entries.size());
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            emiDisabled = true;
            ValreNia.LOG.warn("[ValreNia] EMI API unavailable; creative/JEI warmup remains active", e);
        }
    }

    private static void message(String text) {
        if (ValreNia.NOTIFY.get() && Minecraft.m_91087_().f_91074_ != null) {
            Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237113_(text), true);
        }
    }

    @SubscribeEvent
    public static void commands(RegisterClientCommandsEvent event) {
        // /valrenia status shows the last status text. /valrenia reload only requests a run, which
        // starts once the waiting conditions in tick clear.
        event.getDispatcher().register(Commands.m_82127_("valrenia")
            .then(Commands.m_82127_("status").executes(context -> {
                context.getSource().m_288197_(() -> Component.m_237113_("Search Warmup: " + status), false);
                return 1;
            }))
            .then(Commands.m_82127_("reload").executes(context -> {
                request();
                context.getSource().m_288197_(() -> Component.m_237113_("Search Warmup: preparacao agendada; feche as telas para iniciar."), false);
                return 1;
            })));
    }
}
