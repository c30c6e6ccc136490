// Stands in for Minecraft's seeded random source.
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
    public static RandomSource m_216335_(long seed) {
        RandomSource random = new RandomSource();
        random.setSeed(seed);
        return random;
    }

    public void m_188584_(long seed) { setSeed(seed); }
}
