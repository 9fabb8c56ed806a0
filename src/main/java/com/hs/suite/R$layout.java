/*
 * Holds int ids of layout resources that callers inflate with LayoutInflater.inflate or pass to
 * setContentView.
 */
package com.hs.suite;

public final class R$layout {
    public static final int hsui_dialog_container = 2131493002;
    public static final int hsui_toast_view = 2131493003;
    public static final int hsui_toast_view_icon = 2131493004;
    public static final int hsui_toast_view_img = 2131493005;

    private R$layout() {
    }
}
