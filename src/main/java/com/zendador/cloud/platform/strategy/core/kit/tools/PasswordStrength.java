package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;

import com.zendador.cloud.platform.strategy.core.kit.R;

/**
 * Rates a password by its length and the kinds of characters it mixes: lower case, upper case,
 * digits and other symbols.
 */
public enum PasswordStrength {

    WEAK(R.string.password_strength_weak, Color.parseColor("#E53935")),
    MEDIUM(R.string.password_strength_medium, Color.parseColor("#FB8C00")),
    STRONG(R.string.password_strength_strong, Color.parseColor("#43A047"));

    private final int textRes;
    private final int color;

    PasswordStrength(@StringRes int textRes, @ColorInt int color) {
        this.textRes = textRes;
        this.color = color;
    }

    public String getText(Context context) {
        return context.getString(textRes);
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    /**
     * Shorter than 6 characters or a single kind of character is WEAK; at least 8 characters of
     * three or more kinds is STRONG; everything else is MEDIUM. "abc123" is MEDIUM and "abC123!x"
     * is STRONG.
     */
    public static PasswordStrength calculateStrength(String password) {
        if (password == null || password.length() < 6) {
            return WEAK;
        }
        boolean lower = false, upper = false, digit = false, other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else if (c >= '0' && c <= '9') {
                digit = true;
            } else {
                other = true;
            }
        }
        int kinds = (lower ? 1 : 0) + (upper ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0);
        if (kinds <= 1) {
            return WEAK;
        }
        if (kinds >= 3 && password.length() >= 8) {
            return STRONG;
        }
        return MEDIUM;
    }
}
