/*
 * Static integer identifiers for two layouts; the private constructor prevents instances.
 */
package com.zenvovel.datepicker;

public final class R$layout {
  public static final int dete_time_layout_yb = 0x7f0c006e;

  public static final int dialog_date_picker = 0x7f0c0077;

  private R$layout() {
  }
}
