/*
 * Adds two behaviours to an EditText: a clear button that empties the field when its right
 * compound drawable is tapped, and a watcher that groups typed characters into blocks of four
 * separated by spaces. The formatter also shows the close drawable while the field has text and
 * removes it when the field is empty. The clear-button listener ignores touches while no right
 * drawable is set, so it only acts once the formatter has shown the drawable. The formatter keeps
 * its working state in fields of the anonymous watcher, filled in beforeTextChanged and
 * onTextChanged and used in afterTextChanged.
 */
package com.jalrotix.SXS.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jalrotix.SXS.R;

public class EditTextEnhancer {

	Context context;
	public EditTextEnhancer(Context context) {
		this.context = context;
	}

	public void attachClearButton(final EditText editText) {
		editText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Index 2 of getCompoundDrawables is the right-hand drawable.
				Drawable drawableRight = editText.getCompoundDrawables()[2];
				// 如果右边没有图片，不再处理
				if (drawableRight == null) {
					return false;
				}
				// 如果不是抬起事件，不再处理
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				// The hit area is a strip at the right edge, inside the right padding, as wide as
				// the drawable's intrinsic width. The listener returns false in every case, so the
				// EditText still handles the touch itself.
				if (event.getX() > editText.getWidth()- editText.getPaddingRight()- drawableRight.getIntrinsicWidth()){
					editText.setText("");
				}
				return false;

			}
		});

	}

	public void attachBankCardFormatter(EditText editText) {

		editText.addTextChangedListener(new TextWatcher() {
			int lastLength = 0; // 记录上一次内容长度
			int currentLength = 0; // 记录本次内容长度
			boolean flag = false; // 是否需要重新格式化
			int selection = 0; // 记录光标位置
			private char[] mNewstr;
			private StringBuffer bufferStr = new StringBuffer();
			int spaceCount = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				currentLength = s.length();
				bufferStr.append(s.toString());
				// 改变editText中右侧图片的显示
				if (editText.getText().length() > 0) {
					Drawable drawableShow = context.getResources()
							.getDrawable(R.drawable.money_investment_bank_close_btn);
					drawableShow.setBounds(0, 0, drawableShow.getMinimumWidth(),
							drawableShow.getMinimumHeight());
					editText.setCompoundDrawables(null, null,drawableShow,
							null);

				} else {
					editText.setCompoundDrawables(null, null, null,
							null);
				}
				// A length change on text longer than 3 characters arms reformatting. When
				// afterTextChanged calls setText, the nested onTextChanged sees flag still true
				// and clears it. The nested afterTextChanged then does nothing, so formatting does
				// not recurse.
				if (currentLength == lastLength || currentLength <= 3
						|| flag) {
					flag = false;
				} else
					flag = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				lastLength = s.length();
				if (bufferStr.length() > 0) {
				  bufferStr.delete(0, bufferStr.length());
				}
				// Spaces present before the edit; afterTextChanged compares this with the spaces
				// it inserts to move the cursor.
				spaceCount = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						spaceCount++;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (flag) {
					selection = editText.getSelectionEnd();// 返回选中文件的光标结束位置
					// 去掉空格以便重新添加空格
					for (int i = 0; i < bufferStr.length(); i++) {
						if (bufferStr.charAt(i) == ' ') {
							bufferStr.deleteCharAt(i);
							i--;
						}
					}
					int newCount = 0;
					// 重新加入空格
					for (int j = 0; j < bufferStr.length(); j++) {
						if ((j == 4 || j == 9 || j == 14 || j == 19)) {
							bufferStr.insert(j, ' ');
							newCount++;
						}
					}
					// Example: typing the 5th digit of "1234" adds one space with none before, so
					// the cursor moves one place right.
					if (newCount > spaceCount) {
						int offset = newCount - spaceCount;
						selection += offset;
					}
					mNewstr = new char[bufferStr.length()];
					bufferStr.getChars(0, bufferStr.length(), mNewstr, 0);
					String str = bufferStr.toString();
					if (selection > str.length()) {
						selection = str.length();
					} else if(selection<0){
						selection = 0;
					}
					editText.setText(str);
					Editable newtext = editText.getText();
					Selection.setSelection(newtext, selection);// 恢复光标位置
					flag = false;
				}

			}

		});
	}

}
