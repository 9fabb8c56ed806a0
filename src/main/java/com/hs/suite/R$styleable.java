/*
 * Pairs each int[] of attribute ids with named index constants so a view can read its XML
 * attributes in one pass: it passes an array such as HsUiTopBar to obtainStyledAttributes, reads
 * each slot of the returned TypedArray with the matching constant, then recycles the TypedArray.
 * An index constant is only the position of its attribute inside the array named by its prefix, so
 * it is valid only with a TypedArray obtained from that same array. The constants sit above the
 * arrays and are ordered by name, not by index.
 */
package com.hs.suite;

public final class R$styleable {
    /**
     * Example: obtainStyledAttributes(attrs, HsUiBottomNavTab) yields four slots;
     * HsUiBottomNavTab_hsui_text_color is 2, and slot 2 of that array is R$attr.hsui_text_color,
     * so getColor(2, fallback) returns that attribute's value, or the fallback when neither the
     * XML nor the style sets it.
     */
    public static final int HsUiBottomNavTab_hsui_bg_color = 0;
    public static final int HsUiBottomNavTab_hsui_divider_color = 1;
    public static final int HsUiBottomNavTab_hsui_text_color = 2;
    public static final int HsUiBottomNavTab_hsui_text_color_selected = 3;
    public static final int HsUiCheckableDrawable_hsui_drawable_checked = 0;
    public static final int HsUiCheckableDrawable_hsui_drawable_normal = 1;
    /**
     * The Edt and Text style-def indices are listed out of numeric order; textSize is 0 and
     * textColor is 1 because android.R.attr.textSize and android.R.attr.textColor are the first
     * two entries of HsUiEdtCommonStyleDef.
     */
    public static final int HsUiEdtCommonStyleDef_android_background = 3;
    public static final int HsUiEdtCommonStyleDef_android_hint = 4;
    public static final int HsUiEdtCommonStyleDef_android_inputType = 6;
    public static final int HsUiEdtCommonStyleDef_android_maxLength = 5;
    public static final int HsUiEdtCommonStyleDef_android_textColor = 1;
    public static final int HsUiEdtCommonStyleDef_android_textColorHint = 2;
    public static final int HsUiEdtCommonStyleDef_android_textCursorDrawable = 7;
    public static final int HsUiEdtCommonStyleDef_android_textSize = 0;
    /**
     * One attribute can sit at different indices in different arrays: hsui_radius is 5 here, 7 in
     * HsUiRadiusImageView and 8 in HsUiRoundDrawable, and hsui_border_width is 1, 3 and 6, so
     * reading with another array's constant returns the wrong slot or an index beyond the array's
     * length.
     */
    public static final int HsUiProgressButton_hsui_bg_color = 0;
    public static final int HsUiProgressButton_hsui_border_width = 1;
    public static final int HsUiProgressButton_hsui_isRadiusAdjustBounds = 2;
    public static final int HsUiProgressButton_hsui_progress_color = 3;
    public static final int HsUiProgressButton_hsui_progress_level = 4;
    public static final int HsUiProgressButton_hsui_radius = 5;
    public static final int HsUiRadiusImageView_hsui_bg_color = 0;
    public static final int HsUiRadiusImageView_hsui_border_color = 1;
    public static final int HsUiRadiusImageView_hsui_border_color_pressed = 2;
    public static final int HsUiRadiusImageView_hsui_border_width = 3;
    public static final int HsUiRadiusImageView_hsui_height_scale_width = 4;
    public static final int HsUiRadiusImageView_hsui_isCircle = 5;
    public static final int HsUiRadiusImageView_hsui_mask_pressed_color = 6;
    public static final int HsUiRadiusImageView_hsui_radius = 7;
    public static final int HsUiRoundDrawable_hsui_bg_color = 0;
    public static final int HsUiRoundDrawable_hsui_bg_color_disable = 1;
    public static final int HsUiRoundDrawable_hsui_bg_color_pressed = 2;
    public static final int HsUiRoundDrawable_hsui_border_color = 3;
    public static final int HsUiRoundDrawable_hsui_border_color_disable = 4;
    public static final int HsUiRoundDrawable_hsui_border_color_pressed = 5;
    public static final int HsUiRoundDrawable_hsui_border_width = 6;
    public static final int HsUiRoundDrawable_hsui_isRadiusAdjustBounds = 7;
    public static final int HsUiRoundDrawable_hsui_radius = 8;
    public static final int HsUiRoundDrawable_hsui_radiusBottomLeft = 9;
    public static final int HsUiRoundDrawable_hsui_radiusBottomRight = 10;
    public static final int HsUiRoundDrawable_hsui_radiusTopLeft = 11;
    public static final int HsUiRoundDrawable_hsui_radiusTopRight = 12;
    public static final int HsUiSwitchButton_hsui_swtich_off = 0;
    public static final int HsUiSwitchButton_hsui_swtich_on = 1;
    public static final int HsUiTextCommonStyleDef_android_background = 6;
    public static final int HsUiTextCommonStyleDef_android_drawablePadding = 13;
    public static final int HsUiTextCommonStyleDef_android_ellipsize = 4;
    public static final int HsUiTextCommonStyleDef_android_gravity = 5;
    public static final int HsUiTextCommonStyleDef_android_lineSpacingExtra = 14;
    public static final int HsUiTextCommonStyleDef_android_maxLines = 11;
    public static final int HsUiTextCommonStyleDef_android_paddingBottom = 10;
    public static final int HsUiTextCommonStyleDef_android_paddingLeft = 7;
    public static final int HsUiTextCommonStyleDef_android_paddingRight = 9;
    public static final int HsUiTextCommonStyleDef_android_paddingTop = 8;
    public static final int HsUiTextCommonStyleDef_android_singleLine = 12;
    public static final int HsUiTextCommonStyleDef_android_textColor = 2;
    public static final int HsUiTextCommonStyleDef_android_textColorHint = 3;
    public static final int HsUiTextCommonStyleDef_android_textSize = 0;
    public static final int HsUiTextCommonStyleDef_android_textStyle = 1;
    public static final int HsUiTopBar_hsui_topbar_bg_color = 0;
    public static final int HsUiTopBar_hsui_topbar_height = 1;
    public static final int HsUiTopBar_hsui_topbar_title_text_color = 2;
    public static final int HsUiTopBar_hsui_topbar_title_text_size = 3;
    public static final int ImageViewPlus_borderColor = 0;
    public static final int ImageViewPlus_borderWidth = 1;
    public static final int ImageViewPlus_rectRoundRadius = 2;
    public static final int ImageViewPlus_type = 3;
    public static final int InsettableFrameLayout_Layout_layout_ignoreInsets = 0;

