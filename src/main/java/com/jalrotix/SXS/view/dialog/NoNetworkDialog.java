/*
 * Full-screen no-network dialog built on BaseDialog's pre-inflated layout. The constructor fills
 * the message and wires the return button at once, and onCreate wires the refresh image and sizes
 * the layout to the screen. Its own onClick replaces the base one, so clicks go to dismissal or
 * the refresh listener, not to BaseDialog's listener map.
 */
package com.jalrotix.SXS.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.listener.RefreshListener;
import com.jalrotix.util.AppUtils;

/**
 * 没有网络的加载
 */
public class NoNetworkDialog extends BaseDialog implements View.OnClickListener {

	private RefreshListener refreshListener;

	public NoNetworkDialog(Context context) {
		super(context, R.layout.dia_not_work);
		showMessage("没有网络啦");
	}

	protected View showMessage(String messgae) {

		TextView mtabViews = (TextView) findViewById(R.id.my_tab_textview);
		View my_return_button = null;
		// Returns null when the layout has no message view, leaving the return button unwired.
		if (mtabViews == null) {
			return my_return_button;
		}
		mtabViews.setText(messgae);

		my_return_button = findViewById(R.id.my_return_button);
		my_return_button.setOnClickListener(this);

		my_return_button.setVisibility(View.VISIBLE);

		return my_return_button;
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.my_return_button) {
			dismiss();
		} else if (v.getId() == R.id.dia_not_work_imgRefresh) {
			// A refresh is ignored unless a listener is set and the dialog is still showing, so a
			// tap after dismissal does not refresh again.
			if (null != refreshListener && isShowing()) {
				dismiss();
				refreshListener.onRefresh();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after BaseDialog.onCreate, so the screen size overrides any setSize values; the
		// first entry becomes the width, the second the height.
		contentView.getLayoutParams().width = AppUtils.getScreenSize(getContext())[0];
		contentView.getLayoutParams().height =  AppUtils.getScreenSize(getContext())[1];
		contentView.setLayoutParams(contentView.getLayoutParams());
		findViewById(R.id.dia_not_work_imgRefresh).setOnClickListener(this);

		getWindow().setWindowAnimations(R.style.AnimBottom);
	}
}
