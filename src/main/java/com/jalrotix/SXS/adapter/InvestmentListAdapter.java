/*
 * Displays investment entries as rows showing the "invest_user", "in_money" and "in_date" values
 * of each map. A row is inflated only when no recycled view is given. Its three TextViews are
 * cached in an InvestmentListHolder, set as the view's tag and reused on later binds.
 */
package com.jalrotix.SXS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrotix.SXS.R;

import java.util.List;
import java.util.Map;

/**
 * 投资列表适配器
 *
 */
public class InvestmentListAdapter extends BaseAdapter{
	List<Map<String, String>> items;
	LayoutInflater inflater;
	Context context;

	/**
	 * 构造一个新的 InvestmentListAdapter
	 * @param items
	 * @param context
	 */
	public InvestmentListAdapter(List<Map<String, String>> items, Context context){
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id, so ids follow list order rather than the entries
		// themselves.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		InvestmentListHolder holder;
		if(view == null){
			view = inflater.inflate(R.layout.tzlbadapter, null);
			holder = new InvestmentListHolder();
			holder.nameView = (TextView) view.findViewById(R.id.tzlbname);
			holder.moneyView = (TextView) view.findViewById(R.id.tzlbmoney);
			holder.timeView = (TextView) view.findViewById(R.id.tzlbtime);
			view.setTag(holder);
		}else{
			holder = (InvestmentListHolder)view.getTag();
		}
		// Values go in unformatted. A missing key yields null, which TextView shows as empty text,
		// so a reused row does not keep the previous row's values.
		holder.timeView.setText(items.get(position).get("in_date"));
		holder.moneyView.setText(items.get(position).get("in_money"));
		holder.nameView.setText(items.get(position).get("invest_user"));
		return view;
	}

	class InvestmentListHolder{
		TextView timeView;
		TextView moneyView;
		TextView nameView;
	}
}
