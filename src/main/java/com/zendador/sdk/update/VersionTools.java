/*
 * Turns version strings such as "v1.2.3" into comparable numbers. Each parser removes spaces and
 * one leading "v" or "V", tries the whole string as a single integer, and otherwise splits on dots
 * and reads up to four parts, with missing or non-numeric parts as 0. obtainVersionNumbers returns
 * the parts, parseVersion and parseOtherVersion pack them into one int with different weights, and
 * compareVersion compares two strings part by part.
 */
package com.zendador.sdk.update;

import android.text.TextUtils;

public final class VersionTools {

    /**
     * Always returns four entries: "V 2.10" gives [2,10,0,0], "1.x.3" gives [1,0,3,0], "7" gives
     * [7,0,0,0], and "1.2.3.4.5" drops the fifth part to give [1,2,3,4].
     */
    public static Integer[] obtainVersionNumbers(String version) {
        Integer[] versions = new Integer[4];
        for (int i = 0; i < versions.length; i++) {
            versions[i] = 0;
        }

        if (version == null) return versions;
        if (version.length() < 1) return versions;
        if (TextUtils.isEmpty(version)) return versions;

        version = version.replaceAll(" ", "");

        // Only one letter is removed, so "vv1" becomes "v1", fails both parses and gives
        // [0,0,0,0].
        if (version.startsWith("v")|| version.startsWith("V"))
            version = version.substring(1);

        try {
            // A dotless numeric string is taken whole and never reaches the split.
            versions[0] = Integer.parseInt(version);

        } catch (Exception e) {
            String[] vs = version.split("\\.");

            for (int i = 0; i < versions.length; i++) {

                if (vs.length > i) {
                    try {
                        versions[i] = Integer.parseInt(vs[i]);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        versions[i] = 0;
                    }

                } else versions[i] = 0;
            }
        }

        return versions;
    }

    public static int parseVersion(String version) {
        Integer[] versions = new Integer[4];
        for (int i = 0; i < versions.length; i++) {
            versions[i] = 0;
        }

        // Null or empty gives 0, the same as "0" or a non-numeric string such as "beta", whose
        // single part parses to 0.
        if (version == null) return 0;
        if (version.length() < 1) return 0;
        if (TextUtils.isEmpty(version)) return 0;

        version = version.replaceAll(" ", "");

        if (version.startsWith("v") || version.startsWith("V"))
            version = version.substring(1);

        try {
            return Integer.parseInt(version)*100*100*100;
        } catch (Exception e) {
            String[] vs = version.split("\\.");

            for (int i = 0; i < versions.length; i++) {

                if (vs.length > i) {
                    try {
                        versions[i] = Integer.parseInt(vs[i]);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        versions[i] = 0;
                    }

                } else versions[i] = 0;
            }

            // Each part weighs 100 times the next, so order holds only while parts stay below 100.
            // "1.2.3" gives 1020300, and "1.100.0" equals "2.0" at 2000000. A plain "5" gives
            // 5000000, the same as "5.0".
            return versions[0]*100*100*100+versions[1]*100*100+versions[2]*100+versions[3];
        }
    }

    public static int parseOtherVersion(String version) {
        Integer[] versions = new Integer[4];
        for (int i = 0; i < versions.length; i++) {
            versions[i] = 0;
        }

        // As with parseVersion, null, empty and non-numeric input all give 0.
        if (version == null) return 0;
        if (version.length() < 1) return 0;
        if (TextUtils.isEmpty(version)) return 0;

        version = version.replaceAll(" ", "");

        if (version.startsWith("v") || version.startsWith("V"))
            version = version.substring(1);

        try {
            return Integer.parseInt(version)*1000;
        } catch (Exception e) {
            String[] vs = version.split("\\.");

            for (int i = 0; i < versions.length; i++) {

                if (vs.length > i) {
                    try {
                        versions[i] = Integer.parseInt(vs[i]);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        versions[i] = 0;
                    }

                } else versions[i] = 0;
            }

            // Parts are concatenated as digits: "1.2.3" gives 1230 and "1.12" gives 11200, which
            // is above "2.0" at 2000. A plain "5" gives 5000, the same as "5.0".
            return Integer.parseInt(""+versions[0]+versions[1]+versions[2]+versions[3]);
        }
    }


    /**
     *
     * @param version1  待测试版本
     * @param version2  测试版本
     * @return 当version1大于version2时，表示version1是要更新的版本
     */
    public static boolean compareVersion(String version1, String version2) {
        boolean isNew = false;
        Integer[] versions1 = obtainVersionNumbers(version1);
        Integer[] versions2 = obtainVersionNumbers(version2);

        // The first differing part decides. "1.2.10" against "1.2.9" is true at the third part,
        // and equal versions such as "1.0" and "1.0.0" give false.
        for (int i = 0; i < 4; i++) {
            try {
                if (versions1[i] > versions2[i]) {
                    isNew = true;
                    break;
                }
                if (versions1[i] < versions2[i]) {
                    break;
                }
            } catch (Exception e) {
            }
        }
        return isNew;

    }
}
