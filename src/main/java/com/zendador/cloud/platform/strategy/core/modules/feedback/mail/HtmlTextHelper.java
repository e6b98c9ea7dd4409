package com.zendador.cloud.platform.strategy.core.modules.feedback.mail;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zendador.cloud.platform.strategy.core.modules.feedback.model.ProblemPhenomenonBean;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the HTML of a feedback mail: a table of label/value rows, with the device information and
 * the ticked phenomena as values.
 */
public final class HtmlTextHelper {

    private HtmlTextHelper() {
    }

    /**
     * One table row. The label is escaped; the value is inserted as it is, since it may be an HTML
     * fragment from createDeviceInfoHtml or createProblemListHtml. A null value gives an empty
     * cell.
     */
    public static String createTableItemHtml(String label, String value) {
        return "<tr><th>" + escape(label) + "</th><td>" + (value == null ? "" : value) + "</td></tr>";
    }

    /**
     * A bordered table of the given rows, with one col element per column.
     */
    public static String createTableHtml(int columnCount, List<String> rows) {
        StringBuilder builder = new StringBuilder();
        builder.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\">");
        builder.append("<colgroup>");
        for (int i = 0; i < columnCount; i++) {
            builder.append("<col/>");
        }
        builder.append("</colgroup>");
        if (rows != null) {
            for (String row : rows) {
                builder.append(row);
            }
        }
        builder.append("</table>");
        return builder.toString();
    }

    /**
     * The ticked phenomena, one per line: "parent: child1, child2" or just "parent" when no child
     * is ticked. Null or nothing ticked gives "".
     */
    public static String createProblemListHtml(List<ProblemPhenomenonBean> phenomena) {
        if (phenomena == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (ProblemPhenomenonBean parent : phenomena) {
            if (!parent.isChecked()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("<br/>");
            }
            builder.append(escape(parent.getParentPhenomenon()));
            StringBuilder children = new StringBuilder();
            if (parent.getChildPhenomenonList() != null) {
                for (ProblemPhenomenonBean child : parent.getChildPhenomenonList()) {
                    if (child.isChecked()) {
                        if (children.length() > 0) {
                            children.append(", ");
                        }
                        children.append(escape(child.getParentPhenomenon()));
                    }
                }
            }
            if (children.length() > 0) {
                builder.append(": ").append(children);
            }
        }
        return builder.toString();
    }

    /**
     * The device information of collectDeviceInfo as "key: value" lines.
     */
    public static String createDeviceInfoHtml(Context context) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : collectDeviceInfo(context).entrySet()) {
            if (builder.length() > 0) {
                builder.append("<br/>");
            }
            builder.append(escape(entry.getKey())).append(": ").append(escape(entry.getValue()));
        }
        return builder.toString();
    }

    /**
     * The app version ("versionName", "versionCode") followed by the public fields of
     * android.os.Build (for example "MANUFACTURER", "DEVICE", "HARDWARE", "MODEL"), in that order.
     */
    public static Map<String, String> collectDeviceInfo(Context context) {
        Map<String, String> info = new LinkedHashMap<>();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("versionName", packageInfo.versionName == null ? "" : packageInfo.versionName);
            info.put("versionCode", String.valueOf(packageInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        for (Field field : Build.class.getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof String[]) {
                    info.put(field.getName(), android.text.TextUtils.join(",", (String[]) value));
                } else {
                    info.put(field.getName(), String.valueOf(value));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Escapes the characters HTML gives a meaning to; null gives "".
     */
    static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<':
                    builder.append("&lt;");
                    break;
                case '>':
                    builder.append("&gt;");
                    break;
                case '&':
                    builder.append("&amp;");
                    break;
                case '"':
                    builder.append("&quot;");
                    break;
                default:
                    builder.append(c);
            }
        }
        return builder.toString();
    }
}
