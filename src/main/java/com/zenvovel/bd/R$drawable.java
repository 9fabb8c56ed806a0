/*
 * Gives each named drawable resource a fixed int resource ID, with 0x7f as the top byte for the
 * app package and 0x08 as the second byte shared by every entry, marking them as one resource type
 * separate from the dimension IDs. The class has only constants and a private constructor, so
 * there is no state or call order; the image or shape an ID names is loaded from the app's
 * resources at run time.
 */
package com.zenvovel.bd;

/**
 * Final and never instantiated; its constant fields are copied into referencing code when that
 * code is built, so a changed value needs those callers rebuilt.
 */
public final class R$drawable {
  /**
   * IDs follow string order of the names with gaps between some entries, for example count_down_bg
   * at 0x7f080063 and defaultcluster at 0x7f080065, so an ID must never be computed from a
   * neighbour.
   */
  public static final int count_down_bg = 0x7f080063;

  public static final int defaultcluster = 0x7f080065;

  public static final int dialog_shape = 0x7f08006c;

  public static final int gray_thumb = 0x7f08006d;

  public static final int gray_track = 0x7f08006e;

  public static final int green_thumb = 0x7f08006f;

  public static final int green_track = 0x7f080070;

  public static final int home_top_bg = 0x7f080071;

  public static final int ic_custtexture = 0x7f080073;

  public static final int ic_custtexture_round = 0x7f080074;

  public static final int ic_launcher_background = 0x7f080077;

  public static final int ic_launcher_foreground = 0x7f080078;

  public static final int icon_openmap_mark = 0x7f08007e;

  public static final int login_check = 0x7f080081;

  public static final int login_edt_bg = 0x7f080082;

  public static final int map_alr = 0x7f080085;

  /**
   * radio_button_selector jumps from map_alr at 0x7f080085 to 0x7f0800a7, after which the shape_
   * entries run mostly in steps of one.
   */
  public static final int radio_button_selector = 0x7f0800a7;

  public static final int shape_blue_choose_bg = 0x7f0800a9;

  public static final int shape_blue_raius_6 = 0x7f0800aa;

  public static final int shape_border_btn_pressed = 0x7f0800ab;

  public static final int shape_border_btn_selector = 0x7f0800ac;

  public static final int shape_border_btn_unpressed = 0x7f0800ad;

  public static final int shape_card_view = 0x7f0800b0;

  public static final int shape_check_blue = 0x7f0800b2;

  public static final int shape_clock_record_bg = 0x7f0800b3;

  public static final int shape_copy_radius_8 = 0x7f0800b4;

  public static final int shape_customer_filter = 0x7f0800b5;

  public static final int shape_leave_blue_bg = 0x7f0800b7;

  public static final int shape_leave_white_bg = 0x7f0800b8;

  public static final int shape_nearby_beyond = 0x7f0800b9;

  public static final int shape_nearby_tv_bg = 0x7f0800ba;

  public static final int shape_no_trail = 0x7f0800bb;

  public static final int shape_offline_before_time = 0x7f0800bc;

  public static final int shape_offline_info_window_bg = 0x7f0800bd;

  public static final int shape_offline_info_window_rotate = 0x7f0800be;

  public static final int shape_offline_number_bg = 0x7f0800bf;

  public static final int shape_online_info_window_bg = 0x7f0800c0;

  public static final int shape_online_info_window_rotate = 0x7f0800c1;

  public static final int shape_online_number_bg = 0x7f0800c2;

  public static final int shape_point_poly_bg = 0x7f0800c3;

  public static final int shape_popup_bg = 0x7f0800c4;

  public static final int shape_radius_20 = 0x7f0800c5;

  public static final int shape_radius_5 = 0x7f0800c6;

  public static final int shape_radius_5_gray = 0x7f0800c7;

  public static final int shape_radius_8_pressed = 0x7f0800c8;

  public static final int shape_radius_8_selector = 0x7f0800c9;

  public static final int shape_rect_radius_6 = 0x7f0800ca;

  public static final int shape_round_f5f5f5 = 0x7f0800cb;

  public static final int shape_route_btn = 0x7f0800cc;

  public static final int shape_seach_radius_18 = 0x7f0800cd;

  public static final int shape_search = 0x7f0800ce;

  public static final int shape_trail_gray_bg = 0x7f0800cf;

  public static final int shape_trail_green = 0x7f0800d0;

  public static final int shape_trail_green_line = 0x7f0800d1;

  public static final int shape_trail_visit_on_work = 0x7f0800d2;

  public static final int shape_triangle_popup = 0x7f0800d3;

  public static final int shape_visit_month_bg = 0x7f0800d4;

  public static final int shape_visit_spanned_area = 0x7f0800d5;

  public static final int shape_visit_txt_bg = 0x7f0800d6;

  public static final int shape_week_btn = 0x7f0800d7;

  public static final int shape_welcome = 0x7f0800d8;

  /**
   * thumb at 0x7f0800db and track at 0x7f0800de are distinct from gray_thumb, green_thumb,
   * gray_track and green_track, which sort earlier under the letter g.
   */
  public static final int thumb = 0x7f0800db;

  public static final int track = 0x7f0800de;

  public static final int week_selected = 0x7f0800e0;

  public static final int week_unselected = 0x7f0800e1;

  /**
   * Private so the class cannot be instantiated; it only groups static IDs.
   */
  private R$drawable() {}
}
