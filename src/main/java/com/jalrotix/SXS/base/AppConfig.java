package com.jalrotix.SXS.base;

/**
 * 产品列表与页面跳转共用的键名(Intent extra、列表Map、偏好设置的key)
 */
public class AppConfig {

    private static AppConfig instance = null;

    public static AppConfig getInstance() {
        synchronized (AppConfig.class) {
            if (instance == null) {
                instance = new AppConfig();
            }
        }
        return instance;
    }

    /** 产品id，也是偏好设置中的用户id */
    public final String id = "id";
    /** 实名认证状态(偏好设置) */
    public final String idcard_true = "idcard_true";
    /** 产品类型标识 */
    public final String sign = "sign";
    /** 产品编号 */
    public final String deal_no = "deal_no";
    /** 定期期数 */
    public final String dqnum = "dqnum";
    /** 日期 */
    public final String riqi = "riqi";
    /** 登录页的来源标记 */
    public final String sxsmian = "sxsmian";
    public final String is_new = "is_new";
    public final String benchmark = "benchmark";
    public final String addbenchmark = "addbenchmark";
    public final String lock_time_type = "lock_time_type";
    public final String lock_time = "lock_time";
    public final String time_limit = "time_limit";
    public final String load_money = "load_money";
}
