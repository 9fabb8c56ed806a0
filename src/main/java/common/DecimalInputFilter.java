/*
 * Limits an EditText to a non-negative decimal with at most two fractional digits and a value no
 * greater than Integer.MAX_VALUE. Returning "" or the replaced span rejects an edit, and returning
 * null accepts it.
 */
package common;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    public Pattern NumberPattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        String sourceStr = source.toString();
        String destString = dest.toString();

        if (TextUtils.isEmpty(sourceStr)) {
            return "";
        }
        Matcher matcher = NumberPattern.matcher(source);
        if (destString.contains(".")) {
            if (!matcher.matches()) {
                return "";
            }
            if (".".equals(source.toString())) {
                return "";
            }
            // With "3.14" and the cursor at the end, 4 - 1 = 3 exceeds 2 and the digit is refused;
            // with "3.1" the difference is 2 and the digit is allowed.
            if (dend - destString.indexOf(".") > 2) {
                return dest.subSequence(dstart, dend);
            }
        } else {
            if (!matcher.matches()) {
                return "";
            }
            if (".".equals(source.toString()) && TextUtils.isEmpty(destString)) {
                return "";
            }
            if (!".".equals(source.toString())) {
                // When the field holds a lone "0", only a dot is accepted next, which blocks
                // leading zeros such as "05".
                if ("0".equals(destString)) {
                    return "";
                }
            }

        }
        double sumText;
        try {
            // The new text is tested as if appended at the end, whatever the cursor position;
            // "2147483647" plus "1" exceeds the limit and is refused.
            sumText = Double.parseDouble(destString + sourceStr);
        } catch (NumberFormatException e) {
            return "";
        }
        if (sumText > Integer.MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }

}
