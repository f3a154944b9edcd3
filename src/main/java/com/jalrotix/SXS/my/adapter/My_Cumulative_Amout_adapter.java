package com.jalrotix.SXS.my.adapter;

import android.content.Context;

import com.jalrotix.SXS.adapter.CumulativeAmountAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 累计收益列表：每行一个产品（Id 1 活期、2 定期），行的 Map 转成 JSONObject 交给 CumulativeAmountAdapter
 */
public class My_Cumulative_Amout_adapter extends CumulativeAmountAdapter {

	public My_Cumulative_Amout_adapter(Context context, List<Map<String, String>> list) {
		super(new ArrayList<JSONObject>());
		for (Map<String, String> map : list) {
			addItem(new JSONObject(map));
		}
	}
}
