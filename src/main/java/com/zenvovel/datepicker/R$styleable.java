package com.zenvovel.datepicker;

/**
 * Generated styleable data. The array lists attribute ids, and each index constant gives a
 * position in that array for TypedArray reads. Here showDay is at index 0.
 */
public final class R$styleable {
  /**
   * <p>Includes the following attributes:</p>
   * <table>
   * <colgroup align="left" />
   * <colgroup align="left" />
   * <tr><th>Attribute</th><th>Description</th></tr>
   * <tr><td><code>{@link #YbDateSelectorWheelView_showDay com.zenvovel.datepicker:showDay}</code></td><td></td></tr>
   * </table>
   * @see #YbDateSelectorWheelView_showDay
   */
  public static final int[] YbDateSelectorWheelView = {
    0x7f040334
  };
  /**
   * <p>This symbol is the offset where the {@link com.zenvovel.datepicker.R.attr#showDay}
   * attribute's value can be found in the {@link #YbDateSelectorWheelView} array.
   *
   * @attr name com.zenvovel.datepicker:showDay
   */
  public static final int YbDateSelectorWheelView_showDay = 0;

  private R$styleable() {
  }
}
