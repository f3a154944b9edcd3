/*
 * Holds the server endpoint URLs as public static strings, each built by appending a path to the
 * shared base url_string. Most paths end in a segment such as /auth_id/ or /user_id/ with a
 * trailing slash, so a value can be added by plain concatenation. For example, url_lunBotu plus
 * "42" ends in /index_01/auth_id/42. Others end in a fixed value, such as /faxian/clum/JCHD or
 * /agreement/limit/100. Several names share one path: user_03, user_11, user_13, user_16, user_18,
 * user_20 and user_33 each appear twice.
 */
package com.jalrotix.jalrotix_android_libs;

/**
 * Has no methods or constructor of its own, so members are read statically, e.g.
 * HttpUtils_Distribution.url_loging.
 */
public class HttpUtils_Distribution {
	/**
	 * The field is not final. Still, every derived URL copies its value once during class
	 * initialization, so reassigning it later does not change them.
	 */
	public static String url_string = "https://api.p2p-service.example/Api/Api.php/Index";
	/**
	 * Used only by url_index, which becomes the base followed by "/index/" with no auth_id
	 * segment.
	 */
	private static String index = "/index/";

	/**
	 * 轮播图
	 */
	public static String url_lunBotu = url_string + "/index_01/auth_id/";

	/**
	 * 获取首页信息
	 */
	public static String url_index = url_string + index;

	/**
	 * 获取公告
	 */
	public static String url_gonggao = url_string + "/index_02/auth_id/";

	/**
	 * 新手指南
	 */
	public static String url_zhongbu = url_string + "/index_04/auth_id/";

	/**
	 * 计算产品
	 */
	public static String url_chanpin = url_string + "/index_05/auth_id/";

	/**
	 * 获取公告内容
	 */
	public static String url_notice_content = url_string + "/notice_01/auth_id/";

	/**
	 * 获取公告列表
	 */
	public static String url_notice_list = url_string + "/index_03/auth_id/";

	/**
	 * 获取项目列表
	 */
	public static String url_procude_hq = url_string + "/deal_03/auth_id/";

	/**
	 * 获取定期列表
	 */
	public static String url_procude_dq = url_string + "/deal_02/auth_id/";

	/**
	 * 绑定银行卡列表
	 */
	public static String url_myyinhangka = url_string + "/user_16/auth_id/";

	/**
	 * 获取活期列表
	 */
	public static String url_procude_xq = url_string + "/deal_01/auth_id/";

	/**
	 * 获取陷阱活期列表
	 */
	public static String url_procude_xy = url_string + "/deal_05/auth_id/";
	

	/**
	 * 获取计划列表
	 */
	public static String url_procude_jh = url_string + "/deal_04/auth_id/";
	
	
	/**
	 * 发现精彩活动
	 */
     public static String url_find_jingcai = url_string + "/faxian/clum/JCHD";
     /**
 	 * 发现公司介绍
 	 */
     public static String url_find_gongsi =url_string + "/faxian/clum/GSJS";
     /**
  	 * 发现媒体报道
  	 */
     public static String  url_find_meiti =url_string + "/faxian/clum/MTBD";
     
     /**
   	 * 发现资讯消息
   	 */
      public static String  url_find_xiaoxi =url_string + "/faxian/clum/ZXXX";
      
      
      /**
    	 * 发现资金安全
    	 */
       public static String  url_find_anquan =url_string + "/faxian/clum/ZJAQ";
     
     
	
	/**
	 * 获取登录接口
	 */
	public static String url_loging = url_string + "/user_01/auth_id/";

	/**
	 * 获取注册时的验证码
	 */
	public static String url_register_code = url_string + "/user_06/auth_id/";

	/**
	 * 注册接口
	 */
	public static String url_register = url_string + "/user_07/auth_id/";

	/**
	 * 设置登录密码
	 */
	public static String url_set_password = url_string + "/user_08/auth_id/";

	/**
	 * 找回登录密码
	 */
	public static String url_Back_password = url_string + "/user_41/auth_id/";

	/**
	 * 安全中心部分数据
	 */
	public static String url_cenrtet_top = url_string + "/user_02/auth_id/";

	/**
	 * 设置修改头像
	 */
	public static String url_set_touxiang = url_string + "/user_36/auth_id/";

	/**
	 * 修改首页
	 */
	public static String url_set_shouye = url_string + "/user_03/auth_id/";

	/**
	 * 用户实名认证
	 */
	public static String url_set_renzheng = url_string + "/user_10/auth_id/";

	/**
	 * 用户状态参数接口
	 */
	public static String url_User_status_parameter = url_string + "/user_03/auth_id/";

	/**
	 * 我的昨日收益
	 */
	public static String url_yesterday_income = url_string + "/user_19/auth_id/";

