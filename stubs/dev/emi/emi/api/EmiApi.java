// Stands in for EMI's public API: the index list, replaced by the host whenever EMI re-indexes.
package dev.emi.emi.api;

import dev.emi.emi.api.stack.EmiStack;
import java.util.List;

public final class EmiApi {
    public static List<EmiStack> index = List.of();

    public static List<EmiStack> getIndexStacks() { return index; }
}
