/*
 * Builds the home tab. The root view is inflated once and cached in view, and init fills its two
 * containers with fresh Home_ViewPager_Fragment and HomeFragement children. Pulling down waits two
 * seconds, then either shows a network error toast or rebuilds the children through init. Pulling
 * up only ends loading after two seconds.
 */
package com.jalrotix.SXS;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseFragment;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.home.HomeFragement;
import com.jalrotix.SXS.home.Home_ViewPager_Fragment;
import com.jalrotix.SXS.my.view.PullToRefreshLayout;
import com.jalrotix.jalrotix_android_libs.Base.Entity_Start_Up;
import com.lorsadex.httplib.util.NetworkUtils;

public class SXSHomeFragment extends BaseFragment {
	private View view;
	private SXSProgressBar progressBar;
	private Entity_Start_Up entity_Start_Up;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached view still attached to its old container must be detached first, because
		// Android throws when a view that already has a parent is added to another.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.sxs_home_fragment, container,
					false);
			init();
		}
		return view;
	}

	/**
	 * 初始化，加载Fragment
	 */
	private void init() {
		PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new MyListener());
		// The child fragment manager ties these fragments to this fragment. replace swaps out
		// whatever each container holds, so repeated init calls do not stack copies.
		FragmentTransaction fragementTransaction = getChildFragmentManager()
				.beginTransaction();
		Home_ViewPager_Fragment homeViewPagerFragment = new Home_ViewPager_Fragment();
		fragementTransaction.replace(R.id.fragment_cycle_viewpager_content,
				homeViewPagerFragment);

		// 替换fragment
		HomeFragement homeFragement = new HomeFragement();
		fragementTransaction.replace(R.id.homelist, homeFragement);
		// commitAllowingStateLoss lets init run from the delayed refresh message even after the
		// activity state has been saved, where commit would throw.
		fragementTransaction.commitAllowingStateLoss();
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void dbRefresh() {

	}

	/**
	 * 刷新回调类
	 */
	public class MyListener implements PullToRefreshLayout.OnRefreshListener {

		/**
		 * 下拉刷新
		 */
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// The handler is created on the thread calling onRefresh, and its single message is
			// delayed by 2000 ms.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The screen may have closed in the two seconds.
					if (getActivity() != null && !NetworkUtils.isNetworkAvailable(getActivity())) {
						Toast.makeText(getActivity(), "数据请求失败，请检查网络",
								Toast.LENGTH_LONG).show();
					} else if (getActivity() != null) {
						init();
					}
					// Called on every branch, including when the activity is gone, so the
					// pull-to-refresh always finishes.
					pullToRefreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

		/**
		 * 上拉加载
		 */
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}
	}

}
