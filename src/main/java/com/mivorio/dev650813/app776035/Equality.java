/*
 * Two nulls compare equal, and a null against a non-null compares unequal. Otherwise the equals
 * method of a decides.
 */
package com.mivorio.dev650813.app776035;

final class Equality {
    /** Null-safe equals. */
    static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
