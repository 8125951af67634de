/*
 * Holds one random X/Z transform: an optional reflection per axis, an optional rotation, then a
 * signed offset, all drawn from a per-run base seed plus the configured seedBump. map and mapDelta
 * call ensureUpToDate first, which rebuilds the transform only when seedBump differs from the
 * cached value.
 */
package dev.popcorn.privacyplus.utils;

import dev.popcorn.privacyplus.config.ModConfig;

import java.util.Random;

/**
 * Pure X/Z fake-world map.
 * x' = sx*a*x - sz*b*z + tx
 * z' = sx*b*x + sz*a*z + tz
 * No Y effects.
 */
public final class IsoMap {

    /**
     * MIN_VALUE makes the first ensureUpToDate recompute, unless seedBump itself is MIN_VALUE.
     */
    private static long cachedSeedBump = Long.MIN_VALUE;
    private static long baseSeed = new Random().nextLong();
    private static double cos = 1.0, sin = 0.0;
    private static int sgnX = 1, sgnZ = 1;
    private static double tx = 0.0, tz = 0.0;

    public static void recomputeFromConfig() {
        ModConfig cfg = ModConfig.get();
        long seed = baseSeed + cfg.seedBump;
        Random r = new Random(seed);

        int mag = cfg.clampedOffsetMagnitude();
        // The draw order is fixed, and theta is drawn only when rotation is on, so toggling
        // rotation shifts the draws used for reflection and offsets.
        double theta = cfg.useRandomRotation ? (r.nextDouble() * Math.PI * 2.0) : 0.0;
        cos = Math.cos(theta);
        sin = Math.sin(theta);

        if (cfg.useRandomReflection) {
            sgnX = r.nextBoolean() ? +1 : -1;
            sgnZ = r.nextBoolean() ? +1 : -1;
        } else { sgnX = +1; sgnZ = +1; }

        // Offset size lies in [mag, 2*mag-1] with a random sign; mag 1000 gives 1000 to 1999.
        // nextInt requires mag to be positive.
        tx = (r.nextBoolean() ? +1 : -1) * (mag + r.nextInt(mag));
        tz = (r.nextBoolean() ? +1 : -1) * (mag + r.nextInt(mag));
    }

    public static void ensureUpToDate() {
        ModConfig cfg = ModConfig.get();
        if (cachedSeedBump != cfg.seedBump) {
            cachedSeedBump = cfg.seedBump;
            recomputeFromConfig();
        }
    }

    private static void rot(double dx, double dz, double[] out) {
        out[0] = sgnX * cos * dx - sgnZ * sin * dz;
        out[1] = sgnX * sin * dx + sgnZ * cos * dz;
    }

    /** Map world x/z to fake world x/z, Y remains unchanged by callers. */
    public static double[] map(double x, double z) {
        ensureUpToDate();
        double[] out = new double[2];
        rot(x, z, out);
        out[0] += tx;
        out[1] += tz;
        return out;
    }

    /** Masked deltas for relative moves, Y should be passed through unchanged. */
    public static double[] mapDelta(double dx, double dz) {
        ensureUpToDate();
        double[] out = new double[2];
        // No offset is added, so mapDelta(b - a) equals map(b) - map(a) up to rounding.
        rot(dx, dz, out);
        return out;
    }
}
