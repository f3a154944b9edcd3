/*
 * Lists the user's red envelopes from the server and lets the user pick them one at a time or all
 * at once, keeping a running money total and a "|"-joined string of the picked ids. initView posts
 * the "RedEnvelope" request, and success turns each returned entry into a ProduceItem row that
 * starts out checked. The adapter reports single toggles back through handler message 291, which
 * adjusts the displayed total and rebuilds selectedIds. Both the return button and the back key
 * hand the displayed money and selectedIds to the caller with result code 0x309 and then finish.
 */
package com.jalrotix.SXS.actvity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.ProduceItem;
import com.lorsadex.httplib.entity.RedEnvelopeDataActivity;
import com.lorsadex.httplib.entity.RedEnvelopeListData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.adapter.RedEnvelopeAdapter;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyredenvelopeActivity extends BaseActivity implements
		View.OnClickListener ,HttpCallback{

	private ImageView checkAllImage;
	private TextView moneyText;
	private TextView titleText;
	private LinearLayout noRedLayout;
	private LinearLayout hasRedLayout;
	private ListView listView;
	/**
	 * The server's "allsum" string, shown again as the total whenever every row is checked through
	 * setAllChecked(true).
	 */
	private String totalSum;
	/**
	 * Holds "|"-joined hongbao ids, or "0" after uncheck-all. It stays null until a response or a
	 * toggle sets it, so the result intent can carry null.
	 */
	private String selectedIds;
	private RedEnvelopeAdapter adapter;
	private List<ProduceItem> produceItems;
	/**
	 * Starts false, so the first tap on the check-all image calls setAllChecked(false) and clears
	 * every row, which are all checked after loading. Each later tap flips it.
	 */
	private boolean allChecked;

	@Override
	protected void findViewById() {
		moneyText = (TextView) findViewById(R.id.redenvelopmoney);
		findViewById(R.id.my_return_button).setOnClickListener(this);
		titleText=(TextView)findViewById(R.id.my_tab_textview);
		titleText.setText("我的红包");

		listView = (ListView) findViewById(R.id.myenvlopelist);

		checkAllImage = (ImageView) findViewById(R.id.chekboxtoal);
		checkAllImage.setOnClickListener(this);

		noRedLayout = (LinearLayout) findViewById(R.id.nored);
		hasRedLayout = (LinearLayout) findViewById(R.id.havered);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		String deal_no = intent.getStringExtra("deal_no");
		String id = intent.getStringExtra("id");
		loadDataWait();
		// The tag "RedEnvelope" is what success matches on. The user id comes from the "id"
		// preference and the sign comes from the intent extra.
		AppHelper.getInstance().postRequest(this, "RedEnvelope",  0, "", this,
				ApiUrls.user42Url, RedEnvelopeDataActivity.class, new String[] {
						 "user_id", "sign" }, new String[] {
						"" + PrefsUtils.get(this,"id",""),
						intent.getStringExtra("sign") });
		produceItems = new ArrayList<ProduceItem>();
		// The adapter holds this same list object, and success appends to it, so rows appear after
		// notifyDataSetChanged without the adapter being rebuilt.
		adapter = new RedEnvelopeAdapter(this, produceItems, handler);
		listView.setAdapter(adapter);
	}

	// Joins the ids of all checked envelopes with "|"
	private void updateSelectedIds() {
		selectedIds = "";
		for (int i = 0; i < produceItems.size(); i++) {
			if (produceItems.get(i).isChecked()) {
				// The first checked id goes in without a separator, so the string never starts
				// with "|". For example, ids 5, 8 and 9 with 8 unchecked give "5|9", and no
				// checked rows give "".
				if ("".equals(selectedIds)) {
					selectedIds = produceItems.get(i).getHongbaoid();
					continue;
				}
				selectedIds+= "|" + produceItems.get(i).getHongbaoid();

			}
		}
	}

	/**
	 * Sets the total directly instead of summing rows: totalSum when checking all, "0" when
	 * clearing. Clearing stores selectedIds as "0" rather than "".
	 */
	private void setAllChecked(boolean checked) {
		for (int i = 0; i < produceItems.size(); i++) {
			produceItems.get(i).setChecked(checked);
		}
		if (checked) {
			checkAllImage.setImageResource(R.drawable.redback);
			moneyText.setText(totalSum);
			updateSelectedIds();
		} else {
			checkAllImage.setImageResource(R.drawable.redred);
			moneyText.setText("0");
			selectedIds = "0";
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Message 291 comes from the adapter with arg1 as the row position and obj as the row's new
	 * Boolean state.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 291:
				int position = msg.arg1;
				boolean isFlag = ((Boolean) msg.obj).booleanValue();
				// The total is adjusted from the text currently shown, not recomputed from the
				// rows. For example, a display of 30 and a row of 10 gives 40 when checking and 20
				// when unchecking. Both values go through ConvertUtils.parseInt, so amounts are
				// handled as whole numbers.
				int addMoney = ConvertUtils.parseInt(moneyText.getText()+"");
				int midMoney = ConvertUtils.parseInt(produceItems
						.get(position).getMoney()+"");
				if (isFlag) {
					moneyText.setText((midMoney + addMoney) + "");
				} else {
					moneyText.setText((addMoney - midMoney) + "");
				}
				produceItems.get(position).setChecked(isFlag);
				adapter.notifyDataSetChanged();
				// The check-all icon follows whether the total is above zero, not whether every
				// row is checked.
				if (ConvertUtils.parseInt(moneyText.getText()+"") > 0) {
					checkAllImage.setImageResource(R.drawable.redback);
				} else {
					checkAllImage.setImageResource(R.drawable.redred);
				}
				// Runs after the row's flag is set, so the new state is included in the ids.
				updateSelectedIds();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return_button:
			// Builds the same result as the back key: the shown money and the selected ids under
			// code 0x309.
			Intent intent = new Intent();
			intent.putExtra("money", moneyText.getText());
			intent.putExtra("redmoneyid", selectedIds);
			setResult(0x309, intent);
			finish();
			break;
		case R.id.chekboxtoal:
			// Applies the current flag first, then inverts it for the next tap.
			setAllChecked(allChecked);
			if (allChecked) {
				allChecked=false;
			} else {
				allChecked=true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myenvelope);
		findViewById();
		initView();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		// After setting the result and finishing, the key event still passes to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("money", moneyText.getText());
			intent.putExtra("redmoneyid", selectedIds);
			setResult(0x309, intent);
			finish();
		}

		return super.onKeyDown(keyCode, msg);
	}
	
	@Override
	public void onFailure(String data_tag, String Json, HttpEntity entity) {
		waitDismiss();
		ToastUtils.showToast(this, "数据请求失败");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
	 @Override
	    public void onResume() {
		 super.onResume();
		 MobclickAgent.onPageStart(this.getClass().getName());
		 MobclickAgent.onResume(this);
	 }
	@Override
	public void success(final String data_tag, final String Json, HttpEntity entity) {
		// When baseSuccess handles the entity, this returns before waitDismiss at the end is
		// reached.
		if (baseSuccess(entity, true)) return;
		if (data_tag.equals("RedEnvelope")) {
			try {
				JSONObject jSONObject=new JSONObject(Json);
				// An "Error" key whose MSG contains "当前没有可用红包" shows the empty-state layout. Any
				// other error message is shown as a toast.
				if ("Error".equals(jSONObject.getString("Key"))) {
					if (jSONObject.getString("MSG").contains("当前没有可用红包")){
						noRedLayout.setVisibility(View.VISIBLE);
						
					}else {
						ToastUtils.showToast(this, jSONObject.getString("MSG"));	
					}
				}else{
					if (entity.getObject() != null) {
						if ("Error".equals(new JSONObject(Json).getString("Key"))) {
							hasRedLayout.setVisibility(View.GONE);
						} else {
							RedEnvelopeDataActivity envelopeData = (RedEnvelopeDataActivity) entity.getObject();
							totalSum = envelopeData.getAllsum();
							moneyText.setText(totalSum);

							// Every row starts checked, which matches moneyText showing the full
							// totalSum and selectedIds holding every id.
							for (int i = 0; i < envelopeData.getData().size(); i++) {
								RedEnvelopeListData listData=envelopeData.getData().get(i);
								ProduceItem item = new ProduceItem();
								item.setTime(listData.getCantime());
								item.setChecked(true);
								item.setHongbaoid(listData.getId());
								item.setMoney(listData.getMoney());
								item.setName(listData.getName());
								item.setStas(listData.getObtain_source());
								produceItems.add(item);
							}
							adapter.notifyDataSetChanged();
							hasRedLayout.setVisibility(View.VISIBLE);
							updateSelectedIds();
						}
					}else {
						ToastUtils.showToast(this, "数据请求失败, 请重试");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		waitDismiss();
	}
}
