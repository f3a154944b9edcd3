/*
 * Checks strings for blank text and for phone numbers. isValidPhone accepts a value that matches
 * either the mobile pattern or the landline pattern.
 */
package com.jalrotix.util;

import java.util.regex.Pattern;

/**
 * 普通的验证
 *
 */
public class Validator {

    /**
     * 判断输入的字符串是不是空
     *
     * @param target
     * @return
     */
    public static boolean isEmpty(String target) {
        // Text that is only whitespace counts as empty.
        return ((null == target) || (target.trim().equals(""))) ? true : false;
    }

    /**
     * 判断输入的字符是不是手机号码或固定电话
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isValidPhone(String phoneNumber) {
        return (isMobile(phoneNumber)) || (isLandline(phoneNumber));
    }

    /**
     * 判断输入的字符是不是手机号码
     *
     * @param mobile
     * @return
     */
    public static boolean isMobile(String mobile) {
        // The number must be exactly 11 digits, starting with 1 and then 3, 4, 5, 7 or 8, so
        // "13812345678" matches. A null argument throws NullPointerException.
        if (mobile.matches("[1][34578]\\d{9}"))
            return true;
        else
            return false;
    }

    /**
     * 判断输入的字符是不是固定电话
     *
     * @param landline
     * @return
     */
    public static boolean isLandline(String landline) {
        // The number must be exactly 8 digits starting with 5, 6, 8 or 9, so "61234567" matches.
        String check = "^(5|6|8|9)\\d{7}$";
        Pattern pattern = Pattern.compile(check);
        java.util.regex.Matcher matcher = pattern.matcher(landline);
        if (matcher.matches())
            return true;
        else
            return false;
    }
}
