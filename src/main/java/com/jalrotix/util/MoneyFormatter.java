package com.jalrotix.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 金额格式化及其他常用工具
 */
public class MoneyFormatter {

    /**
     * 金额保留两位小数并加千分位，如 "1234.5" 得到 "1,234.50"；不是数字时按0处理
     *
     * @param money 金额
     */
    public static String format(String money) {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(ConvertUtils.parseDouble(money));
    }

    /**
     * 同 format(String)，也读已带千分位的金额（如 "2,930.00"）
     */
    public static String formatAmount(String money) {
        return format(String.valueOf(money).replace(",", ""));
    }

    /**
     * 同 format(String)
     */
    public static String formatMoney(String money) {
        return format(money);
    }

    /**
     * 数字加千分位，最多两位小数且去掉末尾的0，如 "0" 得到 "0"，"1234.50" 得到 "1,234.5"
     *
     * @param number 数字
     */
    public static String formatNumber(String number) {
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(ConvertUtils.parseDouble(number));
    }

    /**
     * 给整数部分加千分位，小数部分原样保留，如 "12345.678" 得到 "12,345.678"
     *
     * @param number 数字
     */
    public static String addComma(String number) {
        int point = number.indexOf('.');
        String integer = point < 0 ? number : number.substring(0, point);
        String decimal = point < 0 ? "" : number.substring(point);
        StringBuilder sb = new StringBuilder(integer);
        for (int i = integer.length() - 3; i > (integer.startsWith("-") ? 1 : 0); i -= 3) {
            sb.insert(i, ',');
        }
        return sb.toString() + decimal;
    }

    /**
     * MD5摘要(小写十六进制)
     *
     * @param type 1、返回16位 2、返回32位
     * @param str  原文
     */
    public static String format(int type, String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return type == 1 ? sb.substring(8, 24) : sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 防止快速重复点击
     *
     * @return 状态true 代表点击过快
     */
    public static boolean isFastClick() {
        return AppUtils.isRapidClick();
    }

    /**
     * 认证弹窗的防重复判断：调用处已确认用户未认证，这里只防止快速重复点击时重复弹窗
     *
     * @return 状态true 代表点击过快，不再弹窗
     */
    public static boolean isCertified() {
        return AppUtils.isRapidClick();
    }

    /**
     * 判断服务是否在运行
     *
     * @param context   上下文
     * @param className 服务的完整类名
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
