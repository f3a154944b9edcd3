/*
 * Custom-styled dialog whose layout is inflated in the constructor, so views can be looked up and
 * wired before the dialog is first shown. Clicks on registered views all reach this class's
 * onClick, which closes the dialog and then forwards the click to the listener stored for that
 * view id. Sizes from setSize are applied only in onCreate, so they must be set before the first
 * show.
 */
package com.jalrotix.SXS.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrotix.SXS.R;

import java.util.HashMap;
import java.util.Map;

public class BaseDialog extends Dialog implements View.OnClickListener {
    protected int width;
    protected int height;
    protected Map<Integer, View.OnClickListener> clickListeners = new HashMap<>();
    protected View contentView;

    public BaseDialog(Context context, int resourceId) {
        super(context, R.style.customDialog);
        contentView = LayoutInflater.from(context).inflate(resourceId, null);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setClickListener(int id, View.OnClickListener listener) {
        clickListeners.put(id, listener);
        // This works before show() because findViewById searches the pre-inflated contentView, not
        // the window.
        findViewById(id).setOnClickListener(this);
    }

    @Override
    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (clickListeners.containsKey(v.getId()) && clickListeners.get(v.getId()) != null) {
            clickListeners.get(v.getId()).onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        // A width or height of 0, the default, keeps the layout's own size.
        if(width > 0) {
            contentView.getLayoutParams().width = width;
        }
        if(height > 0) {
            contentView.getLayoutParams().height = height;
        }
        contentView.setLayoutParams(contentView.getLayoutParams());
    }
}
