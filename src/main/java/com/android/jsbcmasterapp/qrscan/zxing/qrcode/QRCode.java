/*
 * Turns a text into a QR symbol and paints it. encode picks the smallest version from 1 to 10
 * whose capacity fits the UTF-8 bytes, builds the bit stream, adds Reed-Solomon bytes per block
 * and interleaves them, then draws the function patterns, places the codewords in zigzag order,
 * applies mask 0 and writes the format bits. A parallel function grid records every module a
 * pattern claimed so data placement and masking pass over it. createQRCode then scales the grid to
 * a square bitmap.
 */
package com.android.jsbcmasterapp.qrscan.zxing.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.StandardCharsets;

/**
 * Draws a QR code (byte mode, error correction level L, versions 1 to 10, mask 0) of a text, e.g.
 * an article's link on its poster.
 */
public class QRCode {

    /**
     * Indexed by version, index 0 unused: error-correction bytes per block and number of blocks at
     * level L.
     */
    private static final int[] ECC_PER_BLOCK = {0, 7, 10, 15, 20, 26, 18, 20, 24, 30, 18};
    private static final int[] NUM_BLOCKS = {0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 4};

    /** A size x size picture of the code with its quiet zone, or null when the text is too long. */
    public static Bitmap createQRCode(String text, int size) {
        // A null text is encoded as the empty string, which still fits version 1.
        boolean[][] modules = encode(text == null ? "" : text);
        if (modules == null || size <= 0) {
            return null;
        }
        // Four light modules of quiet zone on each side, so version 1 (21 modules) spans 29 module
        // widths.
        int n = modules.length, border = 4, total = n + border * 2;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int py = 0; py < size; py++) {
            for (int px = 0; px < size; px++) {
                // Nearest-module sampling: with 21 modules, total 29 and size 290, pixel 145 maps
                // to 145*29/290 - 4 = 10, the centre module; border pixels fall outside 0..n-1 and
                // stay white.
                int x = px * total / size - border, y = py * total / size - border;
                boolean dark = x >= 0 && y >= 0 && x < n && y < n && modules[y][x];
                bitmap.setPixel(px, py, dark ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** The code's modules [y][x], true for dark. */
    static boolean[][] encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int ver = 1;
        for (; ver <= 10; ver++) {
            int countBits = ver < 10 ? 8 : 16;
            // Version 1 holds 19 data bytes, so 4 + 8 + 8 × length ≤ 152 admits up to 17 text
            // bytes.
            if (4 + countBits + bytes.length * 8 <= dataCodewords(ver) * 8) {
                break;
            }
        }
        if (ver > 10) {
            return null;
        }
        int capacity = dataCodewords(ver);
        BitBuffer bb = new BitBuffer();
        // Mode indicator 0100 selects byte mode; the length field is 8 bits below version 10 and
        // 16 bits from it on.
        bb.append(4, 4);
        bb.append(bytes.length, ver < 10 ? 8 : 16);
        for (byte b : bytes) {
            bb.append(b & 0xFF, 8);
        }
        // Terminator of up to four zero bits, shorter when capacity is nearly full, then zeros up
        // to the next byte boundary.
        bb.append(0, Math.min(4, capacity * 8 - bb.length));
        bb.append(0, (8 - bb.length % 8) % 8);
        // The XOR toggles pad between 0xEC and 0x11, so the filler bytes alternate.
        for (int pad = 0xEC; bb.length < capacity * 8; pad ^= 0xEC ^ 0x11) {
            bb.append(pad, 8);
        }
        byte[] data = new byte[capacity];
        for (int i = 0; i < bb.length; i++) {
            if (bb.bits[i]) {
                data[i >>> 3] |= 1 << (7 - (i & 7));
            }
        }
        byte[] all = addEccAndInterleave(data, ver);

        int size = ver * 4 + 17;
        boolean[][] modules = new boolean[size][size];
        boolean[][] function = new boolean[size][size];
        // Timing patterns on row and column 6, dark at even positions; the finders drawn next
        // overwrite their ends.
        for (int i = 0; i < size; i++) {
            set(modules, function, 6, i, i % 2 == 0);
            set(modules, function, i, 6, i % 2 == 0);
        }
        finder(modules, function, 3, 3);
        finder(modules, function, size - 4, 3);
        finder(modules, function, 3, size - 4);
        int[] align = alignmentPositions(ver);
        for (int i = 0; i < align.length; i++) {
            for (int j = 0; j < align.length; j++) {
                // Skips the three alignment centres that would land on finder patterns.
                if (!(i == 0 && j == 0 || i == 0 && j == align.length - 1 || i == align.length - 1 && j == 0)) {
                    for (int dy = -2; dy <= 2; dy++) {
                        for (int dx = -2; dx <= 2; dx++) {
                            set(modules, function, align[i] + dx, align[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                        }
                    }
                }
            }
        }
        // This pass only marks the format areas as function modules so data placement leaves them
        // free.
        formatBits(modules, function, size, true);
        if (ver >= 7) {
            // Version information: 6 version bits plus a 12-bit BCH remainder, written as two 3×6
            // blocks beside the top-right and bottom-left finders.
            int rem = ver;
            for (int i = 0; i < 12; i++) {
                rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            }
            int bits = ver << 12 | rem;
            for (int i = 0; i < 18; i++) {
                boolean bit = ((bits >>> i) & 1) != 0;
                int a = size - 11 + i % 3, b = i / 3;
                set(modules, function, a, b, bit);
                set(modules, function, b, a, bit);
            }
        }
        int i = 0;
        // Columns are filled in pairs from the right, skipping timing column 6, with the direction
        // alternating; modules left after all codewords stay light.
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    boolean upward = ((right + 1) & 2) == 0;
                    int y = upward ? size - 1 - vert : vert;
                    if (!function[y][x] && i < all.length * 8) {
                        modules[y][x] = ((all[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                        i++;
                    }
                }
            }
        }
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (!function[y][x] && (x + y) % 2 == 0) {
                    modules[y][x] = !modules[y][x];
                }
            }
        }
        // Format bits are written after masking because function modules are never masked.
        formatBits(modules, function, size, false);
        return modules;
    }

    /**
     * Modules left for data and error correction once function patterns are taken; version 1 gives
     * 208, i.e. 26 bytes.
     */
    private static int rawModules(int ver) {
        int result = (16 * ver + 128) * ver + 64;
        if (ver >= 2) {
            int numAlign = ver / 7 + 2;
            result -= (25 * numAlign - 10) * numAlign - 55;
            if (ver >= 7) {
                result -= 36;
            }
        }
        return result;
    }

    private static int dataCodewords(int ver) {
        return rawModules(ver) / 8 - ECC_PER_BLOCK[ver] * NUM_BLOCKS[ver];
    }

    /**
     * Version 10 has 346 raw bytes in 4 blocks: numShort = 2 and shortLen = 86, so blocks 0 and 1
     * carry 68 data bytes, blocks 2 and 3 carry 69, each followed by 18 error-correction bytes.
     */
    private static byte[] addEccAndInterleave(byte[] data, int ver) {
        int numBlocks = NUM_BLOCKS[ver], eccLen = ECC_PER_BLOCK[ver];
        int raw = rawModules(ver) / 8;
        int numShort = numBlocks - raw % numBlocks, shortLen = raw / numBlocks;
        byte[][] blocks = new byte[numBlocks][];
        byte[] divisor = rsDivisor(eccLen);
        for (int i = 0, k = 0; i < numBlocks; i++) {
            int datLen = shortLen - eccLen + (i < numShort ? 0 : 1);
            byte[] dat = new byte[datLen];
            System.arraycopy(data, k, dat, 0, datLen);
            k += datLen;
            byte[] ecc = rsRemainder(dat, divisor);
            // Every block gets the long length; in short blocks index shortLen - eccLen stays a
            // gap that interleaving skips, so the error-correction bytes sit at the same indices
            // in all blocks.
            byte[] block = new byte[shortLen + 1];
            System.arraycopy(dat, 0, block, 0, datLen);
            System.arraycopy(ecc, 0, block, block.length - eccLen, eccLen);
            blocks[i] = block;
        }
        byte[] result = new byte[raw];
        int n = 0;
        for (int i = 0; i < shortLen + 1; i++) {
            for (int j = 0; j < numBlocks; j++) {
                if (i != shortLen - eccLen || j >= numShort) {
                    result[n++] = blocks[j][i];
                }
            }
        }
        return result;
    }

    /**
     * Generator polynomial, the product of (x - 2^i) over GF(256), stored highest coefficient
     * first without its leading 1.
     */
    private static byte[] rsDivisor(int degree) {
        byte[] result = new byte[degree];
        result[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < result.length; j++) {
                result[j] = (byte) multiply(result[j] & 0xFF, root);
                if (j + 1 < result.length) {
                    result[j] ^= result[j + 1];
                }
            }
            root = multiply(root, 0x02);
        }
        return result;
    }

    /**
     * Polynomial long division of the data by the generator; what remains is the error-correction
     * code.
     */
    private static byte[] rsRemainder(byte[] data, byte[] divisor) {
        byte[] result = new byte[divisor.length];
        for (byte b : data) {
            int factor = (b ^ result[0]) & 0xFF;
            System.arraycopy(result, 1, result, 0, result.length - 1);
            result[result.length - 1] = 0;
            for (int i = 0; i < result.length; i++) {
                result[i] ^= (byte) multiply(divisor[i] & 0xFF, factor);
            }
        }
        return result;
    }

    /**
     * GF(256) multiplication modulo 0x11D, reducing once per bit of y, most significant first.
     */
    private static int multiply(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    /**
     * Centres run from 6 to size - 7 with an even step counted back from the far end; version 7
     * gives step 16 and positions 6, 22, 38.
     */
    private static int[] alignmentPositions(int ver) {
        if (ver == 1) {
            return new int[0];
        }
        int numAlign = ver / 7 + 2;
        int step = (ver * 8 + numAlign * 3 + 5) / (numAlign * 4 - 4) * 2;
        int[] result = new int[numAlign];
        result[0] = 6;
        for (int i = result.length - 1, pos = ver * 4 + 10; i >= 1; i--, pos -= step) {
            result[i] = pos;
        }
        return result;
    }

    /**
     * A 7×7 finder with its light separator, clipped at the edges: distances 0, 1 and 3 from the
     * centre are dark, 2 and 4 light.
     */
    private static void finder(boolean[][] modules, boolean[][] function, int x, int y) {
        int size = modules.length;
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                int dist = Math.max(Math.abs(dx), Math.abs(dy));
                int xx = x + dx, yy = y + dy;
                if (xx >= 0 && xx < size && yy >= 0 && yy < size) {
                    set(modules, function, xx, yy, dist != 2 && dist != 4);
                }
            }
        }
    }

