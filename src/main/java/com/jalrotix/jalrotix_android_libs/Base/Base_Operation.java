/*
 * Turns numbered request types carried by a ShortConnectionResponseDAO into HTTP posts, then turns
 * each reply into a result object for that same dao. getSXSHTTP picks the endpoint from
 * dao.interfaceType. Most cases encrypt the params text with the key stored under "qianba", send
 * it as a single "data" form field, append the stored "Mid" value to the URL, and pass this object
 * as the HttpUtils callback. onRequestComplete switches on the same interfaceType, so a number
 * must mean the same endpoint in both methods. Most reply branches unwrap the text through
 * Http_JSON, decrypt it with the key stored under "houqi", parse the JSON "data" array and call
 * dao.onSuccess or dao.onFail. The one shared instance keeps the Context from the latest request,
 * and reply decoding reads its keys through that Context.
 */
package com.jalrotix.jalrotix_android_libs.Base;

import android.content.Context;

import com.jalrotix.jalrotix_android_libs.Http;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.jalrotix.jalrotix_android_libs_Utils.HttpUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.jalrotix_android_libs_Utils.Utils;
import com.lorsadex.httplib.entity.base.Base_User_Parameter;
import com.jalrotix.util.HexCipher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalrotix_android_libs_Handler.ShortConnectionResponseDAO;

/**
 * 请求数据处理类
 * 
 */
