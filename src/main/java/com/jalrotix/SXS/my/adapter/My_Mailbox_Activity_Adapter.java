/*
 * Shows the mailbox list, one row per map in the notice list's getMaps(), with title, abstract and
 * input time. Tapping a row's button opens My_Mailbox_Details_Activity and passes it the title and
 * a content address. The ID given at construction picks which base address from
 * HttpUtils_Distribution the content address starts with. The adapter reads the list object it was
 * given, so callers change that data and then call update() to redraw.
 */
package com.jalrotix.SXS.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.my.My_Mailbox_Details_Activity;
import com.jalrotix.jalrotix_android_libs.Base.Base_Notice_List;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.jalrotix.util.PrefsUtils;

public class My_Mailbox_Activity_Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Base_Notice_List notice_List;
	private Context context;
	/**
	 * Read on each click: 1 builds a notice content address, any other value builds a message
	 * content address.
	 */
	private int ID = 0;

	public My_Mailbox_Activity_Adapter(Context context,
			Base_Notice_List notice_List, int ID) {
		this.mInflater = LayoutInflater.from(context);
		this.notice_List = notice_List;
		this.context = context;
		this.ID = ID;

	}

	@Override
	public int getCount() {
		// Throws if getMaps() returns null; an empty list gives an empty view.
		return notice_List.getMaps().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row's map, so callers of getItem get an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Looks up the child views once per new row view and keeps them in the tag, so a recycled
		// view skips the findViewById calls.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.my_mailbox_activity_adapter_item, null);
			holder = new ViewHolder();
			holder.mailbox_adapter_item_textview_title = (TextView) convertView
					.findViewById(R.id.mailbox_adapter_item_textview_title);
			holder.mailbox_adapter_item_textview_content = (TextView) convertView
					.findViewById(R.id.mailbox_adapter_item_textview_content);
			holder.mailbox_adapter_item_textview_time = (TextView) convertView
					.findViewById(R.id.mailbox_adapter_item_textview_time);
			holder.mailbox_adapter_litem_button = (RelativeLayout) convertView
					.findViewById(R.id.mailbox_adapter_litem_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each bind sets all three texts, so a recycled row never keeps text from its earlier
		// position.
		holder.mailbox_adapter_item_textview_title.setText(notice_List.getMaps()
				.get(position).get("title"));
		holder.mailbox_adapter_item_textview_content.setText(notice_List.getMaps()
				.get(position).get("abstract"));
		holder.mailbox_adapter_item_textview_time.setText(notice_List.getMaps()
				.get(position).get("inputtime"));
		// A new listener replaces the old one on each bind, so a recycled button opens the row now
		// at this position.
		holder.mailbox_adapter_litem_button
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (ID == 1) {
							Intent m_0_d_intent = new Intent(context,
									My_Mailbox_Details_Activity.class);
							// The extra key is spelled "titie"; the details screen must read that
							// same key.
							m_0_d_intent.putExtra("titie", notice_List.getMaps()
									.get(position).get("title"));
							// The address is base + stored "Mid" + "/id/" + row id; with Mid "7"
							// and id "42" it ends in "7/id/42". A missing "Mid" gives the default
							// "".
							m_0_d_intent.putExtra("content",
									HttpUtils_Distribution.url_notice_content
											+ PrefsUtils.get(
													context, "Mid", "").toString()
													+ "/id/"
													+ notice_List.getMaps().get(
															position).get("id"));
							context.startActivity(m_0_d_intent);
						} else {
							Intent m_0_d_intent = new Intent(context,
									My_Mailbox_Details_Activity.class);
							m_0_d_intent.putExtra("titie", notice_List.getMaps()
									.get(position).get("title"));
							m_0_d_intent.putExtra("content",
									HttpUtils_Distribution.url_message_contton
											+ PrefsUtils.get(
													context, "Mid", "").toString()
													+ "/id/"
													+ notice_List.getMaps().get(
															position).get("id"));
							context.startActivity(m_0_d_intent);
						}
					}
				});
		return convertView;
	}

	public final class ViewHolder {
		public TextView mailbox_adapter_item_textview_title;
		public TextView mailbox_adapter_item_textview_content;
		public TextView mailbox_adapter_item_textview_time;
		public RelativeLayout mailbox_adapter_litem_button;
	}

	/**
	 * 
	 * @方法描述:刷新数据
	 */
	public void update() {
		// Makes the list view re-query getCount and getView on the current notice data.
		this.notifyDataSetChanged();
	}

}
