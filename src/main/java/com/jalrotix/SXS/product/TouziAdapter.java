/*
 * Binds ProduceItem rows to the touziadapterview layout, showing two amounts, a time and a
 * checkbox for each. Each row view is inflated once and its child views are cached in a ViewHolder
 * stored as the tag. The adapter is also the click listener for every checkbox. A click reads the
 * row position from the checkbox tag, flips that item's checked flag in the shared list and calls
 * notifyDataSetChanged, so the rows bind again from the list.
 */
package com.jalrotix.SXS.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.lorsadex.httplib.entity.ProduceItem;

import java.util.List;

public class TouziAdapter extends BaseAdapter implements View.OnClickListener{
	LayoutInflater mInflater;
	List<ProduceItem> list;
	Context context;
	public TouziAdapter(Context context, List<ProduceItem> list)
	{
		// Keeps the caller's list reference, so changes made here show in the caller's list and
		// the reverse.
		this.list=list;
		this.context=context;
		mInflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() 
	{
		return list.size();
	}
	@Override
	public Object getItem(int arg0) 
	{
		return list.get(arg0);
	}
	@Override
	public long getItemId(int arg0) 
	{
		return arg0;
	}
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) 
	{
		ViewHolder holder;
		if (arg1==null) 
		{
			arg1=mInflater.inflate(R.layout.touziadapterview, null);
			holder=new ViewHolder();
			holder.money=(TextView) arg1.findViewById(R.id.touzimoney);
			holder.ketoumoney=(TextView) arg1.findViewById(R.id.touzikeyongmoney);
			holder.checkBox=(CheckBox) arg1.findViewById(R.id.checkBox);
			holder.time=(TextView) arg1.findViewById(R.id.touzitime);
			holder.checkBox.setOnClickListener(this);
			arg1.setTag(holder);
		}else 
		{
			holder=(ViewHolder) arg1.getTag();
		}
		holder.money.setText(list.get(arg0).getMoney());
		holder.checkBox.setChecked(list.get(arg0).isChecked());
		holder.ketoumoney.setText(list.get(arg0).getKetoumoney());
		holder.time.setText(list.get(arg0).getTime());
		// Written on every bind, so a recycled checkbox reports the row it currently shows.
		holder.checkBox.setTag(arg0);
		return arg1;
	}
	static class ViewHolder
	{
		TextView money,time,ketoumoney;
		CheckBox checkBox;
	}
	@Override
	public void onClick(View arg0) {
		int position=(Integer) arg0.getTag();
		// The flag is flipped on the model, not read from the checkbox, so the list stays the only
		// source of state.
		Boolean boolea=list.get(position).isChecked();
		if (!boolea) 
		{
			boolea=true;
		}else
		{
			boolea=false;
		}
		list.get(position).setChecked(boolea);
		notifyDataSetChanged();
	}
}
