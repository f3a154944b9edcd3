/*
 * Only warns and never changes the text. After each change it shows a toast when non-empty input
 * has a character outside the allowed letters, digits and symbols, contains a space, is longer
 * than 20 characters, or consists only of CJK ideographs.
 */
package com.jalrotix.SXS.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.jalrotix.SXS.R;
import com.jalrotix.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordInputWatcher implements TextWatcher{

	private Context context;
	public PasswordInputWatcher(Context context) {
		this.context = context;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String str = "^[0-9a-zA-Z!@#\\$\\%^\\&\\*\\(\\)"
				+ "-\\[\\]_=+\\{\\};:\\<\\>,\\.\\/|\\?]{0,20}$";
		String chinese = "^[\\u4e00-\\u9fa5]{0,20}$";
		Pattern p_str = Pattern.compile(str);
		Matcher m_str = p_str.matcher(s.toString());
		Pattern p_china = Pattern.compile(chinese);
		Matcher m_china = p_china.matcher(s.toString());
		// Empty input never triggers the toast.
		if ((!m_str.matches() || s.toString().contains(" ") || m_china
				.matches()) && s.toString().length() != 0) {
			ToastUtils.showToast(
					context,
					context.getString(R.string.limit_pwd_r_class_character));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
