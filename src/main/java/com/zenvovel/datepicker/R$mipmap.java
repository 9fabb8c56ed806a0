/*
 * One static mipmap identifier; the private constructor prevents instances.
 */
package com.zenvovel.datepicker;

public final class R$mipmap {
  public static final int ic_gray_close = 0x7f0d0021;

  private R$mipmap() {
  }
}
