/*
 * Holds int resource ids for animation resources, which callers pass to framework calls such as
 * AnimationUtils.loadAnimation or Activity.overridePendingTransition rather than use as values.
 * Each is a static final int, so every class that reads one copies the number in when it is
 * compiled, and a changed id reaches only code rebuilt against this class.
 */
package com.hs.suite;

public final class R$anim {
    public static final int hsui_act_fade_in = 2130771997;
    public static final int hsui_act_fade_out = 2130771998;
    public static final int hsui_act_slide_in_left = 2130771999;
    public static final int hsui_act_slide_in_right = 2130772000;
    public static final int hsui_act_slide_out_left = 2130772001;
    public static final int hsui_act_slide_out_right = 2130772002;
    public static final int hsui_dialog_bottiom_enter = 2130772003;
    public static final int hsui_dialog_bottom_exit = 2130772004;
    public static final int hsui_frag_fade_in = 2130772005;
    public static final int hsui_frag_fade_out = 2130772006;
    public static final int hsui_frag_slide_in_left = 2130772007;
    public static final int hsui_frag_slide_in_right = 2130772008;
    public static final int hsui_frag_slide_out_left = 2130772009;
    public static final int hsui_frag_slide_out_right = 2130772010;
    public static final int hsui_interpolator_accelerate = 2130772011;
    public static final int hsui_interpolator_decelerate = 2130772012;
    public static final int hsui_marquee_bottom_in = 2130772013;
    public static final int hsui_marquee_bottom_out = 2130772014;
    public static final int hsui_marquee_top_in = 2130772015;
    public static final int hsui_marquee_top_out = 2130772016;
    public static final int hsui_slide_still = 2130772017;

    /**
     * Private so the class only holds constants and is never instantiated.
     */
    private R$anim() {
    }
}
