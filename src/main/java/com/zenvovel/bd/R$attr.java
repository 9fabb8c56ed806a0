/*
 * Exposes attribute resource IDs as int constants that other code reads by name. Each field is a
 * static final int set by a constant expression, so Java copies its value into every class that
 * reads it. Those callers keep the old number until they are recompiled. Nothing here has state or
 * behavior beyond these values.
 */
package com.zenvovel.bd;

public final class R$attr {

    /**
     * The private constructor and the final class leave the type usable only through its static
     * fields.
     */
    private R$attr() {
    }

    /**
     * Values rise strictly from here down to usedArcColor, following the character order of the
     * names, where an uppercase letter sorts before an underscore (bgArcColor before bg_drawable).
     * Because each value is a constant expression, these fields can also serve as switch case
     * labels.
     */
    public static final int add_customer_focusable = 2130968621;
    public static final int add_customer_hint_desc = 2130968622;
    public static final int add_customer_show_next_img = 2130968623;
    public static final int add_customer_title = 2130968624;
    public static final int add_customer_value_color = 2130968625;
    public static final int bgArcColor = 2130968678;
    public static final int bg_drawable = 2130968679;
    public static final int borderColor = 2130968680;
    public static final int btn_text = 2130968699;
    public static final int focusable = 2130968967;
    public static final int hint_desc = 2130969003;
    public static final int info_title = 2130969063;
    public static final int is_preview = 2130969068;
    public static final int itemAnimationTime = 2130969069;
    public static final int maxHeight = 2130969223;
    public static final int paddingBottom = 2130969303;
    public static final int paddingLeft = 2130969307;
    public static final int paddingTop = 2130969311;
    public static final int paddingTopBottom = 2130969312;
    public static final int radius = 2130969349;
    public static final int reRepeatDelayTime = 2130969354;
    public static final int selection_left_desc = 2130969385;
    public static final int selection_right_desc = 2130969386;
    public static final int showBtn = 2130969395;
    public static final int show_close_img = 2130969403;
    public static final int show_copy_btn = 2130969404;
    public static final int show_title = 2130969405;
    public static final int startDelayTime = 2130969423;
    public static final int strokeWidth = 2130969439;
    public static final int textColor = 2130969509;
    public static final int textSize = 2130969516;
    public static final int textStringColor = 2130969518;
    public static final int textStringTextSize = 2130969519;
    public static final int text_desc = 2130969520;
    public static final int title_string = 2130969554;
    public static final int title_width = 2130969555;
    public static final int trail_text_bg_color = 2130969611;
    public static final int usedArcColor = 2130969624;

}
