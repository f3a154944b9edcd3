/*
 * EditText that uses the app's shared typeface. When built with attributes it also blocks long
 * press, text selection and the selection action mode, and every context-menu item is swallowed
 * whichever constructor is used.
 */
package com.jalrotix.SXS.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.jalrotix.SXS.base.SXSApplication;

public class Myedittext extends EditText
{

	/**
	 * This constructor only sets the typeface; the selection blocking exists only in the attribute
	 * constructor.
	 */
	public Myedittext(Context context)
	{
		super(context);
		applyTypeface(context);
	}

	public Myedittext(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// 禁用长按和文本选择
		this.setLongClickable(false);
		this.setTextIsSelectable(false);
		applyTypeface(context);
		setCustomSelectionActionModeCallback(new ActionMode.Callback()
		{
			@Override
			public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu)
			{
				setSelection(getText().length());
				return false;
			}

			@Override
			public void onDestroyActionMode(android.view.ActionMode mode)
			{
				setSelection(getText().length());
			}

			@Override
			public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu)
			{
				// Each callback moves the cursor to the end of the text, and returning false here
				// stops the action mode from starting.
				setSelection(getText().length());
				return false;
			}

			@Override
			public boolean onActionItemClicked(android.view.ActionMode mode,
				MenuItem item)
			{
				setSelection(getText().length());
				return false;
			}
		});
	}

	private void applyTypeface(Context context)
	{
		Typeface typeface = SXSApplication.font;
		setTypeface(typeface);
	}

	@Override
	public boolean onTextContextMenuItem(int id)
	{
		// Returning true without calling super reports cut, copy, paste and any other menu id as
		// handled while doing nothing.
		return true;
	}

}
