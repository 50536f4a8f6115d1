/*
 * Hash helpers that use the common multiply-by-31 step, each call folding one more value into the
 * running hash.
 */
package com.mivorio.dev650813.app776035;

import java.util.Arrays;

final class HashUtil {
    static int combine(int hash, int value) {
        // Overflow wraps as int arithmetic does. For example, combine(1, 5) gives 31 + 5 = 36.
        return 31 * hash + value;
    }

    /** Hashes the array by its contents, as Arrays.equals compares it. */
    static int combine(int hash, Object[] values) {
        return 31 * hash + Arrays.hashCode(values);
    }
}
