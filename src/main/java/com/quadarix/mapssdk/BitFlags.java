/*
 * Stores bit flags in one int, starting empty; isSet returns true when any bit of the given mask
 * is on.
 */
package com.quadarix.mapssdk;

final class BitFlags {
    private int flags = 0;

    final void set(final int flag) {
        this.flags = this.flags | flag;
    }

    final void clear(final int flag) {
        this.flags &= ~flag;
    }

    final boolean isSet(final int flag) {
        return (flag & flags) != 0;
    }

}
