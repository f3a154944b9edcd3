/*
 * Shows an agreement page in a WebView under the fixed title for the investing users' usage
 * agreement. The page URL is built from the intent's "time" and "id" extras and the user id saved
 * in preferences, and the back button finishes the activity.
 */
package com.jalrotix.SXS.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.jalrotix.util.PrefsUtils;

public class Find_webView extends Activity {
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xieyibanben);
		Intent intent = getIntent();
		String riqi = intent.getStringExtra("time");

		Button fanhui = (Button) findViewById(R.id.my_return_button);
		fanhui.setVisibility(View.VISIBLE);

		WebView web = (WebView) findViewById(R.id.xieyiweb);
		TextView text = (TextView) findViewById(R.id.my_tab_textview);
		text.setText("投资用户使用协议");
		web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		web.removeJavascriptInterface("searchBoxJavaBridge_");
		 
		
		// Defaults to an empty string when no id is stored, which leaves the URL ending in
		// /user_id/.
		String user_id = PrefsUtils.get(Find_webView.this, "id_key", "").toString();
		// The time extra chooses the limit segment: for example time "7", id "15" and user "42"
		// give url_string + /agreement/limit/7/pid/15/user_id/42. Values 0, 3, 7, 12 and 6 go into
		// the path unchanged, while 10 maps to limit 100 on a separate fixed host.
		if (riqi.equals("0")) {
			
			url = HttpUtils_Distribution.url_string + "/agreement/limit/"+"0/"+"pid/" + getIntent().getExtras().getString("id") +"/user_id/"+user_id;
			
		} else if (riqi.equals("3")) {
			
			url = HttpUtils_Distribution.url_string+ "/agreement/limit/"+"3/"+"pid/" + getIntent().getExtras().getString("id")+"/user_id/"+user_id;

		} else if (riqi.equals("7")) {
			
			url = HttpUtils_Distribution.url_string+ "/agreement/limit/"+"7/"+"pid/" + getIntent().getExtras().getString("id")+"/user_id/"+user_id;
			
		} else if (riqi.equals("12")) {
			
			url = HttpUtils_Distribution.url_string+ "/agreement/limit/"+"12/"+"pid/" + getIntent().getExtras().getString("id")+"/user_id/"+user_id;

		} else if (riqi.equals("6")) {
			
			url = HttpUtils_Distribution.url_string+ "/agreement/limit/"+"6/"+"pid/" + getIntent().getExtras().getString("id")+"/user_id/"+user_id;

		}else if (riqi.equals("10")) {
			
			url = "http://api.finance-app.example/Api/Api.php/Index/agreement/limit/100/pid/" + getIntent().getExtras().getString("id")+"/user_id/"+user_id;

		}

		web.loadUrl(url);

		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Find_webView.this.finish();
			}
		});

	}
}
