package com.jalrotix.jalrotix_android_libs_Utils;

import com.jalrotix.SXS.actvity.pay.PayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宝付支付：收银台页面的参数名、网关地址、支持的银行编号，以及提交交易单号的表单
 */
public class BaoFooPay {

	private static BaoFooPay baoFooPay = null;

	public final int REQUEST_CODE_BAOFOO_SDK = 100;
	public final String PAY_TOKEN = PayActivity.PAY_TOKEN;
	public final String PAY_BUSINESS = PayActivity.PAY_BUSINESS;
	public final String PAY_RESULT = PayActivity.PAY_RESULT;
	public final String PAY_MESSAGE = PayActivity.PAY_MESSAGE;
	public final String PAY_SDK_STORE_V1 = PayActivity.PAY_SDK_STORE_V1;
	public final String URL_BAOFOO_GATEWAY_TEST = PayActivity.URL_BAOFOO_GATEWAY_TEST;
	public final String URL_BAOFOO_GATEWAY_BUSINESS = PayActivity.URL_BAOFOO_GATEWAY_BUSINESS;

	private static final String[][] BANKS = { { "ICBC", "中国工商银行" }, { "CCB", "中国建设银行" }, { "ABC", "中国农业银行" },
			{ "BOC", "中国银行" }, { "CMB", "招商银行" }, { "PSBC", "中国邮政储蓄银行" } };

	public static BaoFooPay getInstance() {
		synchronized (BaoFooPay.class) {
			if (baoFooPay == null) {
				baoFooPay = new BaoFooPay();
			}
		}
		return baoFooPay;
	}

	/**
	 * 宝付支持的银行：name 银行名称，id 宝付的银行编号
	 */
	public List<Map<String, String>> maps() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String[] bank : BANKS) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", bank[0]);
			map.put("name", bank[1]);
			list.add(map);
		}
		return list;
	}

	/**
	 * 打开页面后自动把交易单号提交到网关的表单
	 */
	public String getHtmlData(String url, String tradeNo) {
		return "<html><body onload=\"document.forms[0].submit()\"><form action=\"" + url + "\" method=\"post\">"
				+ "<input type=\"hidden\" name=\"tradeNo\" value=\"" + tradeNo + "\"/></form></body></html>";
	}
}
