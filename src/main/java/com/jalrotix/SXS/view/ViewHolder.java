/*
 * Base class for holders that wrap one item view. The constructor stores itemView before calling
 * the subclass's init(), so init can use findView. bind and bindWithPosition are empty hooks for
 * subclasses to override.
 */
package com.jalrotix.SXS.view;

import android.view.View;

public abstract class ViewHolder {
	protected View itemView;

	public ViewHolder(View itemView) {
		this.itemView = itemView;
		init();
	}

	public abstract void init();

	public void bind(Object data) {

	}

	public void bindWithPosition(Object data, int position) {

	}

	protected View findView(int viewId) {
		if (itemView == null) {
			try {
				throw new Exception("view 不能为空");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return itemView.findViewById(viewId);
	}
}
