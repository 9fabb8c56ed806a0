/*
 * Static integer identifiers for two styles; the private constructor prevents instances.
 */
package com.zenvovel.datepicker;

public final class R$style {
  public static final int BottomDialog = 0x7f1000ea;

  public static final int dialog_animStyle = 0x7f1002f6;

  private R$style() {
  }
}
