/*
 * Maps color names to int resource ID constants for code that needs a color reference. Every field
 * is a static final int set by a constant expression, so the compiler copies each value into the
 * classes that use it. Editing a value here changes nothing in already compiled callers until they
 * are rebuilt. The class has no state and no methods to call, and its constructor is private.
 */
package com.zenvovel.bd;

public final class R$color {

    /**
     * Private so no instance can be made; together with final, this keeps the class a pure holder
     * of constants.
     */
    private R$color() {
    }

    /**
     * Fields follow the character order of their names, with strictly rising values. Uppercase
     * sorts first, so colorPrimary comes before color_000000 and color_FF8484 precedes
     * color_a6a6a6.
     */
    public static final int black = 2131099693;
    public static final int border_text_color = 2131099694;
    public static final int colorPrimary = 2131099708;
    public static final int color_000000 = 2131099709;
    public static final int color_0080FF = 2131099710;
    public static final int color_00C96D = 2131099711;
    public static final int color_01865B = 2131099712;
    public static final int color_1A1A1A = 2131099713;
    public static final int color_1E7BC3 = 2131099714;
    public static final int color_2680DA = 2131099715;
    public static final int color_2C84DC = 2131099716;
    public static final int color_36363C = 2131099717;
    public static final int color_4097EC = 2131099718;
    public static final int color_4d4d4d = 2131099719;
    public static final int color_666666 = 2131099721;
    public static final int color_66AB4F = 2131099722;
    public static final int color_69b0f7 = 2131099723;
    public static final int color_6B82D4 = 2131099724;
    public static final int color_79B6F1 = 2131099725;
    public static final int color_7EB86B = 2131099726;
    public static final int color_808080 = 2131099727;
    public static final int color_8E8E93 = 2131099728;
    public static final int color_999999 = 2131099729;
    public static final int color_A63E09 = 2131099730;
    public static final int color_AACEF3 = 2131099731;
    public static final int color_D9ECFF = 2131099732;
    public static final int color_DFDFDF = 2131099733;
    public static final int color_E06960 = 2131099734;
    public static final int color_E23535 = 2131099735;
    public static final int color_E6E6E6 = 2131099736;
    public static final int color_F0F0F0 = 2131099738;
    public static final int color_F1F2F6 = 2131099739;
    public static final int color_F2F9FF = 2131099740;
    public static final int color_F74A74 = 2131099742;
    public static final int color_F7F6FB = 2131099743;
    public static final int color_FBFBFB = 2131099744;
    public static final int color_FCAE27 = 2131099745;
    public static final int color_FDD05A = 2131099746;
    public static final int color_FDF9D7 = 2131099747;
    public static final int color_FE6719 = 2131099748;
    public static final int color_FF8484 = 2131099749;
    public static final int color_a6a6a6 = 2131099751;
    public static final int color_aeaeb2 = 2131099752;
    public static final int color_d9d9d9 = 2131099753;
    public static final int color_e0e0e0 = 2131099754;
    public static final int color_e8e9ed = 2131099755;
    public static final int color_ebebeb = 2131099756;
    public static final int color_f2f2f2 = 2131099757;
    public static final int color_f5f5f5 = 2131099758;
    public static final int color_f7f7f7 = 2131099759;
    public static final int color_ff4876 = 2131099760;
    public static final int color_ff6666 = 2131099761;
    public static final int color_ff685d = 2131099762;
    public static final int color_ffa49d = 2131099763;
    public static final int color_navigation_gray = 2131099764;
    /**
     * Values jump between color_navigation_gray and purple_200 but keep rising, so the whole list
     * stays ascending from black to white.
     */
    public static final int purple_200 = 2131099946;
    public static final int purple_500 = 2131099947;
    public static final int purple_700 = 2131099948;
    public static final int radio_button_color = 2131099949;
    public static final int radio_week_color = 2131099950;
    public static final int teal_200 = 2131099964;
    public static final int teal_700 = 2131099965;
    public static final int transparent = 2131099970;
    /**
     * white holds the largest value in the class and closes the ascending sequence.
     */
    public static final int white = 2131099971;

}
