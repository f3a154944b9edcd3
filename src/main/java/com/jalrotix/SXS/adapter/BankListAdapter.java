/*
 * Displays bank entries, each a map from string keys to values, as rows with a logo, a name, an
 * "edu" text and a check box. getView inflates a row only when no recycled view is passed in,
 * caches its child views in a BankListHolder kept as the view's tag, and rebinds every field on
 * each call. setSelectedId stores one id and redraws the list, and a row is checked only when its
 * "id" value equals that id.
 */
package com.jalrotix.SXS.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.display.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrotix.SXS.R;

import java.util.List;
import java.util.Map;

/**
 * app的银行卡适配器
 *
 */
public class BankListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<Map<String, Object>> items;
	private Context context;
	private String selectedId;

	/**
	 * 构造一个新的BankListAdapter
	 * @param context
	 * @param items
	 */
	public BankListAdapter(Context context, List<Map<String, Object>> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * notifyDataSetChanged makes the visible rows bind again, so the check marks follow the new id
	 * at once.
	 */
	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		BankListHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.banklist_adapter_view,null);
			holder = new BankListHolder();
			holder.nameView = (TextView) view.findViewById(R.id.hangname);
			holder.eduView = (TextView) view.findViewById(R.id.my_list_xinding);
			holder.logoView = (ImageView) view.findViewById(R.id.my_bank_imageview);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
			view.setTag(holder);
		} else {
			holder = (BankListHolder) view.getTag();
		}

		// The item's "id" value is the receiver of equals, so each map needs an "id" key. A null
		// selectedId leaves every box unchecked. Both branches set the box, so a recycled row
		// never keeps an old mark.
		if(items.get(position).get("id").equals(selectedId)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		// Concatenating with "" turns a missing key into the text "null" instead of throwing; the
		// same holds for the name and "edu" texts below.
		ImageLoader.getInstance().displayImage("" + items.get(position).get("icon"), holder.logoView, DisplayOptions.withDefaultImage(R.drawable.img_default));
		holder.nameView.setText("" + items.get(position).get("name"));
		holder.eduView.setText("" + items.get(position).get("edu"));
		// Only the exact string "1" paints the text red. Anything else, including a missing key,
		// resets it to grey, which also clears the colour left by a recycled row.
		if (("" + items.get(position).get("servicing")).equals("1")) {
			holder.eduView.setTextColor(Color.rgb(255, 82, 79));
		} else {
			holder.eduView.setTextColor(Color.rgb(166, 166, 166));
		}
		return view;
	}
	
	static class BankListHolder {
		private CheckBox checkBox;
		private TextView nameView;
		private TextView eduView;
		private ImageView logoView;
	}
}
