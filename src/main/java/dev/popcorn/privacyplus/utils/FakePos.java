package dev.popcorn.privacyplus.utils;

import dev.popcorn.privacyplus.PrivacyPlus;

/**
 * Tracks the last real X/Z while masking and returns fake values for any real world pos.
 */
public final class FakePos {
    /**
     * Boxed so that null means there has been no sample since masking last became active.
     */
    private static Double lastX = null, lastZ = null;

    /** Call every client tick with the current real player pos. */
    public static void tick(double realX, double realY, double realZ) {
        if (!PrivacyPlus.isMaskingActive()) {
            // Both values are cleared together, so lastZ is null whenever lastX is.
            lastX = null; lastZ = null; // reset while not masking
            return;
        }
        if (lastX == null) { lastX = realX; lastZ = realZ; return; }
        lastX = realX; lastZ = realZ;
    }

    /** Convert any real world pos to fake world pos using the current IsoMap transform. */
    public static double[] maskedXYZ(double rx, double ry, double rz) {
        // Only X/Z go through IsoMap; Y is copied unchanged into the middle slot.
        double[] xz = IsoMap.map(rx, rz);
        return new double[] { xz[0], ry, xz[1] };
    }

    /** Floor masked position to integer block, consistent with masked XYZ. */
    public static int[] maskedBlock(double rx, double ry, double rz) {
        double[] m = maskedXYZ(rx, ry, rz);
        return new int[] { (int)Math.floor(m[0]), (int)Math.floor(m[1]), (int)Math.floor(m[2]) };
    }

    /** Masked chunk/region computed from a masked integer block. */
    public static int[] maskedChunkFromMaskedBlock(int bx, int bz) {
        // floorDiv rounds toward negative infinity: bx = -1 gives chunk -1 and bx = -17 gives -2,
        // matching the block grid.
        int cx = Math.floorDiv(bx, 16);
        int cz = Math.floorDiv(bz, 16);
        return new int[] { cx, cz };
    }
    public static int[] maskedRegionFromMaskedChunk(int cx, int cz) {
        // 32 chunks per region; cx = -1 gives region -1.
        int rx = Math.floorDiv(cx, 32);
        int rz = Math.floorDiv(cz, 32);
        return new int[] { rx, rz };
    }
}
