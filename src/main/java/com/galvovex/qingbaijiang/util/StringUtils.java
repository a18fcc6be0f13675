/*
 * isBlank is true for null, empty or whitespace-only text such as "  ".
 */
package com.galvovex.qingbaijiang.util;

public class StringUtils {
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
