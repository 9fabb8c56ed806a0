/*
 * Holds int ids that layouts assign to views and that code passes to findViewById; each is a
 * lookup key only and carries no meaning as a number.
 */
package com.hs.suite;

public final class R$id {
    public static final int circle = 2131296420;
    public static final int dialog_container = 2131296459;
    public static final int hsui_fragment_container = 2131296541;
    public static final int iv_icon = 2131296576;
    public static final int none = 2131296743;
    public static final int rounded_rect = 2131296827;
    public static final int tv_title = 2131297129;

    private R$id() {
    }
}
