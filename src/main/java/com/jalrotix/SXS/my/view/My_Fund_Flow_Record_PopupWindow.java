/*
 * Popup that lists five fund-flow filters and fetches the matching records for the stored user.
 * Tapping a row marks its checkbox, stores the row index in fund, and starts an SXSProgressBar
 * request with that index as the type. The result comes back to the handler, which passes it with
 * fund to the caller's ICallback and closes the popup. getICallback must be called before any row
 * is tapped, because the handler calls the callback without checking for null.
 */
package com.jalrotix.SXS.my.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.jalrotix_android_libs.Base.Base_Capital_Flow;
import com.jalrotix.util.PrefsUtils;

import jalrotix_android_libs_Handler.EncodeRequestParams;

public class My_Fund_Flow_Record_PopupWindow extends PopupWindow implements
		android.view.View.OnClickListener {
	private View mMenuView;
	private LinearLayout my_fund_flow1, my_fund_flow2, my_fund_flow3,
			my_fund_flow4, my_fund_flow5;
	private ImageView my_fund_flow_image1, my_fund_flow_image2,
			my_fund_flow_image3, my_fund_flow_image4, my_fund_flow_image5;

	private Context context;
	private SXSProgressBar progressBar;

	/**
	 * The context is kept so the requests, preferences lookup and toasts can use it later.
	 */
	public My_Fund_Flow_Record_PopupWindow(Activity context) {
		super();
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.my_fund_flow_record_popupwindow,
				null);
		/**
		 * 获取控件
		 */
		inint();
		my_fund_flow1.setOnClickListener(this);
		my_fund_flow2.setOnClickListener(this);
		my_fund_flow3.setOnClickListener(this);
		my_fund_flow4.setOnClickListener(this);
		my_fund_flow5.setOnClickListener(this);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationFade);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			// Lifting a finger above the top of pop_layout closes the popup; every touch is
			// consumed.
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	private void inint() {
		my_fund_flow1 = (LinearLayout) mMenuView
				.findViewById(R.id.my_fund_flow1);
		my_fund_flow2 = (LinearLayout) mMenuView
				.findViewById(R.id.my_fund_flow2);
		my_fund_flow3 = (LinearLayout) mMenuView.findViewById(R.id.my_fund_flow3);
		my_fund_flow4 = (LinearLayout) mMenuView.findViewById(R.id.my_fund_flow4);
		my_fund_flow5 = (LinearLayout) mMenuView
				.findViewById(R.id.my_fund_flow5);

		my_fund_flow_image1 = (ImageView) mMenuView
				.findViewById(R.id.my_fund_flow_image1);
		my_fund_flow_image2 = (ImageView) mMenuView
				.findViewById(R.id.my_fund_flow_image2);
		my_fund_flow_image3 = (ImageView) mMenuView
				.findViewById(R.id.my_fund_flow_image3);
		my_fund_flow_image4 = (ImageView) mMenuView
				.findViewById(R.id.my_fund_flow_image4);
		my_fund_flow_image5 = (ImageView) mMenuView
				.findViewById(R.id.my_fund_flow_image5);
	}

	/**
	 * Set only by getICallback and null until then.
	 */
	private ICallback callback;
	/**
	 * Index 0 to 4 of the last tapped row, equal to the type sent to the server. The handler reads
	 * it when the reply arrives, so it reports the latest tap rather than the one that started the
	 * request.
	 */
	private int fund = 0;

	@Override
	public void onClick(View v) {
		// Each case turns exactly one checkbox on and the other four off. For example, tapping
		// my_fund_flow3 shows image3 checked, sets fund to 2 and requests type "2".
		switch (v.getId()) {
		case R.id.my_fund_flow1:
			my_fund_flow_image1.setImageResource(R.drawable.checkbox_on);
			my_fund_flow_image2.setImageResource(R.drawable.checkbox_off);
			my_fund_flow_image3.setImageResource(R.drawable.checkbox_off);
			my_fund_flow_image4.setImageResource(R.drawable.checkbox_off);
			my_fund_flow_image5.setImageResource(R.drawable.checkbox_off);
			fund = 0;
			getMy_Fund("0");
			break;
		case R.id.my_fund_flow2:
			my_fund_flow_image1.setImageResource(R.drawable.checkbox_off);
			my_fund_flow_image2.setImageResource(R.drawable.checkbox_on);
			my_fund_flow_image3.setImageResource(R.drawable.checkbox_off);
			my_fund_flow_image4.setImageResource(R.drawable.checkbox_off);
			my_fund_flow_image5.setImageResource(R.drawable.checkbox_off);
			fund = 1;
			getMy_Fund("1");
			break;
		case R.id.my_fund_flow3:
			my_fund_flow_image1.setImageResource(R.drawable.checkbox_off);
			my_fund_flow_image2.setImageResource(R.drawable.checkbox_off);
			my_fund_flow_image3.setImageResource(R.drawable.checkbox_on);
			my_fund_flow_image4.setImageResource(R.drawable.checkbox_off);
			my_fund_flow_image5.setImageResource(R.drawable.checkbox_off);
			fund = 2;
			getMy_Fund("2");
			break;
		case R.id.my_fund_flow4:
			my_fund_flow_image1.setImageResource(R.drawable.checkbox_off);
			my_fund_flow_image2.setImageResource(R.drawable.checkbox_off);
			my_fund_flow_image3.setImageResource(R.drawable.checkbox_off);
			my_fund_flow_image4.setImageResource(R.drawable.checkbox_on);
			my_fund_flow_image5.setImageResource(R.drawable.checkbox_off);
			fund = 3;
			getMy_Fund("3");
			break;
		case R.id.my_fund_flow5:
			my_fund_flow_image1.setImageResource(R.drawable.checkbox_off);
			my_fund_flow_image2.setImageResource(R.drawable.checkbox_off);
			my_fund_flow_image3.setImageResource(R.drawable.checkbox_off);
			my_fund_flow_image4.setImageResource(R.drawable.checkbox_off);
			my_fund_flow_image5.setImageResource(R.drawable.checkbox_on);
			fund = 4;
			getMy_Fund("4");
			break;

		default:
			break;
		}

	}

	/**
	 * Receives the parsed records, or null after a failure, together with the index of the
	 * selected row.
	 */
	public interface ICallback {
		void base_Capital_Flow(Base_Capital_Flow base_Capital_Flow,
				int my_fund_flow_num);
	}

	private Base_Capital_Flow base_Capital_Flow;

	public void getICallback(ICallback callback) {
		this.callback = callback;
	}

	/**
	 * handler
	 */
	private Handler handler = new Handler() {
		// Codes: -1 is a failure whose text is in obj, 0 closes the dialog, and 56 is the success
		// code this class passes as its request code.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT).show();
				// A failure still reaches the caller with null data, so the caller can react to it
				// before the popup closes.
				callback.base_Capital_Flow(null, fund);
				dismiss();
				break;
			case 0:
				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}
				dismiss();
				break;
			// 获取我的资金流流记录
			case 56:
				// progressBar is non-null here because only getMy_Fund creates the request that
				// leads to this code.
				progressBar.dismiss();
				base_Capital_Flow = (Base_Capital_Flow) msg.obj;
				callback.base_Capital_Flow(base_Capital_Flow, fund);
				dismiss();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 获取我的资金流记录
	 */
	private void getMy_Fund(String type) {
		// 向服务器发出请求获取我的资金流水记录
		EncodeRequestParams params = new EncodeRequestParams();
		// The user id comes from preferences under "id_key", and an empty string is sent when no
		// id is stored.
		params.put("user_id",
				PrefsUtils.get(context, "id_key", "").toString());
		params.put("type", type);
		int[] flag = { 56 };
		// While a request is still showing, another tap updates the checkboxes and fund but sends
		// nothing. If row 1 is tapped and then row 4, only type "0" is requested, yet its reply is
		// reported with fund 3.
		if (progressBar == null || !progressBar.isShowing()) {
			progressBar = new SXSProgressBar(context, handler, params,
					56, flag);
			progressBar.show();
		}
	}

}
