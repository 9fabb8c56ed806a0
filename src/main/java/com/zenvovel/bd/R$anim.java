/*
 * Holds a single animation resource ID; private constructor blocks instantiation.
 */
package com.zenvovel.bd;

public final class R$anim {

    private R$anim() {
    }

    public static final int rotate = 2130772021;

}
