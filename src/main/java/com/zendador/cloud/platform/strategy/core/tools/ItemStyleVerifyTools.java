/*
 * Checks one configuration item's text value against the bounds and kind given by its integer
 * style code. It throws VerifyException with a localized message on the first rule broken.
 * verifyItem first parses both bound strings as BigDecimal. It then maps the style code to an
 * ItemStyleType and applies that type's rule: length bounds for text, numeric bounds for numbers,
 * "0" or "1" for switches, and non-null for options. All message text comes from the Context's
 * string resources.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;

import java.math.BigDecimal;

public class ItemStyleVerifyTools {

    public static ItemStyleType parseStyle(int itemStyle) {
        return ItemStyleType.parseStyle(itemStyle);
    }

    /**
     * Both bounds must parse as decimals even for SWITCH and OPTION items, which never use them,
     * so a null or non-numeric MaxValue fails here before the style is looked at. Returns true
     * whenever no exception is thrown.
     */
    public static boolean verifyItem(Context context, String itemName, int itemStyle, String data, String MaxValue, String MinValue) throws VerifyException {
        String errorMsg;
        // 最大值
        BigDecimal tMaxValue;
        try {
            tMaxValue = new BigDecimal(MaxValue);
        } catch (Exception e) {
            errorMsg = itemName + context.getResources().getString(R.string.ini_info_data_max_value_overflow)
                    + MaxValue + context.getResources().getString(R.string.ini_info_data_overflow);
            throw new VerifyException(errorMsg);
        }
        // 最小值
        BigDecimal tMinValue;
        try {
            tMinValue = new BigDecimal(MinValue);
        } catch (Exception e) {
            errorMsg = itemName + context.getResources().getString(R.string.ini_info_data_min_value_overflow)
                    + MinValue + context.getResources().getString(R.string.ini_info_data_overflow);
            throw new VerifyException(errorMsg);
        }
        ItemStyleType definitionType = parseStyle(itemStyle);
        switch (definitionType) {
            case STRING:
                // A null text counts as length 0, so it fails when MinValue is "1" and passes when
                // MinValue is "0".
                if (data == null) {
                    data = "";
                }
                //超长
                if (BigDecimal.valueOf(data.length()).compareTo(tMaxValue) > 0) {
                    errorMsg = String.format(context.getResources().getString(R.string.ini_info_data_length_max_overflow),
                            itemName, tMaxValue.toString());
                    throw new VerifyException(errorMsg);
                }
                if (BigDecimal.valueOf(data.length()).compareTo(tMinValue) < 0) {
                    errorMsg = String.format(context.getResources().getString(R.string.ini_info_data_length_min_overflow),
                            itemName, tMinValue.toString());
                    throw new VerifyException(errorMsg);
                }
                break;
            case DIGITAL:
                // Values that Check.isEmpty reports empty skip every number check, unlike empty
                // text, which is still held to the length bounds.
                if (Check.isEmpty(data)) {
                    break;
                }
                BigDecimal tData;
                try {
                    // Any BigDecimal syntax is accepted here, including decimals such as "2.5" and
                    // exponent forms such as "1E2", which compares as 100.
                    tData = new BigDecimal(data);
                } catch (Exception e) {
                    errorMsg = String.format(context.getResources().getString(R.string.ini_info_data_format_only_int), itemName);
                    throw new VerifyException(errorMsg);
                }
                // compareTo ignores scale, so "10.0" against a maximum of "10" compares equal and
                // passes.
                if (tData.compareTo(tMaxValue) == 1) {
                    errorMsg = String.format(context.getResources().getString(R.string.ini_info_data_value_max_overflow), itemName, tMaxValue.toString());
                    throw new VerifyException(errorMsg);
                }
                if (tData.compareTo(tMinValue) == -1) {
                    errorMsg = String.format(context.getResources().getString(R.string.ini_info_data_value_min_overflow), itemName, tMinValue.toString());
                    throw new VerifyException(errorMsg);
                }

                break;
            case SWITCH:
                // bool 只可以写 0和1
                if (!(data != null && (data.equals("0") || data.equals("1")))) {
                    errorMsg = String.format(context.getResources().getString(R.string.ini_info_data_format_only_boole), itemName);
                    throw new VerifyException(errorMsg);
                }
                break;
            case OPTION:
                if (!(data != null)) {
                    errorMsg = String.format(context.getResources().getString(R.string.ini_info_data_format_only_data), itemName);
                    throw new VerifyException(errorMsg);
                }
                break;
        }
        return true;
    }

    /**
     * The message is kept in its own field and not handed to Exception, so getMessage returns
     * null; read the text through getError.
     */
    public static class VerifyException extends Exception {
        String error;

        public VerifyException(String error) {
            this.error = error;
        }

        public String getError() {
            // A null message is returned as the empty string.
            return error == null ? "" : error;
        }
    }
}
