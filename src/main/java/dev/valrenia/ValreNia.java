/*
 * Mod entry point that builds the client config spec in a static initializer and registers it as a
 * CLIENT config when the mod is constructed. ClientWarmup reads these values through get() where
 * it uses them, mostly every tick. DELAY is the exception: it is copied once per schedule.
 */
package dev.valrenia;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(ValreNia.ID)
public final class ValreNia {
    public static final String ID = "valrenia";
    public static final Logger LOG = LogUtils.getLogger();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.BooleanValue MODELS;
    public static final ForgeConfigSpec.BooleanValue NOTIFY;
    public static final ForgeConfigSpec.BooleanValue EMI;
    public static final ForgeConfigSpec.BooleanValue CREATIVE;
    public static final ForgeConfigSpec.BooleanValue JEI;
    public static final ForgeConfigSpec.BooleanValue DEDUPLICATE;
    public static final ForgeConfigSpec.IntValue DELAY;
    public static final ForgeConfigSpec.IntValue ITEMS;
    public static final ForgeConfigSpec.IntValue LIMIT;
    public static final ForgeConfigSpec.DoubleValue BUDGET;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        ENABLED = b.comment("Enable automatic client warmup after joining and resource reloads.").define("enabled", true);
        CREATIVE = b.comment("Build creative tabs and search before opening the inventory. This atomic operation can cause a one-time pause when warmup starts.").define("warmCreativeSearch", true);
        JEI = b.comment("Warm the current JEI filter and include its item variants, if installed.").define("includeJei", true);
        // Counted only on ticks with no blocking screen or pause. Values 0 and 1 both start on the
        // first such tick.
        DELAY = b.comment("Wait this many active client ticks before starting.").defineInRange("delayTicks", 20, 0, 2_400);
        // Converted to nanoseconds each tick and checked only between items. The creative step
        // ignores it.
        BUDGET = b.comment("Soft time budget per tick for item model work; one mod callback can exceed it. Creative index building is atomic and cannot obey this budget.").defineInRange("budgetMillis", 2.0D, 0.25D, 10.0D);
        ITEMS = b.comment("Maximum item models processed per tick.").defineInRange("itemsPerTick", 128, 1, 1_024);
        // Counts every entry read, including empty stacks and duplicates. Once reached, the queue
        // is emptied, the summary notes the limit, and EMI polling adds no more sources.
        LIMIT = b.comment("Maximum item entries per warmup, including variants and duplicates from integrations.").defineInRange("maxEntries", 100_000, 1_000, 1_000_000);
        MODELS = b.comment("Resolve item models and request baked quads; never renders items or calls custom item renderers.").define("warmModels", true);
        EMI = b.comment("Include extra item variants from EMI's public index when installed.").define("includeEmi", true);
        NOTIFY = b.comment("Show start/completion messages in the action bar.").define("showMessages", true);
        // The key is the stack's serialized tag. Turning this off warms every entry read,
        // duplicates included.
        DEDUPLICATE = b.comment("Skip identical serialized stacks across creative, JEI and EMI. Includes NBT, count and Forge capabilities; disable for unusual stateful model providers. Cache lasts until next warmup/logout.").define("deduplicateStacks", true);
        SPEC = b.build();
    }

    public ValreNia() {
        // Runs in the constructor, after the static block has built SPEC.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, SPEC);
    }
}
