/*
 * Static integer constants naming anim resources of the datepicker package; the private
 * constructor keeps the class from being instantiated.
 */
package com.zenvovel.datepicker;

public final class R$anim {
  public static final int hsui_dialog_bottiom_enter = 0x7f010023;

  public static final int hsui_dialog_bottom_exit = 0x7f010024;

  public static final int hsui_interpolator_accelerate = 0x7f01002b;

  public static final int hsui_interpolator_decelerate = 0x7f01002c;

  private R$anim() {
  }
}
