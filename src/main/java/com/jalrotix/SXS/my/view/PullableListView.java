package com.jalrotix.SXS.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 PullToRefreshLayout 里的列表：列表到顶可下拉刷新，到底可上拉加载
 */
public class PullableListView extends ListView {

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
