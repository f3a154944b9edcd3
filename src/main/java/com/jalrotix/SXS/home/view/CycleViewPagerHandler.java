/*
 * A Handler subclass that only stores the Context passed to its constructor.
 */
package com.jalrotix.SXS.home.view;

import android.content.Context;
import android.os.Handler;

  public class CycleViewPagerHandler extends Handler {
	public CycleViewPagerHandler(Context context){
		this.context = context;
	}
	Context context;
}
