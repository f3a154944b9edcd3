package com.jalrotix.SXS.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrotix.SXS.adapter.ViewPagerAdapter;
import com.jalrotix.SXS.home.view.CycleViewPagerHandler;
import com.jalrotix.SXS.home.view.Home_ViewPage_NetImageView;
import com.jalrotix.jalrotix_android_libs.Base.Shouye_LunBoTu_info;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.jalrotix.util.PrefsUtils;
import com.lorsadex.SXS.view.SXSProgressBar;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import jalrotix_android_libs_Handler.EncodeRequestParams;

/**
 * 首页轮播图：取轮播图（接口 2）后逐张显示，每 3 秒换一张；点击打开该图的详情页
 */
public class Home_ViewPager_Fragment extends Fragment {
	private ViewPager viewPager;
	private SXSProgressBar progressBar;
	private List<View> views;
	private Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		views = new ArrayList<View>();
		handler = new CycleViewPagerHandler(getActivity()) {
			@Override
			public void handleMessage(Message msg) {
				if (handler != this || getView() == null) {
					return;
				}
				switch (msg.what) {
				case 0:
					if (progressBar != null && progressBar.isShowing()) {
						progressBar.dismiss();
					}
					break;
				case 2:
					progressBar.dismiss();
					JSONArray banners = ((Shouye_LunBoTu_info) msg.obj).getData();
					for (int i = 0; i < banners.length(); i++) {
						final String pid = banners.optJSONObject(i).optString("pid");
						Home_ViewPage_NetImageView imageView = new Home_ViewPage_NetImageView(getActivity(), null);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setImageUrl(banners.optJSONObject(i).optString("picurl"));
						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), Home_Notice_Content.class);
								intent.putExtra("notice", HttpUtils_Distribution.url_lunbotu_id
										+ PrefsUtils.get(getActivity(), "Mid", "") + "/pid/" + pid);
								startActivity(intent);
							}
						});
						views.add(imageView);
					}
					viewPager.getAdapter().notifyDataSetChanged();
					sendEmptyMessageDelayed(3, 3000);
					break;
				case 3:
					// 轮播：到最后一张后回到第一张
					if (views.size() > 0) {
						viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
					}
					sendEmptyMessageDelayed(3, 3000);
					break;
				}
			}
		};
		viewPager = new ViewPager(getActivity());
		viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (160 * getResources().getDisplayMetrics().density)));
		viewPager.setAdapter(new ViewPagerAdapter(views, getActivity()));
		int[] flag = { 2 };
		progressBar = new SXSProgressBar(getActivity(), handler, new EncodeRequestParams(), 2, flag);
		progressBar.show();
		return viewPager;
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
}
