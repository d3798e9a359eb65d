/*
 * Static format checks on raw input strings; the email pattern lives here, while both mobile
 * checks delegate to PhoneUtil so the two can never disagree.
 */
package com.lansabex.ui.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验工具类
 */
public class ValidateUtil {

    /**
     * 邮箱：用户名@域名，域名至少含一个点
     */
    private static final Pattern EMAIL_PATTERN = Pattern
            .compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * 判断是否为邮箱地址
     */
    public static boolean isEmail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * 判断是否为手机号码，规则同 {@link PhoneUtil#isMobilePhone(String)}
     */
    public static boolean isMobile(String phone) {
        return PhoneUtil.isMobilePhone(phone);
    }

    /**
     * 判断是否为手机号码，超过11位的输入返回false
     */
    public static boolean isMobilePhone(String phone) {
        return PhoneUtil.isMobilePhone(phone);
    }
}
