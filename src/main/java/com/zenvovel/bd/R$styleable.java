/*
 * Maps each custom view's XML attributes to positions in an int array of attribute resource ids.
 * Each int[] named after a view lists the attributes that view reads, and each ViewName_attr
 * constant gives the index of one attribute in that array. Under Android's styleable convention, a
 * view passes the array to obtainStyledAttributes and reads the returned TypedArray with these
 * indexes. The index constants and the array order must therefore stay in step.
 */
package com.zenvovel.bd;

public final class R$styleable {
    public static final int AddCustomerItemView_add_customer_focusable = 0;
    public static final int AddCustomerItemView_add_customer_hint_desc = 1;
    public static final int AddCustomerItemView_add_customer_show_next_img = 2;
    public static final int AddCustomerItemView_add_customer_title = 3;
    public static final int AddCustomerItemView_add_customer_value_color = 4;
    /**
     * Five entries for indexes 0 to 4, so AddCustomerItemView_add_customer_title = 3 reads the
     * fourth id here. Adding an attribute means adding both an id and an index; otherwise reads
     * land on the wrong attribute.
     */
    public static final int[] AddCustomerItemView = { 2130968621, 2130968622, 2130968623, 2130968624, 2130968625};
    public static final int ChooseSectionView_selection_left_desc = 0;
    public static final int ChooseSectionView_selection_right_desc = 1;
    public static final int[] ChooseSectionView = { 2130969385, 2130969386};
    public static final int CustomSearchView_bg_drawable = 0;
    public static final int CustomSearchView_focusable = 1;
    public static final int CustomSearchView_hint_desc = 2;
    public static final int[] CustomSearchView = { 2130968679, 2130968967, 2130969003};
    public static final int CustomerInfoItemView_info_title = 0;
    public static final int CustomerInfoItemView_show_copy_btn = 1;
    public static final int CustomerInfoItemView_title_width = 2;
    public static final int[] CustomerInfoItemView = { 2130969063, 2130969404, 2130969555};
    public static final int EmptyView_btn_text = 0;
    public static final int EmptyView_showBtn = 1;
    public static final int EmptyView_text_desc = 2;
    public static final int[] EmptyView = { 2130968699, 2130969395, 2130969520};
    public static final int MarqueeViewStyle_itemAnimationTime = 0;
    public static final int MarqueeViewStyle_paddingBottom = 1;
    public static final int MarqueeViewStyle_paddingLeft = 2;
    public static final int MarqueeViewStyle_paddingTop = 3;
    public static final int MarqueeViewStyle_paddingTopBottom = 4;
    public static final int MarqueeViewStyle_reRepeatDelayTime = 5;
    public static final int MarqueeViewStyle_startDelayTime = 6;
    public static final int MarqueeViewStyle_textColor = 7;
    public static final int MarqueeViewStyle_textSize = 8;
    /**
     * This is the widest table, with nine ids for MarqueeViewStyle_itemAnimationTime (0) through
     * MarqueeViewStyle_textSize (8). Index 4, paddingTopBottom, is the fifth entry.
     */
    public static final int[] MarqueeViewStyle = { 2130969069, 2130969303, 2130969307, 2130969311, 2130969312, 2130969354, 2130969423, 2130969509, 2130969516};
    public static final int MaxHeightRecyclerView_maxHeight = 0;
    /**
     * Single-entry arrays like this one are read only at index 0.
     */
    public static final int[] MaxHeightRecyclerView = { 2130969223};
    public static final int SemicircleView_bgArcColor = 0;
    public static final int SemicircleView_radius = 1;
    public static final int SemicircleView_strokeWidth = 2;
    public static final int SemicircleView_textStringColor = 3;
    public static final int SemicircleView_textStringTextSize = 4;
    public static final int SemicircleView_usedArcColor = 5;
    public static final int[] SemicircleView = { 2130968678, 2130969349, 2130969439, 2130969518, 2130969519, 2130969624};
    public static final int TextViewBorder_borderColor = 0;
    public static final int[] TextViewBorder = { 2130968680};
    public static final int TrailTextView_trail_text_bg_color = 0;
    public static final int[] TrailTextView = { 2130969611};
    public static final int VisitPhotoView_show_close_img = 0;
    public static final int[] VisitPhotoView = { 2130969403};
    public static final int customPhotoView_is_preview = 0;
    public static final int customPhotoView_show_title = 1;
    public static final int customPhotoView_title_string = 2;
    public static final int[] customPhotoView = { 2130969068, 2130969405, 2130969554};

    /**
     * Private so the class serves only as a holder of static constants.
     */
    private R$styleable() {
    }
}
