/*
 * Static integer constants naming drawable resources of the datepicker package; the private
 * constructor keeps the class from being instantiated.
 */
package com.zenvovel.datepicker;

public final class R$drawable {
  public static final int selector_btn = 0x7f0800a8;

  public static final int shape_btn_pressed = 0x7f0800ae;

  public static final int shape_btn_unpressed = 0x7f0800af;

  public static final int shape_dialog_bg = 0x7f0800b6;

  public static final int wheel_val = 0x7f0800e2;

  private R$drawable() {
  }
}
