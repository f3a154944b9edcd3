/*
 * Renders the home product rows: the fragment hands in a list of string maps through ListAdapter,
 * and getView fills one row layout per map. Inflated rows are reused through a ViewHolder stored
 * as the view's tag. Until a non-empty list is set, getCount reports 0, so nothing is drawn.
 */
package com.jalrotix.SXS.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotix.SXS.R;

import java.util.List;
import java.util.Map;

public class HomeListAdapter extends BaseAdapter {

	List<Map<String, Object>> list;
	LayoutInflater mInflater;
	Context context;
	public HomeListAdapter(Context context) 
	{
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * Keeps the caller's list reference without copying it, so the caller must call
	 * notifyDataSetChanged for the ListView to redraw. The context is replaced, but inflation
	 * still uses the inflater made in the constructor.
	 */
	public void ListAdapter(List<Map<String, Object>> list2,Context context)
	{
		this.context=context;
		this.list = list2;
	}
	@Override
	public int getCount() {
		return (list != null && list.size() > 0) ?list.size(): 0;
	}

	@Override
	public Object getItem(int position) 
	{
		// With no rows, returns the position boxed as an Integer instead of a row map.
		return (list != null && list.size() > 0) ? list.get(position): position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in the tag, so the findViewById lookups
		// run only once per inflated row.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.homeview, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.hometitle);
			holder.benchmark = (TextView) convertView.findViewById(R.id.benchmark);
			holder.xinshou = (ImageView)convertView.findViewById(R.id.xinshouicon);
			holder.addbenchmark = (TextView) convertView.findViewById(R.id.addbenchmark);
			holder.time_limit = (TextView) convertView.findViewById(R.id.time_limit);
			holder.limit_type = (TextView) convertView.findViewById(R.id.limit_type);
			holder.sign = (ImageView) convertView.findViewById(R.id.sign);
			holder.min_money = (TextView) convertView.findViewById(R.id.min_money);
			holder.tipB =(TextView) convertView.findViewById(R.id.tipB);
			holder.icon = (ImageView) convertView.findViewById(R.id.homeicon);
			convertView.setTag(holder);
		} else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null && list.size() > 0) 
		{				
							
			// A missing name concatenates to "null", so both "" and "null" fall back to deal_no as
			// the title.
			String titlename = ""+list.get(position).get("name");
			if (titlename.equals("") || titlename.equals("null") ) {
				holder.name.setText("" + list.get(position).get("deal_no"));
			}else {
				holder.name.setText(titlename);
			}
			if (holder.name.getText().equals("null")) {
				holder.name.setText("");
			}
		
			// Rows are recycled, so every branch sets visibility explicitly; the new-user badge
			// shows for any is_new other than missing, empty or "0".
			if (list.get(position).get("is_new") == null || "".equals(list.get(position).get("is_new"))) {
				holder.xinshou.setVisibility(View.GONE);
			}else if (list.get(position).get("is_new").equals("0")) {
				holder.xinshou.setVisibility(View.GONE);
			}else {
				holder.xinshou.setVisibility(View.VISIBLE);
			}
				holder.benchmark.setText(list.get(position).get("benchmark")+"%");
			
			// A rise of 0.5 reads "(已加息0.5%)"; a missing, empty or "0" rise hides the view.
			if (list.get(position).get("addbenchmark")==null || "".equals(list.get(position).get("addbenchmark"))) {
				holder.addbenchmark.setVisibility(View.GONE);
			} else if (list.get(position).get("addbenchmark").equals("0")) {
				holder.addbenchmark.setVisibility(View.GONE);
			}else {
				holder.addbenchmark.setText("(已加息"+list.get(position).get("addbenchmark")+"%)");
				holder.addbenchmark.setVisibility(View.VISIBLE);
			}
				holder.time_limit.setText(""+list.get(position).get("time_limit"));
			

			
			// Missing, empty or 月 all show 个月; any other unit is shown as stored.
			if (list.get(position).get("lock_time_type") == null || "".equals(list.get(position).get("lock_time_type"))) {
				holder.limit_type.setText("个月");
			}else if (list.get(position).get("lock_time_type").equals("月")) {
				holder.limit_type.setText("个月");
			}else {
				holder.limit_type.setText(""+list.get(position).get("lock_time_type"));
			}
			// HQ rows get the huoqi icon; every other sign, including DQ or a missing one, gets
			// the ding icon.
			if ("HQ".equals(list.get(position).get("sign"))) {
				holder.sign.setImageResource(R.drawable.sxs_icon_huoqi);
			}else {
				holder.sign.setImageResource(R.drawable.sxs_icon_ding);
			}
			holder.min_money.setText("起投"+list.get(position).get("min_money")+"元");
			holder.tipB.setText(""+list.get(position).get("tipB"));
			// 整存整取 and 随存随取 share one drawable, and 锁定后可取 has its own.
			if ("整存整取".equals(""+list.get(position).get("tipB"))) {
				holder.icon.setImageResource(R.drawable.sxs_icon_zhengcunzhengqi);
			}else if ("锁定后可取".equals(""+list.get(position).get("tipB"))) {
				holder.icon.setImageResource(R.drawable.sxs_icon_suoding);
			}else if ("随存随取".equals(""+list.get(position).get("tipB"))) {
				holder.icon.setImageResource(R.drawable.sxs_icon_zhengcunzhengqi);
			}
		
		
		}
		return convertView;
	}
	
	/**
	 * Holds the row's widgets; one is created per inflated row and is read back from the view tag
	 * on reuse.
	 */
	public final class ViewHolder 
	{
		private TextView name;
		private TextView addbenchmark;
		private TextView benchmark;
		private TextView time_limit;
		private TextView limit_type;
		private TextView min_money;
		private TextView tipB;
		private ImageView icon;
		private ImageView xinshou;
		private ImageView sign;
		 
	}
}
