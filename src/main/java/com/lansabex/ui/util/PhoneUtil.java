/*
 * Single regex check for mainland mobile numbers, shared by both of ValidateUtil's mobile checks.
 */
package com.lansabex.ui.util;

import java.util.regex.Pattern;

/**
 * 手机号码工具类
 */
public class PhoneUtil {

    /**
     * 大陆手机号：1开头的11位数字
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1\\d{10}$");

    /**
     * 判断是否为手机号码，null、长度不是11位或含非数字字符都返回false
     */
    public static boolean isMobilePhone(String phone) {
        // Whole-string match: "12345678901" passes, " 12345678901" fails on the space.
        return phone != null && MOBILE_PATTERN.matcher(phone).matches();
    }
}
