/*
 * Holds int ids of color resources, which callers turn into ARGB values with Resources.getColor or
 * ContextCompat.getColor. The ints are ids, not colors: handing one straight to a method that
 * takes a color, such as Paint.setColor, draws whatever color the id's bits happen to spell
 * instead of the resource's value. Like every class here, it holds only static final constants
 * that are copied into each class that reads them.
 */
package com.hs.suite;

public final class R$color {
    public static final int hsui_color_black = 2131099815;
    public static final int hsui_color_black_10_percent = 2131099816;
    public static final int hsui_color_black_20_percent = 2131099817;
    public static final int hsui_color_black_30_percent = 2131099818;
    public static final int hsui_color_black_40_percent = 2131099819;
    public static final int hsui_color_black_50_percent = 2131099820;
    public static final int hsui_color_black_60_percent = 2131099821;
    public static final int hsui_color_black_70_percent = 2131099822;
    public static final int hsui_color_black_80_percent = 2131099823;
    public static final int hsui_color_black_90_percent = 2131099824;
    public static final int hsui_color_gray = 2131099825;
    public static final int hsui_color_navigation_bar_dark = 2131099826;
    public static final int hsui_color_navigation_bar_light = 2131099827;
    public static final int hsui_color_red = 2131099828;
    public static final int hsui_color_sel_primary = 2131099829;
    public static final int hsui_color_switch_off_gray = 2131099830;
    public static final int hsui_color_transparent = 2131099831;
    public static final int hsui_color_txt_black_h1 = 2131099832;
    public static final int hsui_color_txt_black_h2 = 2131099833;
    public static final int hsui_color_white = 2131099834;
    public static final int hsui_color_white_10_percent = 2131099835;
    public static final int hsui_color_white_20_percent = 2131099836;
    public static final int hsui_color_white_30_percent = 2131099837;
    public static final int hsui_color_white_40_percent = 2131099838;
    public static final int hsui_color_white_50_percent = 2131099839;
    public static final int hsui_color_white_60_percent = 2131099840;
    public static final int hsui_color_white_70_percent = 2131099841;
    public static final int hsui_color_white_80_percent = 2131099842;
    public static final int hsui_color_white_90_percent = 2131099843;
    public static final int hsui_color_yellow = 2131099844;
    /**
     * These three share names with the hsui_config_color_* attributes in R$attr, but this id reads
     * the color resource itself rather than looking up the theme attribute of the same name.
     */
    public static final int hsui_config_color_primary = 2131099845;
    public static final int hsui_config_color_primary_disabled = 2131099846;
    public static final int hsui_config_color_primary_pressed = 2131099847;
    public static final int hsui_wechat_bottom_bg_gray = 2131099848;
    public static final int hsui_wechat_top_bg_gray = 2131099849;

    /**
     * Private so the class is never instantiated and serves only as a holder of constants.
     */
    private R$color() {
    }
}
