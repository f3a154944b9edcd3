/*
 * Builds the discovery list rows. Each row has a picture sized to a third of the ListView's height
 * and an optional icon, and the picture is loaded from the row's pic URL and drawn with rounded
 * corners. The type given to the constructor decides whether the icon may show, and a sins value
 * of "0" hides the row's content. Every path through getView sets the visibility of all three
 * views, so recycled rows do not keep an earlier row's state.
 */
package com.jalrotix.SXS.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.image.loader.display.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalrotix.SXS.R;

import java.util.List;
import java.util.Map;

/*
 * 发现模块适配器
 * */
public class FindListAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;
	private LayoutInflater inflater;
	private int type = 0;//为1时显示图标
	private ListView listView;

	public FindListAdapter(Context context, List<Map<String, Object>> data, int type, ListView listView) {
		this.context = context;
		this.data = data;
		this.type = type;
		this.listView = listView;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FindViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.find_list_item, null);
			holder = new FindViewHolder();
			holder.picView = (ImageView) convertView.findViewById(R.id.jchdpic);
			holder.iconView = (ImageView) convertView.findViewById(R.id.jchdicon);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.find_list_rel);
			// The height comes from the ListView at the moment the row view is first created;
			// before the list is laid out that height is 0, and a recycled view keeps the height
			// it was created with.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listView.getHeight() / 3);
			holder.layout.setLayoutParams(layoutParams);
			
			convertView.setTag(holder);
		} else {
			holder = (FindViewHolder) convertView.getTag();
		}
		if (type != 1) {
			holder.iconView.setVisibility(View.GONE);
		} 
		// 加载图片
		ImageLoader.getInstance().displayImage((String) data.get(position).get("pic"), holder.picView,
				DisplayOptions.withImages(R.drawable.img_default,
						R.drawable.img_default, R.drawable.img_default),
				new SimpleImageLoadingListener() {
					// Replaces the loaded image with a rounded drawable, using corner radius 20
					// and margin 0.
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (view instanceof ImageView) {
							((ImageView) view).setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(
									loadedImage, 20, 0));
						}
					}
				});
		
		//当返回sins为0的时候，隐藏图片
		if(data.get(position).get("sins").equals("0")){
			// Reached when sins equals the string "0". sins must be present, since a missing value
			// throws NullPointerException, and a non-String 0 does not match.
			holder.iconView.setVisibility(View.GONE);
			holder.picView.setVisibility(View.GONE);
			holder.layout.setVisibility(View.GONE);
		} else {
			// Shows again what an earlier hidden row may have hidden on this recycled view; the
			// icon returns only when type is 1.
			holder.picView.setVisibility(View.VISIBLE);
			holder.layout.setVisibility(View.VISIBLE);
			if (type == 1) {
				holder.iconView.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Holds the row views found at creation and is stored as the row's tag.
	 */
	public final class FindViewHolder {
		public ImageView iconView;
		public ImageView picView;
		public LinearLayout layout;

	}

}
