/*
 * Checks one edited item value against its style and its textual min/max bounds. Each failure is
 * reported as a VerifyException whose message is built from the Context's string resources. Both
 * bounds are parsed first, so a bad bound fails even when the value itself is never compared. The
 * style then picks the rule: a numeric range for DIGITAL, a non-empty value for SWITCH, a length
 * range for STRING, and no check otherwise. A passing item returns true; a failure throws and
 * never returns false.
 */
package com.privobex.core.app.tools;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;

import java.math.BigDecimal;

public class SihItemStyleVerifyTools {

    /**
     * 根据Item类型解析样式
     * @param itemStyle
     * @return
     */
    public static ItemStyleType parseStyle(int itemStyle) {
        return ItemStyleType.parseStyle(itemStyle);
    }

    /**
     * Example for a DIGITAL item with bounds "0" and "100": "150" fails the max check, "-1" fails
     * the min check, "abc" fails parsing, and "42.5" passes because BigDecimal accepts fractions.
     */
    public static boolean verifyItem(Context context, String itemName, int itemStyle, String itemValue, String itemMaxValue, String itemMinValue) throws VerifyException {
        BigDecimal intMaxValue = BigDecimal.valueOf(Integer.MAX_VALUE);
        BigDecimal intMinValue = BigDecimal.valueOf(Integer.MIN_VALUE);
        BigDecimal maxValue;
        try {
            // new BigDecimal(null) throws a NullPointerException. The catch turns that into a
            // VerifyException, just as it does for a non-numeric bound.
            maxValue = new BigDecimal(itemMaxValue);
        } catch (Exception e) {
            String Error = itemName + context.getResources().getString(R.string.ini_info_data_max_value_overflow) + itemMaxValue + context.getResources().getString(R.string.ini_info_data_overflow);
            throw new VerifyException(Error);
        }
        BigDecimal minValue;
        try {
            minValue = new BigDecimal(itemMinValue);
        } catch (Exception e) {
            String Error = itemName + context.getResources().getString(R.string.ini_info_data_min_value_overflow) + itemMinValue + context.getResources().getString(R.string.ini_info_data_overflow);
            throw new VerifyException(Error);
        }
        ItemStyleType parseStyle = parseStyle(itemStyle);
        switch (parseStyle) {
            //数字；
            case DIGITAL:
                // A value that Check.isEmpty reports as empty skips the range check, so a blank
                // DIGITAL item passes.
                if (!Check.isEmpty(itemValue)) {
                    BigDecimal value = new BigDecimal("0");
                    try {
                        value = new BigDecimal(itemValue);
                    } catch (Exception e) {
                        String Error = String.format(context.getResources().getString(R.string.ini_info_data_format_only_int), itemName);
                        throw new VerifyException(Error);
                    }
                    // BigDecimal.compareTo ignores scale, so "100" and "100.00" compare as equal
                    // and a value equal to a bound passes. The max check runs before the min
                    // check.
                    if (value.compareTo(maxValue) == 1) {
                        String Error = String.format(context.getResources().getString(R.string.ini_info_data_value_max_overflow), itemName, maxValue.toString());
                        throw new VerifyException(Error);
                    } else if (value.compareTo(minValue) == -1) {
                        String Error = String.format(context.getResources().getString(R.string.ini_info_data_value_min_overflow), itemName, minValue.toString());
                        throw new VerifyException(Error);
                    }
                    break;
                }

                break;
            //开关
            case SWITCH:
                // SWITCH values only have to be present; their content is never compared with the
                // bounds, even though the bounds were parsed above.
                if (itemValue == null || Utils.isTextEmpty(itemValue)) {
                    String Error = String.format(context.getResources().getString(com.privobex.core.R.string.ini_info_rewrite_write_data_error), itemName);
                    throw new VerifyException(Error);
                }
                break;

            //字符串
            case STRING:

                // A null string counts as length 0. It fails when minValue is "1" and passes when
                // minValue is "0".
                if (itemValue == null) {
                    itemValue = "";
                }
                int length = itemValue.length();
                // The length is compared as a BigDecimal, so a bound with a fraction or outside
                // int range is compared as is.
                if (BigDecimal.valueOf(length).compareTo(maxValue) > 0) {
                    String Error = String.format(context.getResources().getString(R.string.ini_info_data_length_max_overflow), itemName, maxValue.toString());
                    throw new VerifyException(Error);
                } else if (BigDecimal.valueOf(length).compareTo(minValue) < 0) {
                    String Error = String.format(context.getResources().getString(R.string.ini_info_data_length_min_overflow), itemName, minValue.toString());
                    throw new VerifyException(Error);
                }
                break;

            default:
                break;
        }
        return true;
    }


    /**
     * The text is kept in its own field rather than passed to Exception, so getMessage() stays
     * null. Callers read the text through getError(), which maps null to an empty string.
     */
    public static class VerifyException extends Exception {

        String error;

        public VerifyException(String error) {
            this.error = error;
        }

        public String getError() {
            return null == error ? "" : error;
        }
    }

}
