package com.jalrotix.SXS.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrotix.SXS.home.view.Home_ViewPage_NetImageView;
import com.jalrotix.jalrotix_android_libs.Base.Shouye_LunBoTu_info;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.jalrotix.util.PrefsUtils;
import com.lorsadex.SXS.view.SXSProgressBar;

import org.json.JSONArray;

import jalrotix_android_libs_Handler.EncodeRequestParams;

/**
 * 首页轮播图：取轮播图（接口 2）后逐张显示，每 3 秒换一张；点击打开该图的详情页
 */
public class Home_ViewPager_Fragment extends Fragment {
	private ViewPager viewPager;
	private SXSProgressBar progressBar;
	private JSONArray banners = new JSONArray();

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}
				break;
			case 2:
				progressBar.dismiss();
				banners = ((Shouye_LunBoTu_info) msg.obj).getData();
				viewPager.getAdapter().notifyDataSetChanged();
				sendEmptyMessageDelayed(3, 3000);
				break;
			case 3:
				// 轮播：到最后一张后回到第一张
				if (banners.length() > 0) {
					viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.length());
				}
				sendEmptyMessageDelayed(3, 3000);
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewPager = new ViewPager(getActivity());
		viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (160 * getResources().getDisplayMetrics().density)));
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return banners.length();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				final String pid = banners.optJSONObject(position).optString("pid");
				Home_ViewPage_NetImageView imageView = new Home_ViewPage_NetImageView(getActivity(), null);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageUrl(banners.optJSONObject(position).optString("picurl"));
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), Home_Notice_Content.class);
						intent.putExtra("notice", HttpUtils_Distribution.url_lunbotu_id
								+ PrefsUtils.get(getActivity(), "Mid", "") + "/pid/" + pid);
						startActivity(intent);
					}
				});
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		int[] flag = { 2 };
		progressBar = new SXSProgressBar(getActivity(), handler, new EncodeRequestParams(), 2, flag);
		progressBar.show();
		return viewPager;
	}

	@Override
	public void onDestroyView() {
		handler.removeMessages(3);
		super.onDestroyView();
	}
}
