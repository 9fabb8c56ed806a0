/*
 * Static integer identifiers for views of the datepicker package, including the year, month and
 * day wheels; the private constructor means the class only holds constants.
 */
package com.zenvovel.datepicker;

public final class R$id {
  public static final int btn_sure = 0x7f090082;

  public static final int iv_close = 0x7f090138;

  public static final int tv_title = 0x7f090369;

  public static final int wheelView = 0x7f0903b5;

  public static final int wv_date_of_day = 0x7f0903bb;

  public static final int wv_date_of_month = 0x7f0903bc;

  public static final int wv_date_of_year = 0x7f0903bd;

  private R$id() {
  }
}
