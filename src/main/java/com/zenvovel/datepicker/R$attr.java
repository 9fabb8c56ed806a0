/*
 * One static attribute identifier; the private constructor prevents instances.
 */
package com.zenvovel.datepicker;

public final class R$attr {
  public static final int showDay = 0x7f040334;

  private R$attr() {
  }
}