    /**
     * Each array lists its attributes in the order the index constants above assume, and entries
     * drawn from R$attr appear in ascending id order; inserting an attribute shifts every later
     * index, so the array and all its constants must change together.
     */
    public static final int[] HsUiBottomNavTab = {R$attr.hsui_bg_color, R$attr.hsui_divider_color, R$attr.hsui_text_color, R$attr.hsui_text_color_selected};
    public static final int[] HsUiCheckableDrawable = {R$attr.hsui_drawable_checked, R$attr.hsui_drawable_normal};
    /**
     * Built only from framework android.R.attr ids, so it adds no new attributes; one call gathers
     * the standard text-field attributes, with background found at index 3 through
     * HsUiEdtCommonStyleDef_android_background.
     */
    public static final int[] HsUiEdtCommonStyleDef = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.background, android.R.attr.hint, android.R.attr.maxLength, android.R.attr.inputType, android.R.attr.textCursorDrawable};
    public static final int[] HsUiProgressButton = {R$attr.hsui_bg_color, R$attr.hsui_border_width, R$attr.hsui_isRadiusAdjustBounds, R$attr.hsui_progress_color, R$attr.hsui_progress_level, R$attr.hsui_radius};
    public static final int[] HsUiRadiusImageView = {R$attr.hsui_bg_color, R$attr.hsui_border_color, R$attr.hsui_border_color_pressed, R$attr.hsui_border_width, R$attr.hsui_height_scale_width, R$attr.hsui_isCircle, R$attr.hsui_mask_pressed_color, R$attr.hsui_radius};
    /**
     * The widest array, thirteen entries: a general hsui_radius at index 8 plus four per-corner
     * radii at 9 through 12, and normal, pressed and disable variants for both background and
     * border color.
     */
    public static final int[] HsUiRoundDrawable = {R$attr.hsui_bg_color, R$attr.hsui_bg_color_disable, R$attr.hsui_bg_color_pressed, R$attr.hsui_border_color, R$attr.hsui_border_color_disable, R$attr.hsui_border_color_pressed, R$attr.hsui_border_width, R$attr.hsui_isRadiusAdjustBounds, R$attr.hsui_radius, R$attr.hsui_radiusBottomLeft, R$attr.hsui_radiusBottomRight, R$attr.hsui_radiusTopLeft, R$attr.hsui_radiusTopRight};
    public static final int[] HsUiSwitchButton = {R$attr.hsui_swtich_off, R$attr.hsui_swtich_on};
    /**
     * Fifteen framework attributes at indices 0 through 14; paddingLeft, paddingTop, paddingRight
     * and paddingBottom occupy 7 to 10 in that order.
     */
    public static final int[] HsUiTextCommonStyleDef = {android.R.attr.textSize, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.ellipsize, android.R.attr.gravity, android.R.attr.background, android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.paddingBottom, android.R.attr.maxLines, android.R.attr.singleLine, android.R.attr.drawablePadding, android.R.attr.lineSpacingExtra};
    public static final int[] HsUiTopBar = {R$attr.hsui_topbar_bg_color, R$attr.hsui_topbar_height, R$attr.hsui_topbar_title_text_color, R$attr.hsui_topbar_title_text_size};
    public static final int[] ImageViewPlus = {R$attr.borderColor, R$attr.borderWidth, R$attr.rectRoundRadius, R$attr.type};
    public static final int[] InsettableFrameLayout_Layout = {R$attr.layout_ignoreInsets};

    /**
     * Private so the class only holds arrays and index constants and is never instantiated.
     */
    private R$styleable() {
    }
}
