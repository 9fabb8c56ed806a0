/*
 * Holds int ids of custom attributes; the arrays in R$styleable are built from these ids, and each
 * index constant there points back to one of them. The values name attributes, not their contents:
 * a caller gets the actual color, size or flag by passing the id through obtainStyledAttributes or
 * Theme.resolveAttribute.
 */
package com.hs.suite;

public final class R$attr {
    /**
     * None of the eight names ending in Style appear in any R$styleable array, so nothing reads
     * them by index; an id like this fits the defStyleAttr argument of obtainStyledAttributes,
     * which looks up a style reference in the current theme.
     */
    public static final int HsUiAlphaRoundButtonStyle = 2130968576;
    public static final int HsUiBottomNavTabStyle = 2130968577;
    public static final int HsUiCheckableDrawableStyle = 2130968578;
    public static final int HsUiProgressButtonStyle = 2130968579;
    public static final int HsUiRadiusImageViewStyle = 2130968580;
    public static final int HsUiRoundButtonStyle = 2130968581;
    public static final int HsUiSwitchButtonStyle = 2130968582;
    public static final int HsUiTopBarStyle = 2130968583;
    public static final int borderColor = 2130968680;
    public static final int borderWidth = 2130968681;
    /**
     * hsui_bg_color is shared by four R$styleable arrays, always at index 0, so one attribute
     * serves the bottom nav tab, progress button, radius image view and round drawable.
     */
    public static final int hsui_bg_color = 2130969008;
    public static final int hsui_bg_color_disable = 2130969009;
    public static final int hsui_bg_color_pressed = 2130969010;
    public static final int hsui_bg_color_selected = 2130969011;
    public static final int hsui_border_color = 2130969012;
    public static final int hsui_border_color_disable = 2130969013;
    public static final int hsui_border_color_pressed = 2130969014;
    public static final int hsui_border_width = 2130969015;
    public static final int hsui_config_color_navigation = 2130969016;
    /**
     * This and the next two attributes share their names with entries in R$color but carry
     * different ids, so one cannot stand in for the other: these ids are resolved through the
     * theme, the R$color ids through Resources.
     */
    public static final int hsui_config_color_primary = 2130969017;
    public static final int hsui_config_color_primary_disabled = 2130969018;
    public static final int hsui_config_color_primary_pressed = 2130969019;
    public static final int hsui_divider_color = 2130969020;
    public static final int hsui_divider_visible = 2130969021;
    public static final int hsui_drawable_checked = 2130969022;
    public static final int hsui_drawable_normal = 2130969023;
    public static final int hsui_height_scale_width = 2130969024;
    public static final int hsui_isCircle = 2130969025;
    public static final int hsui_isRadiusAdjustBounds = 2130969026;
    public static final int hsui_mask_color = 2130969027;
    public static final int hsui_mask_pressed_color = 2130969028;
    public static final int hsui_progress_color = 2130969029;
    public static final int hsui_progress_level = 2130969030;
    public static final int hsui_radius = 2130969031;
    public static final int hsui_radiusBottomLeft = 2130969032;
    public static final int hsui_radiusBottomRight = 2130969033;
    public static final int hsui_radiusTopLeft = 2130969034;
    public static final int hsui_radiusTopRight = 2130969035;
    public static final int hsui_swtich_off = 2130969036;
    public static final int hsui_swtich_on = 2130969037;
    public static final int hsui_text_color = 2130969038;
    public static final int hsui_text_color_pressed = 2130969039;
    public static final int hsui_text_color_selected = 2130969040;
    public static final int hsui_topbar_bg_color = 2130969041;
    public static final int hsui_topbar_height = 2130969042;
    public static final int hsui_topbar_title_text_color = 2130969043;
    public static final int hsui_topbar_title_text_size = 2130969044;
    public static final int hsui_width_scale_height = 2130969045;
    public static final int layout_ignoreInsets = 2130969161;
    public static final int rectRoundRadius = 2130969355;
    public static final int type = 2130969621;

    private R$attr() {
    }
}
