package com.zendador.cloud.platform.strategy.core.kit.tools;

import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * String checks shared by the connection screens.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True when name is found by at least one of the regular expression rules (anywhere in the
     * name, so rule "ESP" accepts "MY_ESP_01") and, when a name list is given, is also one of those
     * names exactly. A null name, no rules or only invalid rules give false; an empty or null name
     * list is not checked.
     */
    public static boolean matchNameOnList(String[] rules, String[] names, String name) {
        if (name == null || rules == null) {
            return false;
        }
        boolean matched = false;
        for (String rule : rules) {
            if (rule == null) {
                continue;
            }
            try {
                if (Pattern.compile(rule).matcher(name).find()) {
                    matched = true;
                    break;
                }
            } catch (PatternSyntaxException e) {
                // an invalid rule matches nothing
            }
        }
        if (!matched) {
            return false;
        }
        if (names == null || names.length == 0) {
            return true;
        }
        return Arrays.asList(names).contains(name);
    }
}
