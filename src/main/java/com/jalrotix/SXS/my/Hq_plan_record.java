/*
 * An Activity that only calls the superclass onCreate and sets no layout.
 */
package com.jalrotix.SXS.my;

import android.app.Activity;
import android.os.Bundle;

public class Hq_plan_record extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
