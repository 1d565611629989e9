package com.zalberio.graphics.image;

import java.util.Arrays;

/**
 * The string table of GIF's LZW compression. Each code stands for a string: the string of a
 * prefix code followed by one byte. After a clear, the roots 0..2^rootDepth-1 stand for the
 * single bytes, the next two codes are the clear and end codes, and new strings follow them, up
 * to 4096 codes in all.
 */
class LzwStringTable {

    // codes are at most 12 bits wide
    private static final int MAXCODES = 4096;
    // open hashing on (prefix, byte); a prime about twice MAXCODES keeps the probe chains short
    private static final int HASHSIZE = 8191;

    // key of each slot (0 = empty) and the code stored for it
    private final int[] keys = new int[HASHSIZE];
    private final short[] codes = new short[HASHSIZE];
    private int numStrings;

    /**
     * Empties the table and enters the roots, leaving room for the clear and end codes.
     */
    public void ClearTable(int rootDepth) {
        // Only the keys are reset; a code slot is overwritten whenever its key is set again, so
        // stale codes are never read.
        Arrays.fill(keys, 0);
        numStrings = 0;
        // For rootDepth 8 the roots are codes 0..255, 256 and 257 are reserved, and numStrings
        // becomes 258.
        int roots = 1 << rootDepth;
        for (int i = 0; i < roots; i++) {
            AddCharString((short) -1, (byte) i);
        }
        // clear and end codes
        numStrings += 2;
    }

    /**
     * Returns the code of the string prefix+c, or -1 when the table does not hold it. A prefix
     * of -1 is the empty string, so a root is found as (-1, byte).
     */
    public short FindCharString(short prefix, byte c) {
        int key = key(prefix, c);
        // Linear probing stops at the first empty slot. At most 4096 of 8191 slots are ever used,
        // so one is always free.
        for (int h = key % HASHSIZE; keys[h] != 0; h = (h + 1) % HASHSIZE) {
            if (keys[h] == key) {
                return codes[h];
            }
        }
        return -1;
    }

    /**
     * Enters the string prefix+c and returns its new code. When the table already holds 4096
     * codes nothing is entered and 4096 is returned, beyond the widest code, so that the
     * caller clears the table.
     */
    public int AddCharString(short prefix, byte c) {
        if (numStrings >= MAXCODES) {
            // 4096 is larger than any 12-bit code, so the caller's maxCode test always sees it as
            // overflow.
            return MAXCODES;
        }
        int key = key(prefix, c);
        int h = key % HASHSIZE;
        while (keys[h] != 0) {
            h = (h + 1) % HASHSIZE;
        }
        keys[h] = key;
        // Codes are given in the order strings are entered, which matches how the decoder numbers
        // them.
        codes[h] = (short) numStrings;
        return numStrings++;
    }

    // prefix -1..4095 and the byte packed into one positive, non-zero int
    private static int key(short prefix, byte c) {
        // For example, prefix -1 with byte 0 gives 256, and prefix 4095 with byte 255 gives
        // 1048831. Neither can be 0.
        return ((prefix + 2) << 8) | (c & 0xFF);
    }
}