    /** Level L (format bits 01) with mask 0; the first pass only reserves the places. */
    private static void formatBits(boolean[][] modules, boolean[][] function, int size, boolean reserve) {
        // Level and mask make the 5 data bits; the BCH generator 0x537 adds 10 check bits and
        // 0x5412 is XORed over all 15.
        int data = 1 << 3;
        int rem = data;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = (data << 10 | rem) ^ 0x5412;
        // One copy wraps round the top-left finder, skipping row and column 6; the other is split
        // beside the top-right and bottom-left finders.
        for (int i = 0; i <= 5; i++) {
            set(modules, function, 8, i, !reserve && bit(bits, i));
        }
        set(modules, function, 8, 7, !reserve && bit(bits, 6));
        set(modules, function, 8, 8, !reserve && bit(bits, 7));
        set(modules, function, 7, 8, !reserve && bit(bits, 8));
        for (int i = 9; i < 15; i++) {
            set(modules, function, 14 - i, 8, !reserve && bit(bits, i));
        }
        for (int i = 0; i < 8; i++) {
            set(modules, function, size - 1 - i, 8, !reserve && bit(bits, i));
        }
        for (int i = 8; i < 15; i++) {
            set(modules, function, 8, size - 15 + i, !reserve && bit(bits, i));
        }
        set(modules, function, 8, size - 8, true);
    }

    private static boolean bit(int x, int i) {
        return ((x >>> i) & 1) != 0;
    }

    /**
     * Every write also marks the module as function, so placement and masking skip it.
     */
    private static void set(boolean[][] modules, boolean[][] function, int x, int y, boolean dark) {
        modules[y][x] = dark;
        function[y][x] = true;
    }

    private static final class BitBuffer {
        boolean[] bits = new boolean[64];
        int length;

        void append(int value, int count) {
            for (int i = count - 1; i >= 0; i--) {
                // Doubles when full, so any bit count fits.
                if (length == bits.length) {
                    bits = java.util.Arrays.copyOf(bits, bits.length * 2);
                }
                bits[length++] = ((value >>> i) & 1) != 0;
            }
        }
    }
}
