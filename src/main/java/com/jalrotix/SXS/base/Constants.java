package com.jalrotix.SXS.base;

/**
 * 产品详情页跳转用的键名(Intent extra、偏好设置的key)
 */
public class Constants {

    private static Constants instance = null;

    public static Constants getInstance() {
        synchronized (Constants.class) {
            if (instance == null) {
                instance = new Constants();
            }
        }
        return instance;
    }

    /** 产品id，也是偏好设置中的用户id */
    public final String ID = "id";
    /** 实名认证状态(偏好设置) */
    public final String IDCARD_TRUE = "idcard_true";
    /** 偏好设置中的Mid */
    public final String MID = "Mid";
    public final String SIGN = "sign";
    public final String DEAL_NO = "deal_no";
    public final String DQNUM = "dqnum";
    /** 日期，与 AppConfig.riqi 同一个key */
    public final String DATE = "riqi";
    /** 登录页的来源标记，key和值相同 */
    public final String LOGIN = "sxsmian";
    public final String DEAL_TERM = "deal_term";
    public final String TIME_LIMIT = "time_limit";
    public final String TITLE = "title";
    public final String TIME = "time";
}
