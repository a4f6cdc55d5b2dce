/*
 * Restricts a text field to 18 digits, where only the last position may also be an uppercase X.
 */
package com.norrovan.yqpay.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 身份证号录入的过滤器
 */

public class IDCardNumInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // The length after the edit is the kept length minus the replaced span plus the inserted
        // span. For example, 17 + 1 = 18 passes, but pasting 2 characters into 17 gives 19 and the
        // whole edit is dropped.
        if (dest.length() - (dend - dstart) + (end - start) <= 18) {
            for (int i = start; i < end; i++) {
                if (dest.length() == 17 && dstart == 17) {
                    if (!Character.isDigit(source.charAt(i)) && ('X' != source.charAt(i))) {
                        return "";
                    }
                } else if (!Character.isDigit(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        } else {
            return "";
        }
    }
}