public class Base_Operation implements HttpUtils.CallBack {
	/**
	 * Overwritten by every getSXSHTTP call and read by onRequestComplete to look up stored keys,
	 * so on the shared instance a reply is decoded with whichever Context issued the most recent
	 * request.
	 */
	Context context;
	/**
	 * Written only by a type 1 reply; the same parsed object is also given to the dao, so the
	 * field always holds the latest startup result.
	 */
	private Entity_Start_Up entity_Start_Up;
	/**
	 * Replaced by a new object on each type 4 reply that parses fully, just before that object is
	 * passed to dao.onSuccess.
	 */
	private Shouye_GongGao_info gongGao_info;
	// 单例
	private static Base_Operation base_Operation = null;
	// 轮播图请求接口
	private String URL_LUBBOTU = HttpUtils_Distribution.url_lunBotu;
	// 中部广播请求的接口
	private String URL_ZhONGBU = HttpUtils_Distribution.url_zhongbu;
	// 通知及公告
	private String URL_GONGGAO = HttpUtils_Distribution.url_gonggao;
	// 我们的产品请求的接口
	private String URL_CHANPIN = HttpUtils_Distribution.url_chanpin;
	// 启动接口
	private static String URL_INDEX = HttpUtils_Distribution.url_index;
	// 通知内容
	private String URL_NOTICE_CONTENT = HttpUtils_Distribution.url_notice_content;
	// 通知的list列表
	private String URL_NOTICE_LIST = HttpUtils_Distribution.url_notice_list;
	// 产品首页活期的请求接口
	private String URL_PROCUDE_HQ = HttpUtils_Distribution.url_procude_hq;
	// 产品首页定期的请求接口
	private String URL_PROCUDE_DQ = HttpUtils_Distribution.url_procude_dq;
	// 产品详情首页的请求接口
	private String URL_PROCUDE_XQ = HttpUtils_Distribution.url_procude_xq;
	// 发现页精彩活动
	private String FIND_JINGCAIHUODONG = HttpUtils_Distribution.url_find_jingcai;
	// 发现页公司介绍
	private String FIND_GONGSIJIESHAO = HttpUtils_Distribution.url_find_gongsi;
	// 发现页媒体报告
	private String FIND_MEITIBAOGAO = HttpUtils_Distribution.url_find_meiti;
	// 发现页最新消息
	private String FIND_ZUIXINXIAOXI = HttpUtils_Distribution.url_find_xiaoxi;
	// 发现页安全保障
	private String FIND_ANQUANBAOZHANG = HttpUtils_Distribution.url_find_anquan;
	// 登入
	private String URL_LONGING = HttpUtils_Distribution.url_loging;
	// 注册验证码
	private String URL_REGISTER_CODE = HttpUtils_Distribution.url_register_code;
	// 注册
	private String URL_REGISTER = HttpUtils_Distribution.url_register;
	// 设置密码
	private String URL_SET_PASSWORD = HttpUtils_Distribution.url_set_password;
	// 找回密码
	private String URL_BACK_PASSWORD = HttpUtils_Distribution.url_Back_password;
	// 个人中心绑定卡等基础信息
	private String URL_CENRTET_TOP = HttpUtils_Distribution.url_cenrtet_top;
	// 个人中心设置头像
	private String SET_TOUXIANG = HttpUtils_Distribution.url_set_touxiang;
	// 个人中心设置首页显示
	private String SET_SHOUYE = HttpUtils_Distribution.url_set_shouye;
	// 个人中心设置认证
	private String SET_RENZHENG = HttpUtils_Distribution.url_set_renzheng;
	// 个人中心用户情况（是否设置支付密码、是否绑银行卡、身份认证成功)
	private String USER_STATUS_PARAMETER = HttpUtils_Distribution.url_User_status_parameter;
	// 个人中心昨日收益
	private String YESTERDAY_INCOME = HttpUtils_Distribution.url_yesterday_income;
	// 个人中心累计收益
	private String ACCUMULATED_INCOME = HttpUtils_Distribution.url_accumulated_income;
	// 个人中心充值
	private String RECHARGE = HttpUtils_Distribution.url_recharge;
	// 个人中心提现
	private String WITHDRAWALS = HttpUtils_Distribution.url_withdrawals;
	// 个人中心签到
	private String CHECK = HttpUtils_Distribution.url_check;
	// 个人中心提现账户
	private String WITHDRAWALS_STATIC = HttpUtils_Distribution.url_withdrawals_static;
	// 个人中心展示所有支持的银行卡
	private String LIST_BANK_CARDS = HttpUtils_Distribution.url_List_bank_cards;
	// 个人中心冻结资金
	private String FREEZING_FUNDS = HttpUtils_Distribution.url_freezing_funds;
	// 个人中心定期我的计划
	private String PERIODIC_PLANS = HttpUtils_Distribution.url_periodic_plans;
	// 个人中心活期计划
	private String CURRENT = HttpUtils_Distribution.url_current;
	// 个人中心活期计划
	private String CURRENT_ALL = HttpUtils_Distribution.url_current_all;
	// 个人中心资金流水
	private String CAPITAL_FLOW = HttpUtils_Distribution.url_capital_flow;
	// 个人中心消息
	private String MESSAGE_LIST = HttpUtils_Distribution.url_message_list;
	// 资金退出申请
	private String DEMAND_WITHRAWAL = HttpUtils_Distribution.url_demand_withdrawal;
	// 资金退出申请 ---确定提交
	private String DEMAND_WITHRAWALTRUE = HttpUtils_Distribution.url_demand_withdrawal_true;
	// 支付结果（成功）
	private String SUCCESS_PAYMENT = HttpUtils_Distribution.url_success_payment;
	// 协议
	private String XIEYI = HttpUtils_Distribution.url_xieyi;
	// 轮播图Id获取
	private String LUNBOTU_ID = HttpUtils_Distribution.url_lunbotu_id;
	// 手机号修改验证码接口
	private String PHONE = HttpUtils_Distribution.url_phone;
	// 修改手机号码
	private String PHONE_NEW = HttpUtils_Distribution.url_phone_new;
	// 修改登入密码验证原手机号
	private String OLD_PASSWORD = HttpUtils_Distribution.url_old_password;
	// 修改旧密码
	private String NEW_PASSWORD = HttpUtils_Distribution.url_new_password;
	// 绑定卡成功
	private String SUCCESS_BANGKA = HttpUtils_Distribution.url_success_bangka;
	// 设置页面退出登入
	private String SETING_LOGOUT = HttpUtils_Distribution.url_seting_logout;
	// 绑定银行卡
	private String BINDING = HttpUtils_Distribution.url_procude_ljtzye;
	// 获取设置支付密码的短信验证码
	private String SET_ZHIFU = HttpUtils_Distribution.url_set_zhifu;
	// 设置支付密码（获取绑定的银行信息，准备给绑定）
	private String SET_BINDING_BANK = HttpUtils_Distribution.url_binding_bank;
	// 设置支付密码
	private String GENG_ZHI_PASSWORD = HttpUtils_Distribution.url_set_zhifupass;
	// 拿到红包列表信息
	private String RED_USER_LIST = HttpUtils_Distribution.url_red_user_list;
	// 邀请的好友列表
	private String FRIENDS = HttpUtils_Distribution.url_friends;
	/**
	 * Creates the single shared instance on first use; the null check runs inside a lock on the
	 * class, so two threads calling together cannot each build their own. The lock is taken on
	 * every call, even after the instance exists.
	 */
	public static Base_Operation getInstance() {
		synchronized (Base_Operation.class) {
			if (base_Operation == null) {
				base_Operation = new Base_Operation();
			}
		}
		return base_Operation;
	}
	/**
	 * 根据请求的唯一标识（InterfaceType）发出对应的请求
	 */
	public void getSXSHTTP(Context context, ShortConnectionResponseDAO dao) {
		// Saved before the network check so the later reply handler can reach the same
		// preferences; it is overwritten even when the check below stops the request.
		this.context = context;
		// A result of 0 from the network check ends the call at once with onFail and the fixed
		// no-network message, and nothing is sent; any other value goes on to the switch.
		if (Utils.network_Identification(context) == 0) {
			Exception exception = new Exception("当前无网络,请稍后再试");
			dao.onFail(exception);
		} else {
			// Each case builds one request for its type number, and the reply comes back through
			// onRequestComplete, the CallBack method this class implements. Exceptions thrown
			// inside a try here are printed and swallowed, so the dao then gets neither onSuccess
			// nor onFail.
			switch (dao.interfaceType) {
			case 1:
			try {
				// The text form of the params is split on '=', and the piece after the first '='
				// becomes a path segment. For params "kid=7" the URL ends in "kid/7/source/AND".
				String kids = dao.getParams().toString();
				// Text without any '=' yields a one-element array, so kiss[1] throws
				// ArrayIndexOutOfBoundsException, which the catch below absorbs without calling
				// the dao.
				String[] kiss = kids.split("=");
		// Unlike the other cases, this one appends no stored Mid, and both body arguments are
		// empty strings rather than null.
		HttpUtils.doPostAsyn(dao, URL_INDEX + "kid/" + kiss[1] + "/source/AND", "", "", this);
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
				break;
			case 2:
				// 轮播图
				Map<String, String> map1 = new HashMap<String, String>();
				try {
					// PrefsUtils.get returns an object that string concatenation turns into text,
					// so when no Mid is stored the URL is just the prefix followed by the empty
					// default.
					HttpUtils.doPostAsynHttp(dao, URL_LUBBOTU + PrefsUtils.get(context, "Mid", ""), map1, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3://新闻部分（没有了）
				try {
					// Types 3 to 7 and 9 post with null for both body arguments, so the request
					// carries nothing beyond its URL.
					HttpUtils.doPostAsyn(dao, URL_ZhONGBU + PrefsUtils.get(context, "Mid", ""), null, null, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4:
				// 首页通知部分的接口
				try {
					HttpUtils.doPostAsyn(dao, URL_GONGGAO+ PrefsUtils.get(context, "Mid", ""), null, null, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 5:
				// 我们的产品部分，没有轮播图的情况下
				try {
					HttpUtils.doPostAsyn(dao, URL_CHANPIN+ PrefsUtils.get(context, "Mid", ""), null, null, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 6:
				// 我们的产品里面活期的数据
				try {
					HttpUtils.doPostAsyn(dao, URL_PROCUDE_HQ+PrefsUtils.get(context, "Mid", ""), null, null, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 7:
				// 我们的产品里面定期的数据
				try {
					HttpUtils.doPostAsyn(dao, URL_PROCUDE_DQ+PrefsUtils.get(context, "Mid", ""), null, null, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 8:
				// 首页通知部分，进入的详情
				String[] params68 = dao.getParams().toString().split("=");
				try {
					// Sent through the WebView variant; case 8 of onRequestComplete passes its
					// reply on as raw text.
					HttpUtils.doPostAsynHttpWebView(dao, URL_NOTICE_CONTENT + PrefsUtils.get(context, "Mid", ""),"/id/" + params68[1], this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 9:
				// 通知部分的list列表请求
				try {
					HttpUtils.doPostAsyn(dao, URL_NOTICE_LIST+ PrefsUtils.get(context, "Mid", ""), null, null, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 16:
				// 产品详情的进入接口
				String products = dao.getParams() + "";
				// The whole params text is encrypted with the "qianba" key. Appending "" turns
				// whatever PrefsUtils returns into a String, as encrypt needs.
				String products_jiami_string = HexCipher.getInstance().encrypt(products,"" + PrefsUtils.get(context, "qianba", ""));
				Map<String, String> map_products = new HashMap<String, String>();
				map_products.put("data", products_jiami_string);
				try {
					// doPostAsyn1 takes the form field name and value as separate arguments rather
					// than a map; types 21 and 85 send through it the same way.
					HttpUtils.doPostAsyn1(dao, URL_PROCUDE_XQ + PrefsUtils.get(context, "Mid", ""), "data",products_jiami_string, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 17:
				// 登入接口
				try {
					// This is the pattern most later cases share: read the params text, encrypt it
					// with the "qianba" key, put it under "data", and post to a URL ending in the
					// stored Mid.
					String loging = dao.getParams().toString();
					String loging_encrypt = HexCipher.getInstance().encrypt(loging, PrefsUtils.get(context, "qianba", "") + "");
					Map<String, String> map_loging = new HashMap<String, String>();
					map_loging.put("data", loging_encrypt);
					// Case 17 of onRequestComplete decrypts this reply with the "houqi" key, not
					// the key used to encrypt the request.
					HttpUtils.doPostAsynHttp(dao, URL_LONGING + PrefsUtils.get(context, "Mid", ""), map_loging,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 19:
				// 注册验证码接口
				try {
					// The verification-code request is encrypted and sent like login; its reply,
					// in case 19, needs no decryption because only the list's status and message
					// are read.
					String register_code_string = dao.getParams().toString();
					String register_code_jiami = HexCipher.getInstance().encrypt(register_code_string,PrefsUtils.get(context, "qianba", "") + "");
					Map<String, String> map_register_code = new HashMap<String, String>();
					map_register_code.put("data", register_code_jiami);
					// On success the dao receives the message text from element 1 of the parsed
					// reply, not a decoded object.
					HttpUtils.doPostAsynHttp(dao, URL_REGISTER_CODE+ PrefsUtils.get(context, "Mid", ""),map_register_code, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 20:
				// 用户注册接口
				try {
					// Registration uses the same encrypted "data" field, and its reply is judged
					// only on the "OK" status word.
					String register_String = dao.getParams().toString();
					String register_jiami = HexCipher.getInstance().encrypt(register_String, PrefsUtils.get(context, "qianba", "") + "");
					Map<String, String> map_register = new HashMap<String, String>();
					map_register.put("data", register_jiami);
					// As with type 19, the reply is not decrypted; see case 20 of
					// onRequestComplete.
					HttpUtils.doPostAsynHttp(dao, URL_REGISTER+ PrefsUtils.get(context, "Mid", ""), map_register,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 21:
				// 设置密码
				try {
					// The password-setting params go through the same encryption, and case 21
					// later returns the id of the last decoded item.
					String set_password = dao.getParams().toString();
					String set_password_jiami = HexCipher.getInstance().encrypt(set_password,PrefsUtils.get(context, "qianba", "") + "");
					Map<String, String> map_set_password = new HashMap<String, String>();
					map_set_password.put("data", set_password_jiami);
					// This case builds the "data" map but sends the field name and value straight
					// to doPostAsyn1.
					HttpUtils.doPostAsyn1(dao, URL_SET_PASSWORD + PrefsUtils.get(context, "Mid", ""), "data",set_password_jiami, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 22:
				// 找回密码接口
				try {
					// Password recovery is encrypted like login; case 22 decodes its reply the
					// same way as case 21.
					String Back_password = dao.getParams().toString();
					String Back_password_jiami = HexCipher.getInstance().encrypt(Back_password, PrefsUtils.get(context, "qianba", "") + "");
					Map<String, String> map_Back_password = new HashMap<String, String>();
					map_Back_password.put("data", Back_password_jiami);
					// A failure reply is passed on by case 22 as an exception carrying the server
					// message.
					HttpUtils.doPostAsynHttp(dao, URL_BACK_PASSWORD+ PrefsUtils.get(context, "Mid", ""), map_Back_password,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 23:
				// 发现页精彩活动
				try {
					// Of the discovery-page types, only 23 appends the stored Mid to its URL.
					HttpUtils.doPostAsyn(dao, FIND_JINGCAIHUODONG + PrefsUtils.get(context, "Mid", ""), null, null, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 24:
				// 发现页公司介绍
				try {
					// Types 24, 25, 32 and 33 post to the bare URL with no Mid and no body, and
					// onRequestComplete parses their replies as plain JSON without decryption.
					HttpUtils.doPostAsyn(dao, FIND_GONGSIJIESHAO , null, null, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 25:
				// 发现页媒体报告
				try {
					HttpUtils.doPostAsyn(dao, FIND_MEITIBAOGAO , null, null, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 32:
				// 发现页最新消息
				try {
					HttpUtils.doPostAsyn(dao, FIND_ZUIXINXIAOXI , null, null, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 33:
				// 发现页安全保障
				try {
					HttpUtils.doPostAsyn(dao, FIND_ANQUANBAOZHANG , null, null, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 36:
				// 个人中心，设置认证
				String set_renzheng = dao.getParams().toString();
				String set_renzheng_jiami = HexCipher.getInstance().encrypt(set_renzheng, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_set_renzheng = new HashMap<String, String>();
				map_set_renzheng.put("data", set_renzheng_jiami);
				try {
					// Case 36 answers with a fixed success message whenever element 0 of the reply
					// is not "Error".
					HttpUtils.doPostAsynHttp(dao, SET_RENZHENG+ PrefsUtils.get(context, "Mid", ""), map_set_renzheng,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 37:
				// 个人中心，顶部
				String cenrtet = (String) PrefsUtils.get(context, "id_key", "");
				// With no stored id nothing is sent and the dao never hears back. Cases 38, 39 and
				// 40 use the same guard.
				if (!cenrtet.equals("")) {
					// Builds the plain text "user_id=<id>", for example "user_id=42", which is
					// then encrypted like any params text.
					String cenrtet_top_string = "user_id="+cenrtet;
					String cenrtet_top = HexCipher.getInstance().encrypt(cenrtet_top_string, PrefsUtils.get(context, "qianba", "") + "");
					Map<String, String> map_cenrtet_top = new HashMap<String, String>();
					map_cenrtet_top.put("data", cenrtet_top);
					try {
						HttpUtils.doPostAsynHttp(dao, URL_CENRTET_TOP+ PrefsUtils.get(context, "Mid", ""), map_cenrtet_top,this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 38:
				// 个人中心，用户状态
				String top_zhengfu = (String) PrefsUtils.get(context, "id_key", "");
				// Same stored-id guard as type 37. The reply is decoded into Base_User_Parameter
				// unless element 2 of the reply list is "104".
				if (!top_zhengfu.equals("")) {
					String parameter_string = "user_id="+top_zhengfu;
					String parameter_jiami = HexCipher.getInstance().encrypt(parameter_string, PrefsUtils.get(context, "qianba", "") + "");
					Map<String, String> user_top = new HashMap<String, String>();
					user_top.put("data", parameter_jiami);
					try {
						HttpUtils.doPostAsynHttp(dao, USER_STATUS_PARAMETER+ PrefsUtils.get(context, "Mid", ""), user_top,this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 39:
				// 个人中心，昨收我的
				String user_id = (String) PrefsUtils.get(context, "id_key", "");
				// An empty stored id skips the request entirely. The reply handler for this type
				// treats an empty element 0 as failure.
				if (!user_id.equals("")) {
					String user_id_string = "user_id="+user_id;
					String incoeme = HexCipher.getInstance().encrypt(user_id_string, PrefsUtils.get(context, "qianba", "") + "");
					Map<String, String> map_incoeme = new HashMap<String, String>();
					map_incoeme.put("data", incoeme);
					try {
						HttpUtils.doPostAsynHttp(dao, YESTERDAY_INCOME+ PrefsUtils.get(context, "Mid", ""), map_incoeme,this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 40:
				// 个人中心，累积我的
				String accumulated = (String) PrefsUtils.get(context, "id_key", "");
				// Same guard and request shape as type 39, for the accumulated-income endpoint.
				if (!accumulated.equals("")) {
					String accumulated_string = "user_id="+accumulated;
					String accumulated_income = HexCipher.getInstance().encrypt(accumulated_string, PrefsUtils.get(context, "qianba", "") + "");
					Map<String, String> map_accumulated = new HashMap<String, String>();
					map_accumulated.put("data", accumulated_income);
					try {
						HttpUtils.doPostAsynHttp(dao, ACCUMULATED_INCOME+ PrefsUtils.get(context, "Mid", ""), map_accumulated,this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 41:
				// 个人中心，充值
				String recharge = dao.getParams().toString();
				String recharge_jiami = HexCipher.getInstance().encrypt(recharge, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_recharge = new HashMap<String, String>();
				map_recharge.put("data", recharge_jiami);
				try {
					HttpUtils.doPostAsynHttp(dao, RECHARGE+ PrefsUtils.get(context, "Mid", ""), map_recharge,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 48:
				// 个人中心，提现　我要提现，请求支持提现的银行卡列表数据
				String withdrals = dao.getParams().toString();
				String withdrals_jiami = HexCipher.getInstance().encrypt(withdrals, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_withdrals = new HashMap<String, String>();
				map_withdrals.put("data", withdrals_jiami);
				try {
					// The reply comes back as a Base_Cumulatie_Bank list, or as onFail with the
					// server message when element 0 is "Error".
					HttpUtils.doPostAsynHttp(dao, WITHDRAWALS+ PrefsUtils.get(context, "Mid", ""), map_withdrals,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 49:
				// 个人中心，签到
				String check = (String) PrefsUtils.get(context, "id_key", "");
				String check_string = "user_id="+check;
				String check_jiami = HexCipher.getInstance().encrypt(check_string, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_check = new HashMap<String, String>();
				map_check.put("data", check_jiami);
				try {
					HttpUtils.doPostAsynHttp(dao, CHECK+ PrefsUtils.get(context, "Mid", ""), map_check,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 50:
				// 个人中心，提现账户
				String withdrawals_static = (String) PrefsUtils.get(context, "id_key", "");
				String withdrawals_static_string = "user_id="+withdrawals_static;
				String withdrwals_static = HexCipher.getInstance().encrypt(withdrawals_static_string, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_withdrawals_static = new HashMap<String, String>();
				map_withdrawals_static.put("data", withdrwals_static);
				try {
					HttpUtils.doPostAsynHttp(dao, WITHDRAWALS_STATIC+ PrefsUtils.get(context, "Mid", ""), map_withdrawals_static,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 51:
				// 个人中心，展示所有支持的银行卡
				String list_bank_cards = dao.getParams().toString();
				String list_bank_cards_jiami = HexCipher.getInstance().encrypt(list_bank_cards, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_list_bank_cards = new HashMap<String, String>();
				map_list_bank_cards.put("data", list_bank_cards_jiami);
				try {
					HttpUtils.doPostAsynHttp(dao, LIST_BANK_CARDS+ PrefsUtils.get(context, "Mid", ""), map_list_bank_cards,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 52:
				// 个人中心，冻结资金
				String freezing_funds = (String) PrefsUtils.get(context, "id_key","");
				try {
					// The id goes straight onto the URL in place of the Mid, and null is passed
					// for the form map, so no data field is sent. Case 52 reports success without
					// reading the reply.
					HttpUtils.doPostAsynHttp(dao, FREEZING_FUNDS+ freezing_funds, null,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 53:
				// 个人中心，定期所有计划的列表数据
				String periodic_plans = dao.getParams().toString();
				String periodic_plans_jiami = HexCipher.getInstance().encrypt(periodic_plans,PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_periodic_plans = new HashMap<String, String>();
				map_periodic_plans.put("data", periodic_plans_jiami);
				try {
					HttpUtils.doPostAsynHttp(dao, PERIODIC_PLANS+ PrefsUtils.get(context, "Mid", ""), map_periodic_plans,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 54:
				// 个人中心，活期计划
				String current = dao.getParams().toString();
				String current_jiami = HexCipher.getInstance().encrypt(current, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_current = new HashMap<String, String>();
				map_current.put("data", current_jiami);
				try {
					HttpUtils.doPostAsynHttp(dao, CURRENT+ PrefsUtils.get(context, "Mid", ""), map_current,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 55:
				// 个人中心，活期计划
				String current_all = dao.getParams().toString();
				String current_all_jiami = HexCipher.getInstance().encrypt(current_all, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_current_all = new HashMap<String, String>();
				map_current_all.put("data", current_all_jiami);
				try {
					HttpUtils.doPostAsynHttp(dao, CURRENT_ALL+ PrefsUtils.get(context, "Mid", ""), map_current_all,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 56:
				// 个人中心，资金流水
				String capital_flow = dao.getParams().toString();
				String capital_flow_jiami = HexCipher.getInstance().encrypt(capital_flow, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_capital_flow = new HashMap<String, String>();
				map_capital_flow.put("data", capital_flow_jiami);
				try {
					HttpUtils.doPostAsynHttp(dao, CAPITAL_FLOW+ PrefsUtils.get(context, "Mid", ""), map_capital_flow,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 57:
				// 个人中心，消息
				String message_list = dao.getParams().toString();
				String message_list_jiami = HexCipher.getInstance().encrypt(message_list, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_message_list = new HashMap<String, String>();
				map_message_list.put("data", message_list_jiami);
				try {
					HttpUtils.doPostAsynHttp(dao, MESSAGE_LIST+ PrefsUtils.get(context, "Mid", ""), map_message_list,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 64:
				// 资金退出申请
				String demand_withrawal_string = dao.getParams().toString();
				String demand_withrawal_jiami = HexCipher.getInstance().encrypt(demand_withrawal_string,PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_demand_withrawal = new HashMap<String, String>();
				map_demand_withrawal.put("data", demand_withrawal_jiami);
				try {
					HttpUtils.doPostAsynHttp(dao, DEMAND_WITHRAWAL+PrefsUtils.get(context, "Mid", ""),map_demand_withrawal,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 65:
				// 资金退出申请确定提交
				String demand_withrawal_true_string = dao.getParams().toString();
				String demand_withrawal_true_jiami = HexCipher.getInstance().encrypt(demand_withrawal_true_string,PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_demand_withrawal_true = new HashMap<String, String>();
				map_demand_withrawal_true.put("data", demand_withrawal_true_jiami);
				try {
					HttpUtils.doPostAsynHttp(dao, DEMAND_WITHRAWALTRUE+PrefsUtils.get(context, "Mid", ""),map_demand_withrawal_true,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 66:
				// 支付结果（成功）
				String success_payment_string = dao.getParams().toString();
				String success_payment_jiami = HexCipher.getInstance().encrypt(success_payment_string,PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_success_payment = new HashMap<String, String>();
				map_success_payment.put("data", success_payment_jiami);
				try {
					HttpUtils.doPostAsynHttp(dao, SUCCESS_PAYMENT+PrefsUtils.get(context, "Mid", ""),map_success_payment,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 67:
				// 协议
				try {
					// Posts to the fixed agreement URL with an empty extra path. Case 67 returns
					// the raw reply.
					HttpUtils.doPostAsynHttpWebView(dao, XIEYI, "", this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 68:
				// 轮播图ID
					try {
						// The path ends in the stored Mid followed by "/pid/1". Case 68 returns
						// the raw reply unparsed.
						HttpUtils.doPostAsynHttpWebView(dao, LUNBOTU_ID+PrefsUtils.get(context, "Mid", "")+"/pid/1", "", this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
			case 69:
				// 手机号修改验证码接口
				String Phone = dao.getParams().toString();
				String Phone_result = HexCipher.getInstance().encrypt(Phone, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_Phone = new HashMap<String, String>();
				map_Phone.put("data", Phone_result);
				try {
					HttpUtils.doPostAsynHttp(dao, PHONE+PrefsUtils.get(context, "Mid", ""),map_Phone,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 70:
				// 修改手机号
				String Phone_new = dao.getParams().toString();
				String Phone_new_result = HexCipher.getInstance().encrypt(Phone_new, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_Phone_new = new HashMap<String, String>();
				map_Phone_new.put("data", Phone_new_result);
				try {
					HttpUtils.doPostAsynHttp(dao, PHONE_NEW+PrefsUtils.get(context, "Mid", ""),map_Phone_new,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 71:
				// 修改登入密码验证原手机号
				String old_password = dao.getParams().toString();
				String old_password_result = HexCipher.getInstance().encrypt(old_password, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_old_password = new HashMap<String, String>();
				map_old_password.put("data", old_password_result);
				try {
					HttpUtils.doPostAsynHttp(dao, OLD_PASSWORD+PrefsUtils.get(context, "Mid", ""),map_old_password,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 72:
				// 修改登入密码
				String new_password = dao.getParams().toString();
				String new_password_result = HexCipher.getInstance().encrypt(new_password, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_new_password = new HashMap<String, String>();
				map_new_password.put("data", new_password_result);
				try {
					HttpUtils.doPostAsynHttp(dao, NEW_PASSWORD+PrefsUtils.get(context, "Mid", ""),map_new_password,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 73:
				// 提现绑定银行卡
				String success_bangka = dao.getParams().toString();
				String success_bangka_result = HexCipher.getInstance().encrypt(success_bangka, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_success_bangka = new HashMap<String, String>();
				map_success_bangka.put("data", success_bangka_result);
				try {
					HttpUtils.doPostAsynHttp(dao, SUCCESS_BANGKA+PrefsUtils.get(context, "Mid", ""),map_success_bangka,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 80:
				// 设置页面退出登录
				String seting_logout = dao.getParams().toString();
				// The key is taken with toString() instead of + "". For a stored string both give
				// the same text.
				String seting_logout_result = HexCipher.getInstance().encrypt(seting_logout, PrefsUtils.get(context, "qianba", "").toString());
				Map<String, String> map_seting_logout = new HashMap<String, String>();
				map_seting_logout.put("data", seting_logout_result);
				try {
					HttpUtils.doPostAsynHttp(dao, SETING_LOGOUT+PrefsUtils.get(context, "Mid", ""),map_seting_logout,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 81:
				// 绑定银行卡
				String binding = dao.getParams().toString();
				String binding_jiami = HexCipher.getInstance().encrypt(binding, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_binding = new HashMap<String, String>();
				map_binding.put("data", binding_jiami);
				try {
					HttpUtils.doPostAsynHttp(dao, BINDING+PrefsUtils.get(context, "Mid", ""),map_binding,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 82:
				// 设置支付密码（获取短信验证码）
				String set_zhifu = dao.getParams().toString();
				String set_zhifu_jiami = HexCipher.getInstance().encrypt(set_zhifu, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_zhifu = new HashMap<String, String>();
				map_zhifu.put("data", set_zhifu_jiami);
				try {
					HttpUtils.doPostAsynHttp(dao, SET_ZHIFU+PrefsUtils.get(context, "Mid", ""),map_zhifu,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 83:
				// 设置支付密码（获取已绑定的银行信息）
				String set_binding_bank = dao.getParams().toString();
				String set_binding_bank_jiami = HexCipher.getInstance().encrypt(set_binding_bank, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_binding_bank = new HashMap<String, String>();
				map_binding_bank.put("data", set_binding_bank_jiami);
				try {
					HttpUtils.doPostAsynHttp(dao, SET_BINDING_BANK+PrefsUtils.get(context, "Mid", ""),map_binding_bank,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 84:
				// 设置支付密码
				String geng_zhi_password = dao.getParams().toString();
				String geng_zhi_password_jiami = HexCipher.getInstance().encrypt(geng_zhi_password, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_geng_zhi_password = new HashMap<String, String>();
				map_geng_zhi_password.put("data", geng_zhi_password_jiami);
				try {
					HttpUtils.doPostAsynHttp(dao, GENG_ZHI_PASSWORD+PrefsUtils.get(context, "Mid", ""),map_geng_zhi_password,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 85:
				// 获取现金红包列表
				String red_user_list = dao.getParams().toString();
				String red_user_list_jiami = HexCipher.getInstance().encrypt(red_user_list, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_red_user_list = new HashMap<String, String>();
				map_red_user_list.put("data", red_user_list_jiami);
				try {
					// Sent through doPostAsyn1 with the field name "data", like types 16 and 21.
					HttpUtils.doPostAsyn1(dao, RED_USER_LIST+PrefsUtils.get(context, "Mid", "").toString(),"data",red_user_list_jiami,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				case 86:
					// 邀请的好友列表
					String friends = dao.getParams().toString();
					String friends_jiami = HexCipher.getInstance().encrypt(friends, PrefsUtils.get(context, "qianba", "") + "");
				Map<String, String> map_friends = new HashMap<String, String>();
				map_friends.put("data", friends_jiami);
				try {
					HttpUtils.doPostAsynHttp(dao, FRIENDS+PrefsUtils.get(context, "Mid", ""),map_friends,this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// A type with no case here sends nothing and never calls the dao.
			default:
				break;
			}
		}
	}


	/**
	 * Receives the reply text for a request sent above. The dao carries the same interfaceType,
	 * which picks the decoder. Each branch makes at most one dao callback. Where a catch only
	 * prints the stack trace, a parse failure leaves the caller with no callback at all.
	 */
	@Override
	public void onRequestComplete(ShortConnectionResponseDAO dao, String result) {
		switch (dao.interfaceType) {
		case 1:
			// The startup reply is parsed whole by Http_JSON.getJSON, with no decryption. The
			// resulting entity is kept in a field and also passed to the dao.
			entity_Start_Up = Http_JSON.getInstance().getJSON(result);
			dao.onSuccess(entity_Start_Up);
			break;
		case 2:
			//轮播图
			List<String> list_lunbotu = Http_JSON.getInstance().getLunBo(result);
				try {
					String lunbotu = list_lunbotu.get(0);
					// Replies are decrypted with the key stored under "houqi", while their
					// requests were encrypted with the key stored under "qianba".
					String la_jiemi = PrefsUtils.get(context, "houqi", "") +"";
					String jiemiresult = HexCipher.getInstance().decrypt(lunbotu, la_jiemi);
					Shouye_LunBoTu_info lunBoTu_info = new Shouye_LunBoTu_info();
					// The decrypted text must be a JSON object with string fields code and num and
					// an array data. Any missing field throws JSONException, and nothing is
					// reported to the dao.
					JSONObject jsonobject = new JSONObject(jiemiresult);
					lunBoTu_info.setCode(jsonobject.getString("code"));
					lunBoTu_info.setNum(jsonobject.getString("num"));
					JSONArray array = jsonobject.getJSONArray("data");
					lunBoTu_info.setData(array);
					dao.onSuccess(lunBoTu_info);
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
		case 3:
			//中部（世界走势）
			List<String> list_zhongbutu = Http_JSON.getInstance().getZhongbu(result);
			try {
				String zhongbu = list_zhongbutu.get(0);
				// This branch alone decrypts with the "qianba" key rather than "houqi".
				String la_jiemi = PrefsUtils.get(context, "qianba", "") +"";
				String jiemiresult = HexCipher.getInstance().decrypt(zhongbu, la_jiemi);
				JSONObject jsonObject = new JSONObject(jiemiresult);
				Shouye_ZhongBu_info lunBoTu_info = new Shouye_ZhongBu_info();
				lunBoTu_info.setCode(jsonObject.getString("code"));
				lunBoTu_info.setNum(jsonObject.getString("num"));
				JSONArray array = jsonObject.getJSONArray("data");
				lunBoTu_info.setData(array);
				dao.onSuccess(lunBoTu_info);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:
			//首页通知部分
			List<String> list_gonggao = Http_JSON.getInstance().getGongao(result);
			try {
				String LOGIN_PASSWORD_gonggao = PrefsUtils.get(context, "houqi", "")+"";
				String jiemiresult = HexCipher.getInstance().decrypt(list_gonggao.get(0), LOGIN_PASSWORD_gonggao);
				JSONObject jsonobject = new JSONObject(jiemiresult);
				// The new object is stored in the shared field before being filled, so after a
				// parse failure the field keeps a partly filled object.
				gongGao_info = new Shouye_GongGao_info();
				gongGao_info.setCode(jsonobject.getString("code"));
				gongGao_info.setNum(jsonobject.getString("num"));
				JSONArray array = jsonobject.getJSONArray("data");
				gongGao_info.setData(array);
				dao.onSuccess(gongGao_info);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 5:
			//无中部选项目时候,产品部分
			List<String> list_list_botton = Http_JSON.getInstance().getChanPin(result);
			try {
				String la_gonggao =  PrefsUtils.get(context, "houqi", "") +"";
				String la_jiemi = HexCipher.getInstance().decrypt(list_list_botton.get(0), la_gonggao);
				JSONObject jsonObject = new JSONObject(la_jiemi);
				Shouye_ChanPin_info sy_ChanPin_info = new Shouye_ChanPin_info();
				sy_ChanPin_info.setCode(jsonObject.getString("code"));
				sy_ChanPin_info.setNum(jsonObject.getString("num"));
				JSONArray array = jsonObject.getJSONArray("data");
				sy_ChanPin_info.setData(array);
				dao.onSuccess(sy_ChanPin_info);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 6:
			//产品首页活期
			List<String> produce_home_hq = Http_JSON.getInstance().getGongao(result);
			try {
				String la_gonggao = PrefsUtils.get(context, "houqi", "") +"";
				String jiemiresult = HexCipher.getInstance().decrypt(produce_home_hq.get(0), la_gonggao);
				JSONObject jsonobject = new JSONObject(jiemiresult);
				Procude_Home_HQ huoqi = new Procude_Home_HQ();
				huoqi.setCode(jsonobject.getString("code"));
				huoqi.setNum(jsonobject.getString("num"));
				JSONArray array = jsonobject.getJSONArray("data");
				huoqi.setData(array);
				dao.onSuccess(huoqi);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 7:
			//产品首页定期
			List<String> produce_home_dq = Http_JSON.getInstance().getGongao(result);
			try {
				String la_gonggao = PrefsUtils.get(context, "houqi", "") +"";
				String jiemiresult = HexCipher.getInstance().decrypt(produce_home_dq.get(0), la_gonggao);
				JSONObject jsonobject = new JSONObject(jiemiresult);
				Procude_Home_DQ dingqi = new Procude_Home_DQ();
				dingqi.setCode(jsonobject.getString("code"));
				dingqi.setNum(jsonobject.getString("num"));
				JSONArray array = jsonobject.getJSONArray("data");
				dingqi.setData(array);
				dao.onSuccess(dingqi);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 8:
			
			//首页通知部分的详情请求
			dao.onSuccess(result);
			break;
		case 9:
			//通知部分的list列表请求
			List<String> list = Http_JSON.getInstance().getPublic(result);
			try {
				String notice_list_string = list.get(0);
				String notice_list = PrefsUtils.get(context, "houqi", "") + "";
				String notice_list_daniu = HexCipher.getInstance().decrypt(notice_list_string, notice_list);
				Base_Notice_List notice_List = new Base_Notice_List();
				JSONObject jsonObject = new JSONObject(notice_list_daniu);
				// The data array is turned into text and parsed again, giving a separate JSONArray
				// with the same content.
				String state = jsonObject.getJSONArray("data").toString();
				notice_List.setCode(jsonObject.getString("code"));
				notice_List.setNum(jsonObject.getString("num"));
				List<Map<String, String>> maps = new ArrayList<Map<String,String>>();
				JSONArray array = new JSONArray(state);
			
				// Each item keeps only abstract, id, inputtime and title as strings. An item
				// missing any of them throws JSONException and drops the whole list.
				for (int i = 0; i < array.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					// optJSONObject returns null for an item that is not an object. The getString
					// on the next line then throws NullPointerException, which the broad catch
					// absorbs.
					JSONObject jsonObject2 = array.optJSONObject(i);
					map.put("abstract", jsonObject2.getString("abstract").toString());
					map.put("id", jsonObject2.getString("id").toString());
					map.put("inputtime", jsonObject2.getString("inputtime").toString());
					map.put("title", jsonObject2.getString("title").toString());
					maps.add(map);
				}
				notice_List.setMaps(maps);
				dao.onSuccess(notice_List);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 16:
			//产品详情
			List<String> productxq = Http_JSON.getInstance().getGongao(result);
			try {
				String la_gonggao = PrefsUtils.get(context, "houqi", "") +"";
				String jiemiresult = HexCipher.getInstance().decrypt(productxq.get(0), la_gonggao);
				JSONObject jsonobject = new JSONObject(jiemiresult);
				Procude_XiangQing xiangqing = new Procude_XiangQing();
				xiangqing.setCode(jsonobject.getString("code"));
				xiangqing.setNum(jsonobject.getString("num"));
				JSONArray array = jsonobject.getJSONArray("data");
				xiangqing.setData(array);
				dao.onSuccess(xiangqing);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 17:
			//登入接口
			List<String> loging = Http_JSON.getInstance().getPublic(result);
			// A failed login shows up as element 0 equal to "Error", and the server message in
			// element 1 becomes the exception text.
			if (loging.get(0).equals("Error")) {
				Exception exception = new Exception(loging.get(1));
				dao.onFail(exception);
			} else {
				try {
					String string3 = loging.get(0);
					String string2 = PrefsUtils.get(context, "houqi", "") +"" ;
					String result_loging = HexCipher.getInstance().decrypt(string3, string2);
					JSONObject jsonObject = new JSONObject(result_loging);
					Base_LogIng base_LogIng = new Base_LogIng();
					base_LogIng.setCode(jsonObject.getString("code"));
					base_LogIng.setNum(jsonObject.getString("num"));
					// jsonObject.get("data") is turned into text and parsed as an array, so a data
					// value that is not an array throws JSONException and ends in onFail.
					JSONArray array = new JSONArray(jsonObject.get("data").toString());
					List<Map<String, String>> maps =  new ArrayList<Map<String,String>>();
					// Each user record becomes one string map with a fixed set of keys. Every key
					// must be present, or getString throws and the dao receives that JSONException
					// through onFail.
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject2 = array.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("id", jsonObject2.getString("id"));
						map.put("user_name", jsonObject2.getString("user_name"));
						map.put("login_pwd", jsonObject2.getString("login_pwd"));
						map.put("real_name", jsonObject2.getString("real_name"));
						map.put("state", jsonObject2.getString("state"));
						map.put("moblie", jsonObject2.getString("moblie"));
						map.put("sex", jsonObject2.getString("sex"));
						map.put("age", jsonObject2.getString("age"));
						map.put("idcard", jsonObject2.getString("idcard"));
						map.put("idcard_true", jsonObject2.getString("idcard_true"));
						map.put("mico", jsonObject2.getString("mico"));
						map.put("sys_source", jsonObject2.getString("sys_source"));
						map.put("friend_id", jsonObject2.getString("friend_id"));
						map.put("creat_time", jsonObject2.getString("creat_time"));
						map.put("canlogin", jsonObject2.getString("canlogin"));
						map.put("cashing", jsonObject2.getString("cashing"));
						map.put("marryed", jsonObject2.getString("marryed"));
						map.put("type", jsonObject2.getString("type"));
						map.put("paypwd", jsonObject2.getString("paypwd"));
						map.put("shoushi", jsonObject2.getString("shoushi"));
						maps.add(map);
					}
					base_LogIng.setMaps(maps);
					dao.onSuccess(base_LogIng);
				} catch (IOException e) {
					e.printStackTrace();
					dao.onFail(e);
				} catch (JSONException e) {
					e.printStackTrace();
					dao.onFail(e);
				}
			}
			break;
		case 19:
			//注册验证码
			List<String> register_code = Http_JSON.getInstance().getPublic(result);
			// Only "OK" counts as success. Element 1 becomes either the success text or the
			// failure message.
			if (register_code.get(0).equals("OK")) {
				String string = register_code.get(1);
				dao.onSuccess(string);
			} else {
				Exception exception = new Exception(register_code.get(1));
				dao.onFail(exception);
			}
			break;
		case 20:
			// Judged the same way as type 19: "OK" or not, with element 1 as the text in both
			// outcomes.
			List<String> register = Http_JSON.getInstance().getPublic(result);
			if (register.get(0).equals("OK")) {
				dao.onSuccess(register.get(1));
			} else {
				Exception exception = new Exception(register.get(1));
				dao.onFail(exception);
			}
			break;
		case 21:
			// An "Error" status fails with element 1. Anything else is decrypted and searched for
			// an id.
			List<String> set_password = Http_JSON.getInstance().getPublic(result);
			try {
				// The constant is compared first, so a null element 0 does not throw here.
				if ("Error".equals(set_password.get(0))) {
					Exception exception = new Exception(set_password.get(1));
					dao.onFail(exception);
				} else {
					String string2 = PrefsUtils.get(context, "houqi", "")+"";
					String result_loging = HexCipher.getInstance().decrypt(set_password.get(0), string2);
					JSONObject jsonObject = new JSONObject(result_loging);
					String string = "";
					JSONArray array = new JSONArray(jsonObject.get("data").toString());
					// The loop keeps overwriting string, so the result is the id of the last item.
					// For items with ids 5, 8 and 9 it returns "9"; an empty array returns "".
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject2 = array.getJSONObject(i);
						string = jsonObject2.getString("id");
					}
					dao.onSuccess(string);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 22:
			// Decoded like type 21: the id of the last data item, or "" for an empty array.
			List<String> back_password = Http_JSON.getInstance().getPublic(result);
			try {
				if (back_password.get(0).equals("Error")) {
					Exception exception = new Exception(back_password.get(1));
					dao.onFail(exception);
				} else {
					String string2 = PrefsUtils.get(context, "houqi", "")+"";
					String result_back_password = HexCipher.getInstance().decrypt(back_password.get(0), string2);
					JSONObject jsonObject = new JSONObject(result_back_password);
					String string = "";
					JSONArray array = new JSONArray(jsonObject.get("data").toString());
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject2 = array.getJSONObject(i);
						string = jsonObject2.getString("id");
					}
					dao.onSuccess(string);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 23:
			//发现页精彩活动
			try {
				// Discovery replies are parsed straight from the text as JSON with code, num and
				// data, without Http_JSON or decryption. Types 24, 25, 32 and 33 repeat this shape
				// with their own classes.
				JSONObject jsonObject = new JSONObject(result);
				Find_JCHD_info jingcai = new Find_JCHD_info();
				jingcai.setCode(jsonObject.getString("code"));
				jingcai.setNum(jsonObject.getString("num"));
				jingcai.setData(jsonObject.getJSONArray("data"));
				dao.onSuccess(jingcai);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 24:
			//发现页公司介绍
			try {
				JSONObject jsonObject = new JSONObject(result);
				// The variable name is shared with type 23, but the result class here is
				// Find_GSJS_info.
				Find_GSJS_info jingcai = new Find_GSJS_info();
				jingcai.setCode(jsonObject.getString("code"));
				jingcai.setNum(jsonObject.getString("num"));
				jingcai.setData(jsonObject.getJSONArray("data"));
				dao.onSuccess(jingcai);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 25:
			//发现页媒体报告
			try {
				JSONObject jsonObject = new JSONObject(result);
				Find_MTBG_info jingcai = new Find_MTBG_info();
				jingcai.setCode(jsonObject.getString("code"));
				jingcai.setNum(jsonObject.getString("num"));
				jingcai.setData(jsonObject.getJSONArray("data"));
				dao.onSuccess(jingcai);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			case 32:
				//发现页最新消息
				try {
					// Same plain-JSON decoding as type 23, into Find_ZXXX_info.
					JSONObject jsonObject = new JSONObject(result);
					Find_ZXXX_info jingcai = new Find_ZXXX_info();
					jingcai.setCode(jsonObject.getString("code"));
					jingcai.setNum(jsonObject.getString("num"));
					jingcai.setData(jsonObject.getJSONArray("data"));
					dao.onSuccess(jingcai);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		case 33:
			//发现页安全保障
			try {
				JSONObject jsonObject = new JSONObject(result);
				Find_AQBZ_info jingcai = new Find_AQBZ_info();
				jingcai.setCode(jsonObject.getString("code"));
				jingcai.setNum(jsonObject.getString("num"));
				jingcai.setData(jsonObject.getJSONArray("data"));
				dao.onSuccess(jingcai);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 34:
			//个人中心设置头像
			String touxiangres = ""+dao.getParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("user_id", "93");
			// The value of the second '&'-separated pair becomes myico. For "a=1&myico=p.png" that
			// is "p.png". Params with no '&', or no '=' in the second pair, throw
			// ArrayIndexOutOfBoundsException before the try, out of this method.
			String[] myicos = touxiangres.split("&");
			String myicos_res = myicos[1].split("=")[1];
			map.put("myico", myicos_res);
			try {
				// Http.postRequest hands back text that is parsed on the next line. This branch
				// therefore sends a second request from inside the callback and uses its result
				// before going on.
				String shezhi = Http.postRequest(SET_TOUXIANG+ PrefsUtils.get(context, "Mid", ""),map);
				JSONObject object_shezhi = new JSONObject(shezhi);
				// Both outcomes go through onSuccess. Only the message text tells the caller
				// whether the "Key" field was "OK".
				if("OK".equals(object_shezhi.getString("Key"))){
					dao.onSuccess("头像修改成功");
				}else{
					dao.onSuccess("头像修改失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 35:
			//个人中心设置首页显示
			String shezhires = ""+dao.getParams();
			try {
					Map<String, String> set_shezhi = new HashMap<String, String>();
					// Takes the value after the first '=' in the params; for "show=1" that is "1".
					String shezhi_result = shezhires.split("=")[1];
					// This branch encrypts with the "houqi" key, the one the other branches use
					// for decrypting.
					String result_shezhishouye = HexCipher.getInstance().encrypt(shezhi_result,PrefsUtils.get(context, "houqi", "")+"");
					set_shezhi.put("data",result_shezhishouye);
					String shezhiresq = Http.postRequest(SET_SHOUYE+PrefsUtils.get(context, "Mid", ""), set_shezhi);
					// The reply is parsed and then discarded. No path in this branch calls the
					// dao, and exceptions are only printed.
					new JSONObject(shezhiresq);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 36:
			//个人中心，设置认证
			List<String> set_renzheng = Http_JSON.getInstance().getPublic(result);
			try {
				// Any element 0 other than "Error" counts as success, reported with a fixed
				// message instead of reply data.
				if ("Error".equals(set_renzheng.get(0).toString())) {
					Exception exception = new Exception(set_renzheng.get(1).toString());
					dao.onFail(exception);
				} else {
					dao.onSuccess("绑定成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			case 37:
				//个人中心，顶部
                List<String> list_cenrtet_top = Http_JSON.getInstance().getPublic(result);
				try {
					String result_back_password = HexCipher.getInstance().decrypt(list_cenrtet_top.get(0), PrefsUtils.get(context, "houqi", "")+"");
					JSONObject jsonObject = new JSONObject(result_back_password);
					JSONArray array = new JSONArray(jsonObject.get("data").toString());
                	Base_Cenrtet_Top base_Cenrtet_Top = new Base_Cenrtet_Top();
					// Every item writes the same fields of one object, so with several items the
					// dao receives the last item's values. An empty array yields an object with
					// nothing set.
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject2 = array.getJSONObject(i);
						base_Cenrtet_Top.setId(jsonObject2.getString("id"));
						base_Cenrtet_Top.setLoad_earnings(jsonObject2.getString("load_earnings"));
						base_Cenrtet_Top.setTotal_money(jsonObject2.getString("total_money"));
						base_Cenrtet_Top.setLock_money(jsonObject2.getString("lock_money"));
						base_Cenrtet_Top.setNeed_repay_amount(jsonObject2.getString("need_repay_amount"));
						base_Cenrtet_Top.setMoney(jsonObject2.getString("money"));
						base_Cenrtet_Top.setYesterday(jsonObject2.getString("yesterday"));
						base_Cenrtet_Top.setIdcardpassed(jsonObject2.getString("idcardpassed"));
						base_Cenrtet_Top.setReal_name(jsonObject2.getString("real_name"));
						base_Cenrtet_Top.setMobile(jsonObject2.getString("mobile"));
						base_Cenrtet_Top.setBankcardnum(jsonObject2.getString("bankcardnum"));
                    }
					dao.onSuccess(base_Cenrtet_Top);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 38:
				//个人中心，用户状态
                List<String> user = Http_JSON.getInstance().getPublic(result);
				// Element 2 of the list is compared with "104". On that value the dao receives the
				// element 1 text instead of a Base_User_Parameter, so callers must handle either
				// type. A list with fewer than three elements throws IndexOutOfBoundsException
				// here.
				if(!user.get(2).equals("104")){
				try {
					String result_back_password = HexCipher.getInstance().decrypt(user.get(0), PrefsUtils.get(context, "houqi", "")+"");
					JSONObject jsonObject = new JSONObject(result_back_password);
					JSONArray array = new JSONArray(jsonObject.get("data").toString());
					Base_User_Parameter base_User_Parameter = new Base_User_Parameter();
					// As in type 37, the last item's values win; real_name is set twice from the
					// same key.
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject2 = array.getJSONObject(i);
						base_User_Parameter.setId(jsonObject2.getString("id"));
						base_User_Parameter.setReal_name(jsonObject2.getString("real_name"));
						base_User_Parameter.setMoblie(jsonObject2.getString("moblie"));
						base_User_Parameter.setIdcard(jsonObject2.getString("idcard"));
						base_User_Parameter.setIdcard_true(jsonObject2.getString("idcard_true"));
						base_User_Parameter.setCanlogin(jsonObject2.getString("canlogin"));
						base_User_Parameter.setCashing(jsonObject2.getString("cashing"));
						base_User_Parameter.setBankcardnum(jsonObject2.getString("bankcardnum"));
						base_User_Parameter.setReal_name(jsonObject2.getString("real_name"));
						base_User_Parameter.setHaspaypwd(jsonObject2.getString("haspaypwd"));
					}
					dao.onSuccess(base_User_Parameter);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}else{
					// This String is passed to onSuccess on the same path that otherwise carries a
					// Base_User_Parameter.
					dao.onSuccess(user.get(1));
				}
				break;
			case 39:
				//个人中心，昨收我的
                List<String> income = Http_JSON.getInstance().getPublic(result);
                // Here an empty element 0, not "Error", signals failure, with element 1 as the
                // message.
                if(!income.get(0).toString().equals("")){
					try {
						String result_back_password = HexCipher.getInstance().decrypt(income.get(0), PrefsUtils.get(context, "houqi", "")+"");
						JSONObject jsonObject = new JSONObject(result_back_password);
						JSONArray array = new JSONArray(jsonObject.get("data").toString());
						List<Map<String, String>> list2 = new ArrayList<Map<String,String>>();
						Base_yesterday_income base_yesterday_income = new Base_yesterday_income();
						// Each income entry keeps gains and gtime as strings, in reply order.
						for (int i = 0; i < array.length(); i++) {
							Map<String, String> map2 = new HashMap<String, String>();
							JSONObject jsonObject2 = array.getJSONObject(i);
							map2.put("gains", jsonObject2.getString("gains"));
							map2.put("gtime", jsonObject2.getString("gtime"));
							list2.add(map2);
						}
						base_yesterday_income.setMaps(list2);
						dao.onSuccess(base_yesterday_income);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					// The failure message comes from element 1, so the list must hold at least two
					// elements.
					String string = income.get(1).toString();
					Exception exception = new Exception(string);
					dao.onFail(exception);
				}
				
				break;
			case 40:
				//个人中心，累积我的
                List<String> accumulated = Http_JSON.getInstance().getPublic(result);
                // Same empty-element-0 failure test as type 39.
                if(!accumulated.get(0).toString().equals("")){
					try {
						String result_back_password = HexCipher.getInstance().decrypt(accumulated.get(0), PrefsUtils.get(context, "houqi", "")+"");
						JSONObject jsonObject = new JSONObject(result_back_password);
						JSONArray array = new JSONArray(jsonObject.get("data").toString());
						List<Map<String, String>> list2 = new ArrayList<Map<String,String>>();
						Base_Accumulated_Income accumulated_Income = new Base_Accumulated_Income();
						// Each entry carries current and fixed amounts and earnings under the keys
						// hqamount, hqearnings, dqamount and dqearnings.
						for (int i = 0; i < array.length(); i++) {
							Map<String, String> map2 = new HashMap<String, String>();
							JSONObject jsonObject2 = array.getJSONObject(i);
							map2.put("hqamount", jsonObject2.getString("hqamount"));
							map2.put("hqearnings", jsonObject2.getString("hqearnings"));
							map2.put("dqamount", jsonObject2.getString("dqamount"));
							map2.put("dqearnings", jsonObject2.getString("dqearnings"));
							list2.add(map2);
						}
						accumulated_Income.setMaps(list2);
						dao.onSuccess(accumulated_Income);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					String string = accumulated.get(1).toString();
					Exception exception = new Exception(string);
					dao.onFail(exception);
				}
				
				break;
			case 41:
				//个人中心，充值
                List<String> recharge = Http_JSON.getInstance().getPublic(result);
                // Here the failure test is element 0 equal to "Error"; anything else is decrypted.
                if(!recharge.get(0).toString().equals("Error")){
                	 String result_back_password;
					try {
						result_back_password = HexCipher.getInstance().decrypt(recharge.get(0), PrefsUtils.get(context, "houqi", "")+"");
						JSONObject jsonObject = new JSONObject(result_back_password);
                
						JSONArray array = jsonObject.getJSONArray("data");
					
                    // Only the first data item is read. An empty array throws JSONException, which
                    // is printed with no callback.
                    JSONObject jsonObject2 = array.getJSONObject(0);
                    // Example: retCode "0000" with payurl "P", tradeNo "T1" and retMsg "M" gives
                    // "P?tradeNo=T1&retMsg=M&retCode=0000".
                    if(jsonObject2.getString("retCode").toString().equals("0000")){
                    	String string = jsonObject2.getString("payurl")+"?tradeNo="+jsonObject2.getString("tradeNo")+"&retMsg="+jsonObject2.getString("retMsg")+"&retCode="+jsonObject2.getString("retCode");
                    	dao.onSuccess(string);
					}else{
						// Any other retCode passes only retMsg, again through onSuccess, so the
						// caller tells the two outcomes apart by the text.
						String string = jsonObject2.getString("retMsg");
						dao.onSuccess(string);
					}
                	} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					String string = recharge.get(1).toString();
					Exception exception = new Exception(string);
					dao.onFail(exception);
				}
				
				break;
			case 48:
				//个人中心，提现　我要提现，请求支持提现的银行卡列表数据
                List<String> withdrawals = Http_JSON.getInstance().getPublic(result);
                // An "Error" status fails with element 1. Otherwise the card list is decrypted and
                // copied.
                if(!withdrawals.get(0).toString().equals("Error")){
					try {
						String result_back_password = HexCipher.getInstance().decrypt(withdrawals.get(0), PrefsUtils.get(context, "houqi", "")+"");
						JSONObject object2 = new JSONObject(result_back_password);
						JSONArray array  = new JSONArray(object2.get("data").toString());
						Base_Cumulatie_Bank cumulatie_Bank = new Base_Cumulatie_Bank();
						List<Map<String, String>> maps = new ArrayList<Map<String,String>>();
						// Each bank entry copies twelve string fields. Missing any one of them
						// throws JSONException and drops the whole list.
						for (int i = 0; i < array.length(); i++) {
							Map<String, String> map2 = new HashMap<String, String>();
							JSONObject object3 = array.getJSONObject(i);
							map2.put("countMoney", object3.getString("countMoney"));
							map2.put("crashMoney", object3.getString("crashMoney"));
							map2.put("incomeMoney", object3.getString("incomeMoney"));
							map2.put("bank_id",object3.getString("bank_id"));
							map2.put("bankcard",object3.getString("bankcard"));
							map2.put("icon",object3.getString("icon"));
							map2.put("micon",object3.getString("micon"));
							map2.put("bankcode",object3.getString("bankcode"));
							map2.put("mobile",object3.getString("mobile"));
							map2.put("nofee",object3.getString("nofee"));
							map2.put("bankED",object3.getString("bankED"));
							map2.put("bankname",object3.getString("bankname"));
							maps.add(map2);
						}
						cumulatie_Bank.setMaps(maps);
						dao.onSuccess(cumulatie_Bank);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					String string = withdrawals.get(1).toString();
					Exception exception = new Exception(string);
					dao.onFail(exception);
				}
				break;
			case 49:
				//个人中心，签到
                List<String> check = Http_JSON.getInstance().getPublic(result);
                // Any non-empty element 0 counts as success, and the dao gets the fixed text "OK";
                // the payload is not read.
                if(!check.get(0).toString().equals("")){
                	dao.onSuccess("OK");
				}else{
					String string = check.get(1).toString();
					Exception exception = new Exception(string);
					dao.onFail(exception);
				}
				
				break;
			case 50:
				//个人中心，提现账户
                List<String> withdrawals_static = Http_JSON.getInstance().getPublic(result);
                // Works like type 49: a non-empty element 0 becomes "OK", and an empty one fails
                // with element 1.
                if(!withdrawals_static.get(0).toString().equals("")){
					dao.onSuccess("OK");
				}else{
					String string = withdrawals_static.get(1).toString();
					Exception exception = new Exception(string);
					dao.onFail(exception);
				}
				break;
			case 51:
				//个人中心，展示所有支持的银行卡
				List<String> list_bank_cards = Http_JSON.getInstance().getPublic(result);
				try {
					// Decryption runs on element 0 directly. A reply that does not decode ends in
					// the catches, which print and make no callback.
					String result_back_password = HexCipher.getInstance().decrypt(list_bank_cards.get(0), PrefsUtils.get(context, "houqi", "")+"");
					JSONObject jsonObject = new JSONObject(result_back_password);
					JSONArray array = new JSONArray(jsonObject.get("data").toString());
					List<Map<String, String>> list2 = new ArrayList<Map<String,String>>();
					Base_List_Bank_Cards base_List_Bank_Cards = new Base_List_Bank_Cards();
					// Each supported card keeps id, name, sort, icon and edu.
					for (int i = 0; i < array.length(); i++) {
						Map<String, String> map2 = new HashMap<String, String>();
						JSONObject jsonObject2 = array.getJSONObject(i);
						map2.put("id", jsonObject2.getString("id"));
						map2.put("name", jsonObject2.getString("name"));
						map2.put("sort",jsonObject2.getString("sort"));
						map2.put("icon",jsonObject2.getString("icon"));
						map2.put("edu",jsonObject2.getString("edu"));
						list2.add(map2);
					}
					base_List_Bank_Cards.setMaps(list2);
					dao.onSuccess(base_List_Bank_Cards);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 52:
				//个人中心，冻结资金
                dao.onSuccess(true);
				break;
			case 53:
				//个人中心，定期所有计划的列表数据
                List<String> periodic_plans = Http_JSON.getInstance().getPublic(result);
				try {
					String result_back_password = HexCipher.getInstance().decrypt(periodic_plans.get(0), PrefsUtils.get(context, "houqi", "")+"");
					JSONObject jsonObject = new JSONObject(result_back_password);
					// On Android, getString also returns an array value as its JSON text. The
					// empty check therefore catches only data given as an empty string, and that
					// case fails with a fixed no-data message.
					String data = jsonObject.getString("data");
					if(data.equals("")){
						dao.onFail(new Exception("没有数据"));
					}else {
						// The data text is parsed a second time into the array walked below.
						JSONArray array = new JSONArray(jsonObject.get("data").toString());
						List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
						Base_Periodic_Plans base_Periodic_Plans = new Base_Periodic_Plans();
						// Each plan entry copies seven string fields, including the bfb and
						// progress values as text.
						for (int i = 0; i < array.length(); i++) {
							Map<String, String> map2 = new HashMap<String, String>();
							JSONObject jsonObject2 = array.getJSONObject(i);
							map2.put("deal_no", jsonObject2.getString("deal_no"));
							map2.put("accrual", jsonObject2.getString("accrual"));
							map2.put("in_date", jsonObject2.getString("in_date"));
							map2.put("in_money", jsonObject2.getString("in_money"));
							map2.put("state", jsonObject2.getString("state"));
							map2.put("bfb", jsonObject2.getString("bfb"));
							map2.put("progress", jsonObject2.getString("progress"));
							list2.add(map2);
						}
						base_Periodic_Plans.setMaps(list2);
						dao.onSuccess(base_Periodic_Plans);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 54:
				//个人中心，活期计划
                List<String> current = Http_JSON.getInstance().getPublic(result);
				try {
					String result_back_password = HexCipher.getInstance().decrypt(current.get(0), PrefsUtils.get(context, "houqi", "")+"");
					JSONObject jsonObject = new JSONObject(result_back_password);
					// The same empty-data test as type 53, which ends in onFail with the no-data
					// message.
					String data = jsonObject.getString("data");
					if(data.equals("")){
						dao.onFail(new Exception("没有数据"));
					}else {
						JSONArray array = new JSONArray(jsonObject.get("data").toString());
						List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
						Base_Current base_Current = new Base_Current();
						// Each entry keeps rate, gains, hqmoney and income as strings.
						for (int i = 0; i < array.length(); i++) {
							Map<String, String> map2 = new HashMap<String, String>();
							JSONObject jsonObject2 = array.getJSONObject(i);
							map2.put("rate", jsonObject2.getString("rate"));
							map2.put("gains", jsonObject2.getString("gains"));
							map2.put("hqmoney", jsonObject2.getString("hqmoney"));
							map2.put("income", jsonObject2.getString("income"));
							list2.add(map2);
						}
						base_Current.setMaps(list2);
						dao.onSuccess(base_Current);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		case 55:
			//个人中心，活期计划
			List<String> current_all = Http_JSON.getInstance().getPublic(result);
			try {
				// Before decrypting, this branch fails with element 1 when element 0 is "Error".
				// Most of the list-decoding branches below do the same.
				if(current_all.get(0).equals("Error")){
					dao.onFail(new Exception(current_all.get(1)));
				}else {
					String result_back_password = HexCipher.getInstance().decrypt(current_all.get(0), PrefsUtils.get(context, "houqi", "") + "");
					JSONObject jsonObject = new JSONObject(result_back_password);
					String data = jsonObject.getString("data");
					if (data.equals("")) {
						dao.onFail(new Exception("没有数据"));
					} else {
						// An empty array still produces a Base_Current_All with an empty list,
						// which is reported as success.
						JSONArray array = new JSONArray(jsonObject.get("data").toString());
						List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
						Base_Current_All base_Current_All = new Base_Current_All();
						// Each entry keeps five fields, including the locktime and locked values
						// as text.
						for (int i = 0; i < array.length(); i++) {
							Map<String, String> map2 = new HashMap<String, String>();
							JSONObject jsonObject2 = array.getJSONObject(i);
							map2.put("state", jsonObject2.getString("state"));
							map2.put("money", jsonObject2.getString("money"));
							map2.put("intime", jsonObject2.getString("intime"));
							map2.put("locktime", jsonObject2.getString("locktime"));
							map2.put("locked", jsonObject2.getString("locked"));
							list2.add(map2);
						}
						base_Current_All.setMaps(list2);
						dao.onSuccess(base_Current_All);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 56:
			//个人中心，资金流水
			List<String> capital_flow = Http_JSON.getInstance().getPublic(result);
			try {
				// Same "Error" and empty-data checks as type 55, then eleven fields per fund-flow
				// entry.
				if(capital_flow.get(0).equals("Error")){
					dao.onFail(new Exception(capital_flow.get(1)));
				}else {
					String result_back_password = HexCipher.getInstance().decrypt(capital_flow.get(0), PrefsUtils.get(context, "houqi", "") + "");
					JSONObject jsonObject = new JSONObject(result_back_password);
					String data = jsonObject.getString("data");
					if (data.equals("")) {
						dao.onFail(new Exception("没有数据"));
					} else {
						JSONArray array = new JSONArray(jsonObject.get("data").toString());
						List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
						Base_Capital_Flow base_Capital_Flow = new Base_Capital_Flow();
						// The map key order does not matter, since each entry is a HashMap.
						for (int i = 0; i < array.length(); i++) {
							Map<String, String> map2 = new HashMap<String, String>();
							JSONObject jsonObject2 = array.getJSONObject(i);
							map2.put("id", jsonObject2.getString("id"));
							map2.put("user_id", jsonObject2.getString("user_id"));
							map2.put("type", jsonObject2.getString("type"));
							map2.put("set_money", jsonObject2.getString("set_money"));
							map2.put("last_money", jsonObject2.getString("last_money"));
							map2.put("logtime", jsonObject2.getString("logtime"));
							map2.put("admind_in", jsonObject2.getString("admind_in"));
							map2.put("beizhu", jsonObject2.getString("beizhu"));
							map2.put("isout", jsonObject2.getString("isout"));
							map2.put("cash", jsonObject2.getString("cash"));
							map2.put("state", jsonObject2.getString("state"));
							list2.add(map2);
						}
						base_Capital_Flow.setMaps(list2);
						dao.onSuccess(base_Capital_Flow);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			case 57:
				//个人中心，消息
				List<String> message_list = Http_JSON.getInstance().getPublic(result);
				try {
					// Same two-stage failure checks as types 55 and 56.
					if(message_list.get(0).equals("Error")){
						dao.onFail(new Exception(message_list.get(1)));
					}else {
						String result_back_password = HexCipher.getInstance().decrypt(message_list.get(0), PrefsUtils.get(context, "houqi", "") + "");
						JSONObject jsonObject = new JSONObject(result_back_password);
						String data = jsonObject.getString("data");
						if (data.equals("")) {
							dao.onFail(new Exception("没有数据"));
						} else {
							JSONArray array = new JSONArray(jsonObject.get("data").toString());
							List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
							Base_Notice_List base_Notice_List = new Base_Notice_List();
							for (int i = 0; i < array.length(); i++) {
								Map<String, String> map2 = new HashMap<String, String>();
								JSONObject jsonObject2 = array.getJSONObject(i);
								map2.put("id", jsonObject2.getString("id"));
								map2.put("title", jsonObject2.getString("title"));
								// The message content and create_time are stored under the keys
								// abstract and inputtime, the keys type 9 uses, so code reading
								// Base_Notice_List sees both lists alike.
								map2.put("abstract", jsonObject2.getString("content"));
								map2.put("inputtime", jsonObject2.getString("create_time"));
								list2.add(map2);
							}
							base_Notice_List.setMaps(list2);
							dao.onSuccess(base_Notice_List);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 64:
				//资金申请退出
				List<String> demand_withrawal = Http_JSON.getInstance().getPublic(result);
				try {
					// An "Error" status or empty data both end in onFail. Otherwise one
					// exit-amount object is built.
					if(demand_withrawal.get(0).equals("Error")){
						dao.onFail(new Exception(demand_withrawal.get(1)));
					}else {
						String result_back_password = HexCipher.getInstance().decrypt(demand_withrawal.get(0), PrefsUtils.get(context, "houqi", "") + "");
						JSONObject jsonObject = new JSONObject(result_back_password);
						String data = jsonObject.getString("data");
						if (data.equals("")) {
							dao.onFail(new Exception("没有数据"));
						} else {
							JSONArray array = new JSONArray(jsonObject.get("data").toString());
							Base_Exit_Amount exit_Amount = new Base_Exit_Amount();
							// Only the last item's mymoney and perdayout survive the loop. An
							// empty array returns an object with neither set.
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject2 = array.getJSONObject(i);
								exit_Amount.setMymoney(jsonObject2.getString("mymoney"));
								exit_Amount.setPerdayout(jsonObject2.getString("perdayout"));
							}
							dao.onSuccess(exit_Amount);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 65:
				//资金申请退出确认提交
				List<String> demand_withrawal_true = Http_JSON.getInstance().getPublic(result);
					// No decryption here: only the status in element 0 is checked.
					if(demand_withrawal_true.get(0).equals("Error")){
						dao.onFail(new Exception(demand_withrawal_true.get(1)));
					}else {
						// On success, element 0 itself is passed as text; types 66, 69 and 70 do
						// the same.
						dao.onSuccess(demand_withrawal_true.get(0).toString());
					}
				break;
			case 66:
				//支付结果（成功）
				List<String> success_payment = Http_JSON.getInstance().getPublic(result);
					// Same rule as type 65: "Error" fails with element 1, and anything else
					// succeeds with element 0.
					if(success_payment.get(0).equals("Error")){
						dao.onFail(new Exception(success_payment.get(1)));
					}else {
						dao.onSuccess(success_payment.get(0).toString());
					}
				break;

			case 67:
				//协议
				dao.onSuccess(result);
				break;
			case 68:
				//详情
				dao.onSuccess(result);
				break;
			case 69:
				//手机号修改验证码接口
				List<String> phone_list = Http_JSON.getInstance().getPublic(result);
				// Phone-code replies follow the "Error" test. Success returns element 0 as text.
				if(phone_list.get(0).equals("Error")){
					dao.onFail(new Exception(phone_list.get(1)));
				}else {
					dao.onSuccess(phone_list.get(0).toString());
				}
				break;
			case 70:
				//修改手机号
				List<String> phone_new = Http_JSON.getInstance().getPublic(result);
				if(phone_new.get(0).equals("Error")){
					dao.onFail(new Exception(phone_new.get(1)));
				}else {
					dao.onSuccess(phone_new.get(0).toString());
				}
				break;
			case 71:
				//修改登入密码验证原手机号
				List<String> old_password = Http_JSON.getInstance().getPublic(result);
				// Types 71, 72 and 84 accept only "OK" and use element 1 either as the success
				// text or as the failure message.
				if(old_password.get(0).equals("OK")){
					dao.onSuccess(old_password.get(1));
				}else {
					dao.onFail(new Exception(old_password.get(1)));
				}
				break;
			case 72:
				//修改登入密码
				List<String> new_password = Http_JSON.getInstance().getPublic(result);
				// Same "OK" test as type 71.
				if(new_password.get(0).equals("OK")){
					dao.onSuccess(new_password.get(1));
				}else {
					dao.onFail(new Exception(new_password.get(1)));
				}
				break;
			case 73:
				//绑定卡结果
				List<String> success_bangka = Http_JSON.getInstance().getPublic(result);
				// Element 2 is compared with three fixed codes, and a match returns that code
				// itself as success text. Any other value makes no callback, and a list shorter
				// than three throws IndexOutOfBoundsException.
				if(success_bangka.get(2).equals("108")){
					dao.onSuccess(success_bangka.get(2));				
				}else if(success_bangka.get(2).equals("109")){
					dao.onSuccess(success_bangka.get(2));			
				}else if(success_bangka.get(2).equals("110")){
					dao.onSuccess(success_bangka.get(2));				
				}
				break;
			case 80:
				//设置页面，退出登录
				if("".equals(result)){
					dao.onSuccess(result);
				}
				break;
				case 81:
					//绑定银行卡
					List<String> binding = Http_JSON.getInstance().getPublic(result);
					try {
						// An "Error" status fails with element 1. Otherwise the card data is
						// decrypted and checked for emptiness.
						if(binding.get(0).equals("Error")){
							dao.onFail(new Exception(binding.get(1)));
						}else {
							String result_back_password = HexCipher.getInstance().decrypt(binding.get(0), PrefsUtils.get(context, "houqi", "") + "");
							JSONObject jsonObject = new JSONObject(result_back_password);
							String data = jsonObject.getString("data");
							if (data.equals("")) {
								dao.onFail(new Exception("没有数据"));
							} else {
								JSONArray array = new JSONArray(jsonObject.get("data").toString());
								Base_BanDing_Bank banDing_Bank = new Base_BanDing_Bank();
								List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
								// Each bound card keeps eight fields; the card number sits under
								// the key "backcardno".
								for (int i = 0; i < array.length(); i++) {
									Map<String, String> map2 = new HashMap<String, String>();
									JSONObject jsonObject2 = array.getJSONObject(i);
									map2.put("real_name", jsonObject2.getString("real_name"));
									map2.put("idcard", jsonObject2.getString("idcard"));
									map2.put("phone", jsonObject2.getString("phone"));
									map2.put("backcardno", jsonObject2.getString("backcardno"));
									map2.put("name", jsonObject2.getString("name"));
									map2.put("short", jsonObject2.getString("short"));
									map2.put("icon", jsonObject2.getString("icon"));
									map2.put("edu", jsonObject2.getString("edu"));
									maps.add(map2);
								}
								banDing_Bank.setMaps(maps);
								dao.onSuccess(banDing_Bank);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				break;
			case 82:
				//设置支付密码（获取验证码）
				List<String> zhifu = Http_JSON.getInstance().getPublic(result);
				try {
					if(zhifu.get(0).equals("Error")){
						dao.onFail(new Exception(zhifu.get(1)));
					}else {
						String result_back_password = HexCipher.getInstance().decrypt(zhifu.get(0), PrefsUtils.get(context, "houqi", "") + "");
						JSONObject jsonObject = new JSONObject(result_back_password);
						String data = jsonObject.getString("data");
						if (data.equals("")) {
							dao.onFail(new Exception("没有数据"));
						} else {
							// Decoded exactly like type 81, into the same Base_BanDing_Bank class
							// with the same keys.
							JSONArray array = new JSONArray(jsonObject.get("data").toString());
							Base_BanDing_Bank banDing_Bank = new Base_BanDing_Bank();
							List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
							for (int i = 0; i < array.length(); i++) {
								Map<String, String> map2 = new HashMap<String, String>();
								JSONObject jsonObject2 = array.getJSONObject(i);
								map2.put("real_name", jsonObject2.getString("real_name"));
								map2.put("idcard", jsonObject2.getString("idcard"));
								map2.put("phone", jsonObject2.getString("phone"));
								map2.put("backcardno", jsonObject2.getString("backcardno"));
								map2.put("name", jsonObject2.getString("name"));
								map2.put("short", jsonObject2.getString("short"));
								map2.put("icon", jsonObject2.getString("icon"));
								map2.put("edu", jsonObject2.getString("edu"));
								maps.add(map2);
							}
							banDing_Bank.setMaps(maps);
							dao.onSuccess(banDing_Bank);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 83:
				//设置支付密码（获取已绑定信息）
				List<String> binding_bank = Http_JSON.getInstance().getPublic(result);
				try {
					if(binding_bank.get(0).equals("Error")){
						dao.onFail(new Exception(binding_bank.get(1)));
					}else {
						String result_back_password = HexCipher.getInstance().decrypt(binding_bank.get(0), PrefsUtils.get(context, "houqi", "") + "");
						JSONObject jsonObject = new JSONObject(result_back_password);
						String data = jsonObject.getString("data");
						if (data.equals("")) {
							dao.onFail(new Exception("没有数据"));
						} else {
							JSONArray array = new JSONArray(jsonObject.get("data").toString());
							// Uses the same keys as types 81 and 82, collected into
							// Base_Binding_Bank instead.
							Base_Binding_Bank banDing_Bank = new Base_Binding_Bank();
							List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
							for (int i = 0; i < array.length(); i++) {
								Map<String, String> map2 = new HashMap<String, String>();
								JSONObject jsonObject2 = array.getJSONObject(i);
								map2.put("real_name", jsonObject2.getString("real_name"));
								map2.put("idcard", jsonObject2.getString("idcard"));
								map2.put("phone", jsonObject2.getString("phone"));
								map2.put("backcardno", jsonObject2.getString("backcardno"));
								map2.put("name", jsonObject2.getString("name"));
								map2.put("short", jsonObject2.getString("short"));
								map2.put("icon", jsonObject2.getString("icon"));
								map2.put("edu", jsonObject2.getString("edu"));
								maps.add(map2);
							}
							banDing_Bank.setMaps(maps);
							dao.onSuccess(banDing_Bank);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 84:
				//设置支付密码
				List<String> geng_zhi_password = Http_JSON.getInstance().getPublic(result);
				// Only "OK" succeeds, and element 1 is the text in both outcomes.
				if(geng_zhi_password.get(0).equals("OK")){
					dao.onSuccess(geng_zhi_password.get(1));
				}else {
					dao.onFail(new Exception(geng_zhi_password.get(1)));
				}
				break;
			case 85:
				//获取红包列表
				List<String> red_user_list = Http_JSON.getInstance().getPublic(result);
				try {
					// An "Error" status fails with element 1 before any decryption.
					if(red_user_list.get(0).equals("Error")){
						dao.onFail(new Exception(red_user_list.get(1)));
					}else {
						String result_red_user_list = HexCipher.getInstance().decrypt(red_user_list.get(0), PrefsUtils.get(context, "houqi", "") + "");
						JSONObject jsonObject = new JSONObject(result_red_user_list);
						String data = jsonObject.getString("data");
						if (data.equals("")) {
							dao.onFail(new Exception("没有数据"));
						} else {
							JSONArray array = new JSONArray(jsonObject.get("data").toString());
							Base_Red_User_List user_List = new Base_Red_User_List();
							List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
							for (int i = 0; i < array.length(); i++) {
								Map<String, String> map2 = new HashMap<String, String>();
								JSONObject jsonObject2 = array.getJSONObject(i);
								map2.put("id", jsonObject2.getString("id"));
								map2.put("money", jsonObject2.getString("money"));
								map2.put("name", jsonObject2.getString("name"));
								map2.put("obtain_source", jsonObject2.getString("obtain_source"));
								map2.put("sysm", jsonObject2.getString("sysm"));
								map2.put("cantime", jsonObject2.getString("cantime"));
								map2.put("state", jsonObject2.getString("state"));
								map2.put("remarks", jsonObject2.getString("remarks"));
								maps.add(map2);
							}
							// allsum and shuoming are read from the top level of the decrypted
							// object, not from the items. Both must exist, or the whole list is
							// dropped with only a printed trace.
							user_List.setAllsum(jsonObject.getString("allsum"));
							user_List.setShuoming(jsonObject.getString("shuoming"));
							user_List.setList(maps);
							dao.onSuccess(user_List);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 86:
				//邀请的好友列表
				List<String> friends = Http_JSON.getInstance().getPublic(result);
				try {
					// Follows the same "Error" and empty-data checks as the other list replies.
					if(friends.get(0).equals("Error")){
						dao.onFail(new Exception(friends.get(1)));
					}else {
						String result_friends = HexCipher.getInstance().decrypt(friends.get(0), PrefsUtils.get(context, "houqi", "") + "");
						JSONObject jsonObject = new JSONObject(result_friends);
						String data = jsonObject.getString("data");
						if (data.equals("")) {
							dao.onFail(new Exception("没有数据"));
						} else {
							JSONArray array = new JSONArray(jsonObject.get("data").toString());
							Base_Friends base_Friends = new Base_Friends();
							List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
							// Each friend entry copies ten string fields; any missing one drops
							// the whole list.
							for (int i = 0; i < array.length(); i++) {
								Map<String, String> map2 = new HashMap<String, String>();
								JSONObject jsonObject2 = array.getJSONObject(i);
								map2.put("renshu", jsonObject2.getString("renshu"));
								map2.put("money", jsonObject2.getString("money"));
								map2.put("url", jsonObject2.getString("url"));
								map2.put("userid", jsonObject2.getString("userid"));
								map2.put("summoney", jsonObject2.getString("summoney"));
								map2.put("username", jsonObject2.getString("username"));
								map2.put("dqamount", jsonObject2.getString("dqamount"));
								map2.put("dqstate", jsonObject2.getString("dqstate"));
								map2.put("divided", jsonObject2.getString("divided"));
								map2.put("divtime", jsonObject2.getString("divtime"));
								maps.add(map2);
							}
							base_Friends.setList(maps);
							dao.onSuccess(base_Friends);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// A type with no case here ends with no dao callback.
			default:
			break;
		}
	}

	private List<String> getPublic(String result) {
		List<String> list = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("COD")) {
				if (jsonObject.getString("COD").equals("104")) {
					list.add("1");
					list.add(jsonObject.getString("MSG").toString());
					return list;
				} else {
					if (jsonObject.has("MSG")) {
						if (jsonObject.getString("MSG").equals("0")) {
							if (jsonObject.getString("Key").equals("OK")) {
								list.add("2");
								list.add(jsonObject.getString("MSG"));
								return list;
							} else {
								list.add("3");
								list.add(jsonObject.getString("Key"));
								return list;
							}
						} else {
							list.add("4");
							list.add(jsonObject.getString("MSG"));
							return list;
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
}
