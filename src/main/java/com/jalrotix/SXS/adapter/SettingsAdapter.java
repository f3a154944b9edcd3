/*
 * Builds the cells of a settings grid from maps holding "icon", "title" and "content". Each cell
 * is sized to half the screen width and a third of the given height. Which separator lines show,
 * and their margins, depends on the cell's position. The first two cells get their own
 * backgrounds. Every call inflates a fresh view, so no state carries over from an earlier cell.
 */
package com.jalrotix.SXS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrotix.SXS.R;

import java.util.List;
import java.util.Map;

public class SettingsAdapter extends BaseAdapter {
	
	/**
	 * The constructor sets only the height, so the width stays 0 until setScreenSize is called.
	 * That call then redraws every cell with the new size.
	 */
	private int screenHeight = 0;
	private int screenWidth = 0;

	Context context;
	LayoutInflater inflater;
	List<Map<String, Object>> items;
	
	public SettingsAdapter(List<Map<String, Object>> items,Context context,int height){
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.screenHeight = height;
	}
	
	public void setScreenSize(int height, int width) {
		screenHeight = height;
		screenWidth = width;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The passed convertView is never reused. Inflating with a null parent drops the root
		// layout params from the XML, which is why explicit params are set on the next line.
		View view = inflater.inflate(R.layout.item_my_frg_seting, null);
		// For example, a 1080 by 1920 screen gives cells 540 wide and 640 high.
		view.setLayoutParams(new AbsListView.LayoutParams(screenWidth / 2,screenHeight / 3));
		ImageView ivSetingIcon = (ImageView) view.findViewById(R.id.item_my_frg_seting_ivSetingIcon);
		TextView tvSetingName = (TextView) view.findViewById(R.id.item_my_frg_seting_tvSetingName);
		TextView tvSetingValue = (TextView) view.findViewById(R.id.item_my_frg_seting_tvSetingValue);
		
		View lineLeft = (View) view.findViewById(R.id.item_my_frg_seting_line_left);
		View lineRight = (View) view.findViewById(R.id.item_my_frg_seting_line_right);
		View lineBottom = (View) view.findViewById(R.id.item_my_frg_seting_line_bottom);
		
		// Each map must hold "icon" as an Integer resource id. A missing or non-Integer value
		// throws here.
		ivSetingIcon.setImageResource((Integer)items.get(position).get("icon"));
		tvSetingName.setText(""+items.get(position).get("title"));
		tvSetingValue.setText(""+items.get(position).get("content"));
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.set_bg);
		// Only the next line depends on this test. The position 0 and 1 backgrounds below apply
		// whatever the content is. A map without "content" throws here.
		if(items.get(position).get("content").equals(""))
			tvSetingValue.setVisibility(View.GONE);
			if(position==0){
				ll.setBackgroundResource(R.drawable.my_red_bg);
			}
			else if(position==1){
				ll.setBackgroundResource(R.drawable.my_invest_friend);
			}
		// The last cell hides its bottom line, so the grid has no trailing rule.
		if(position== getCount()-1){
			lineBottom.setVisibility(View.GONE);
		}else{
			lineBottom.setVisibility(View.VISIBLE);
		}
		
		// The first two cells hide the right line and set the bottom line's height to 6 pixels.
		if(position ==0 ||position ==1){
			lineRight.setVisibility(View.GONE);
			lineBottom.getLayoutParams().height = 6;
		}else{
			lineRight.setVisibility(View.VISIBLE);
		}
		
		// Positions 2, 6, 10 get a top margin of 5 on the right line, and positions 0, 4, 8 a
		// bottom margin of 5. Odd positions get none. The right line's parent must be a
		// LinearLayout, or the cast throws.
		if(position%2 ==0 && position%4!=0){
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)lineRight.getLayoutParams();
			layoutParams.setMargins(0, 5, 0, 0);
			lineRight.setLayoutParams(layoutParams);
		}else if(position%4 ==0){
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)lineRight.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 5);
			lineRight.setLayoutParams(layoutParams);
		}else{
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)lineRight.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			lineRight.setLayoutParams(layoutParams);
		}
		return view;
	}

}
