/*
 * Holds the id of one integer resource, read with Resources.getInteger.
 */
package com.hs.suite;

public final class R$integer {
    public static final int hsui_transition_anim_duration = 2131361801;

    private R$integer() {
    }
}