	/**
	 * 累计收益
	 */
	public static String url_accumulated_income = url_string + "/user_21/auth_id/";

	/**
	 * 充值接口
	 */
	public static String url_recharge = url_string + "/user_11/auth_id/";

	/**
	 * 提现接口
	 */
	public static String url_withdrawals = url_string + "/user_13/auth_id/";

	/**
	 * 查看是否领取大礼包接口
	 */
	public static String url_check = url_string + "/user_33/auth_id/";

	/**
	 * 获取闪电提现的接口
	 */
	public static String url_withdrawals_static = url_string + "/user_18/auth_id/";

	/**
	 * 绑定银行卡时需要的银行卡数据
	 */
	public static String url_List_bank_cards = url_string + "/user_09/auth_id/";

	/**
	 * 发起项目投资
	 */
	public static String url_procude_touzi = url_string + "/deal_07/auth_id/";

	/**
	 * 累计投资
	 */
	public static String url_procude_ljtz = url_string + "/deal_08/auth_id/";

	/**
	 * 投资类别
	 */
	public static String url_procude_tzlb = url_string + "/deal_06/auth_id/";

	/**
	 * 累计投资
	 */
	public static String url_procude_ljtzye = url_string + "/user_13/auth_id/";

	/**
	 * 账户冻结资金
	 */
	public static String url_freezing_funds = url_string + "/lockCase/user_id/";

	/**
	 * 我-定期
	 */
	public static String url_periodic_plans = url_string + "/user_22/auth_id/";

	/**
	 * 我的计划
	 */
	public static String url_current = url_string + "/user_23/auth_id/";

	/**
	 * 我的活期
	 */
	public static String url_current_all = url_string + "/user_24/auth_id/";

	/**
	 * 资金流水
	 */
	public static String url_capital_flow = url_string + "/user_29/auth_id/";
	/**
	 * 消息列表
	 */
	public static String url_message_list = url_string + "/user_04/auth_id/";
	/**
	 * 消息详情
	 */
	public static String url_message_contton = url_string + "/Msg/msg/";
	/**
	 * 活期取款
	 */
	public static String url_demand_withdrawal = url_string+ "/user_25/auth_id/";
	/**
	 * 活期取款确认
	 */
	public static String url_demand_withdrawal_true = url_string+ "/user_26/auth_id/";
	/**
	 * 退出登陆
	 */
	public static String url_seting_logout = url_string+ "/user_39/auth_id/";
	/**
	 * 修改登陆密码
	 */
	public static String url_seting_loginpass = url_string+ "/user_31/auth_id/";
	/**
	 * 设置-支付密码
	 */
	public static String url_set_zhifupass = url_string+ "/user_40/auth_id/";
	/**
	 * 设置-修改支付密码
	 */
	public static String url_set_urse_password = url_string+ "/user_32/auth_id/";
	/**
	 * 快捷支付
	 */
	public static String url_set_zhifu = url_string+ "/user_11/auth_id/";
	/**
	 * 查询最新的支付记录
	 */
	public static String url_success_payment = url_string+ "/user_18/auth_id/";
	/**
	 * 获取服务协议
	 */
	public static String url_xieyi = url_string+ "/agreement/limit/100";
	/**
	 * 查询支付结果
	 */
	public static String url_success_bangka = url_string+ "/payok/auth_id/";
	
	/**
	 * 获取轮播图详情
	 */
	public static String url_lunbotu_id = url_string+ "/notice_02/auth_id/";
	/**
	 * 换绑手机
	 */
	public static String url_phone =url_string+ "/user_30/auth_id/";
	/**
	 * Has no description. Its path /user_35/auth_id/ is used by no other constant, while the
	 * url_phone just above uses user_30.
	 */
	public static String url_phone_new =url_string+ "/user_35/auth_id/";
	/**
	 * 验证原手机密码
	 */
	public static String url_old_password =url_string+ "/user_33/auth_id/";
	/**
	 * 修改新手机密码
	 */
	public static String url_new_password =url_string+ "/user_34/auth_id/";
	
	/**
	 * 获取自用种
	 */
	public static String url_zichangzonge =url_string+ "/user_20/auth_id/";
	
	/**
	 * 获取银行卡列表
	 */
	public static String url_binding_bank =url_string+ "/user_16/auth_id/";
	/**
	 * 获取总池 接口
	 */
	public static String url_zong =url_string+ "/user_20/auth_id/";
	
	/**
	 * 红包列表
	 */
	public static String url_red_user_list =url_string+ "/user_27/auth_id/";
	
	/**
	 * 邀请好友
	 */
	public static String url_friends =url_string+ "/user_28/auth_id/";
	
}
