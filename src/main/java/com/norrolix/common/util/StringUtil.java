/*
 * Provides null-tolerant string checks: null and "" count as empty, while whitespace-only text
 * such as " " does not; trimToEmpty turns null into "".
 */
package com.norrolix.common.util;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 是否为null或空串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 是否不为null且不为空串
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 去掉首尾空白，null返回空串
     */
    public static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }

}
