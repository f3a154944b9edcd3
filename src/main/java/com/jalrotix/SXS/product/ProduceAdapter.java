/*
 * Binds a list of product maps to rows of the productview layout, showing each row's title, rate,
 * added rate, lock period and icons. Clicking a row's invest image checks stored preferences: with
 * no id_key it opens the login screen, with an empty renzheng it shows a popup, and otherwise it
 * opens Touzi with that row's deal data. The row index reaches the click handler through the
 * image's tag, set in getView. A second listener handles the popup's buttons and dismisses the
 * shared popwindow.
 */
package com.jalrotix.SXS.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsadex.SXS.Base.Home_Loging_Activity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.my.My_Setting_ModifyBinding_Activity;
import com.jalrotix.SXS.my.view.Popwindow;
import com.jalrotix.util.PrefsUtils;

import java.util.List;
import java.util.Map;

public class ProduceAdapter extends BaseAdapter implements OnClickListener {

	/** 上下文 */
	Context context;
	/** 动态列表 */
	List<Map<String, Object>> list;
	/** 资源填充器 */
	LayoutInflater mInflater;

	/**
	 * Created anew on each click that needs the popup; clickListener2 dismisses whichever instance
	 * was created last.
	 */
	Popwindow popwindow;

	/**
	 * Overwritten on every getView call, so these hold the row bound most recently; onClick reads
	 * the clicked row from the list instead.
	 */
	String sign;
	String deal_no;
	String id;

	public ProduceAdapter( Context context,
			List<Map<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A row is inflated only when no recycled view is passed in; its holder is kept in the
		// view's tag to skip later lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.productview, null);
			holder.touzi = (ImageView) convertView.findViewById(R.id.productviewtouzi);
			holder.dingqi = (ImageView) convertView.findViewById(R.id.dingqi);
			// Keeps the layout's original icon so a recycled row once shown as HQ can be restored
			// when rebound to another product type.
			holder.dingqiDefault = holder.dingqi.getDrawable();
			holder.xinshou = (ImageView) convertView.findViewById(R.id.newshou);
			holder.benjin = (TextView) convertView.findViewById(R.id.benxi);
			holder.lixi = (TextView) convertView.findViewById(R.id.lixi);
			holder.locktime = (TextView) convertView.findViewById(R.id.locktime);
			holder.locktype = (TextView) convertView.findViewById(R.id.locktype);
			holder.hometitle = (TextView) convertView.findViewById(R.id.hometitle);
			convertView.setTag(holder);
		} else {
			holder =(ViewHolder) convertView.getTag();
		}
		holder.hometitle.setText(""+list.get(position).get("deal_no"));
		// Set on every bind because a recycled view may now stand for a different position.
		holder.touzi.setTag(position);
		holder.touzi.setOnClickListener(this);
		sign=""+list.get(position).get("sign");
		deal_no=""+list.get(position).get("deal_no");
		id=""+list.get(position).get("id");
		if (list.get(position).get("sign").equals("HQ")) {// 活期
			holder.dingqi.setImageResource(R.drawable.sxs_icon_huoqi);
		} else {
			holder.dingqi.setImageDrawable(holder.dingqiDefault);
		}
		if (list.get(position).get("is_new").equals("0")) {// 是不是新手
			holder.xinshou.setVisibility(View.GONE);
		} else {
			holder.xinshou.setVisibility(View.VISIBLE);
		}
		 holder.benjin.setText(list.get(position).get("benchmark")+"%");// 本金
		// Both branches reset visibility, since recycled rows keep earlier state; an addbenchmark
		// of 1.5 shows "(已加息1.5%)".
		if ("0".equals(list.get(position).get("addbenchmark"))) {
			holder.lixi.setVisibility(View.GONE);
		} else {
			holder.lixi.setVisibility(View.VISIBLE);
			holder.lixi.setText("(已加息"+list.get(position).get("addbenchmark")+"%)");
		}
		holder.locktime
				.setText(""+list.get(position).get("lock_time"));// 借款周期

		// A lock_time of 3 with unit 月 reads as 3 and 个月; other units are shown as given.
		if (list.get(position).get("lock_time_type").equals("月")) {
			// 将月 改成 个月
			holder.locktype.setText("个月");
		} else {
			holder.locktype.setText(""+list.get(position).get("lock_time_type"));
		}

		return convertView;
	}


	@Override
	public void onClick(View v) {
		// Reads the position stored as the image's tag in getView.
		int position=Integer.parseInt(v.getTag().toString());
		
		switch (v.getId()) {
		case R.id.productviewtouzi:// 点击出借按钮
			Intent intent=new Intent();
			if ("".equals(PrefsUtils.get(context,"id_key",""))) {
				intent.setClass(context, Home_Loging_Activity.class);
				intent.putExtra("sxsmian", "");
				context.startActivity(intent);
			}else {
				if ("".equals(PrefsUtils.get(context,"renzheng",""))) {
					popwindow = new Popwindow();
					popwindow.popwin(context, v, clickListener2);
				}else{
					intent.setClass(context, Touzi.class);
					// Each extra is built by string concatenation, so a missing key is sent as the
					// text "null".
					intent.putExtra("deal_no", ""+list.get(position).get("deal_no"));
					intent.putExtra("id", ""+list.get(position).get("id"));
					intent.putExtra("sign", ""+list.get(position).get("sign"));//判断是什么 产品 
					intent.putExtra("riqi", ""+list.get(position).get("lock_time"));
					context.startActivity(intent);
				}
			}
			
			break;

		default:
			break;
		}

	}
	/**
	 * Depends on onClick having assigned popwindow before either popup button can be pressed.
	 */
	OnClickListener clickListener2 = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.quxiaorenzheng:// 弹出框上“取消”
				// 关闭浮框
				popwindow.popDismiss();
				break;
			case R.id.quedingrenzheng:// 实名认证
				Intent intent = new Intent();
				intent.setClass(context, My_Setting_ModifyBinding_Activity.class);
				context.startActivity(intent);
				// 关闭浮框
				popwindow.popDismiss();
				break;
			}
		}
	};

	public class ViewHolder {
		TextView benjin;//本金
		ImageView dingqi;//定期
		Drawable dingqiDefault;
		TextView hometitle;//标题
		TextView lixi;//利息
		TextView locktime;//锁定时间
		ImageView xinshou;//是不是 新手
		TextView locktype;//锁定时间单位
		ImageView touzi;
		
	}

}
