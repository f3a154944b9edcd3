/*
 * Builds the home screen: on first creation it inflates the layout, wires the notice line, the
 * message row and the product list, then, if the network is up, runs three POST requests one after
 * another on a worker thread. Each request (getZhongbu, getLIST_GONGGAO, getLIST_BOTTON) parses
 * its reply into an info field and posts what 3, 4 or 5 to the handler, which fills the two middle
 * banners, the notice title or the product list on the main thread. The list field holds the
 * product rows built by getList, and a tap on the ListView reads the row at the tapped position. A
 * failed request only prints its stack trace and posts nothing.
 */
package com.jalrotix.SXS.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseFragment;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.home.view.Home_ViewPage_NetImageView;
import com.jalrotix.SXS.my.My_Mailbox_Activity;
import com.jalrotix.SXS.view.MyListView;
import com.jalrotix.jalrotix_android_libs.Base.Http_JSON;
import com.jalrotix.jalrotix_android_libs.Base.Shouye_ChanPin_info;
import com.jalrotix.jalrotix_android_libs.Base.Shouye_GongGao_info;
import com.jalrotix.jalrotix_android_libs.Base.Shouye_ZhongBu_info;
import com.jalrotix.jalrotix_android_libs.Http;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.lorsadex.httplib.util.NetworkUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.HexCipher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragement extends BaseFragment implements View.OnClickListener{

	/**
	 * Inflated root kept across calls to onCreateView; while it is non-null the layout is reused
	 * instead of inflated again, and no new fetch is started.
	 */
	View view;
	private Home_ViewPage_NetImageView danbaoicon,yinhangicon;
	private TextView danbao,yinhang;
	private MyListView listView;
	private HomeListAdapter adapter;
	/**
	 * Product rows, one map per item of the product data array; ListView positions index straight
	 * into it, so it must stay in step with what the adapter shows.
	 */
	private List<Map<String, Object>> list;
	private SXSProgressBar progressBar1,progressBar2,progressBar3;
	private Shouye_ChanPin_info pin_info;
	private Shouye_GongGao_info gao_info;
	private Shouye_ZhongBu_info zhongBu_info;
	private TextView gonggao;
	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup viewGroup, Bundle savedInstanceState) 
	{
		// A view that survives from an earlier onCreateView is detached from its old parent first,
		// because a View that still has a parent can't be added to the new container.
		if (view != null) {  
	       ViewGroup parent = (ViewGroup) view.getParent();  
	       if (parent != null) {  
	           parent.removeView(view);
	       }  
	   }else
	   {
		   // Inflated with a null parent, so no layout params from the container are applied at
		   // this point.
		   view = LayoutInflater.from(getActivity()).inflate(R.layout.homelist, null);
		   initDate();
		   // With no network only a toast is shown and nothing is fetched; later onCreateView
		   // calls reuse the view and take the other branch, so no fetch is started on later
		   // calls.
		   if (!NetworkUtils.isNetworkAvailable(getActivity())) {
	    	   Toast.makeText(getActivity(), "暂无网络，请稍后再试", 1).show();
	       }else {
	    	   // The three requests run in order on one background thread and each posts its own
	    	   // message, so the handler may get 3, 4 and 5 at different times, or only some of
	    	   // them.
	    	   new Thread(new Runnable() {
	    		   @Override
	    		   public void run() {
	    			   getZhongbu();
	    			   getLIST_GONGGAO();
	    			   getLIST_BOTTON();
	    		   }
	    	   }).start();
	       }
	   }
	   return view;
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	
	
	
	
	/**
	 * Looks up the widgets and registers this fragment as click listener for the notice text and
	 * the message row. The adapter starts with no data, so getCount returns 0 until message 5
	 * hands it the product rows.
	 */
	private void initDate() 
	{
		danbaoicon = (Home_ViewPage_NetImageView) view.findViewById(R.id.danbaoicon);
		danbao = (TextView) view.findViewById(R.id.danbao);
		yinhangicon = (Home_ViewPage_NetImageView) view.findViewById(R.id.yinghangicons);
		yinhang = (TextView) view.findViewById(R.id.yinhang);
		gonggao = (TextView) view.findViewById(R.id.gonggao);
		gonggao.setOnClickListener(this);
		listView = (MyListView) view.findViewById(R.id.homelist);
		LinearLayout xiaoxi = (LinearLayout) view.findViewById(R.id.xiaoxitongzhi);
		xiaoxi.setOnClickListener(this);
		
		list = new ArrayList<Map<String,Object>>();
		listView.setOnItemClickListener(clickListener);
		adapter = new HomeListAdapter(getActivity());
		listView.setAdapter(adapter);
	}
	
	/**
	 * Opens the detail screen for the tapped product, passing sign, id and deal_no as strings; a
	 * missing key becomes "null" through the concatenation. Only for sign DQ is dqnum added: with
	 * lock_time_type 月 and time_limit 6 it is "6个月", otherwise time_limit followed by
	 * lock_time_type as stored.
	 */
	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() 
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(), Shouyexiangqing.class);
			intent.putExtra("sign", ""+list.get(position).get("sign"));
			intent.putExtra("id", ""+list.get(position).get("id"));
			intent.putExtra("deal_no", ""+list.get(position).get("deal_no"));
			if ("DQ".equals(""+list.get(position).get("sign"))) {
				if(list.get(position).get("lock_time_type").equals("月"))
				{
					intent.putExtra("dqnum", list.get(position).get("time_limit")+"个月");
				}else {
					intent.putExtra("dqnum", ""+list.get(position).get("time_limit")+list.get(position).get("lock_time_type"));
				}
			}
			getActivity().startActivity(intent);
			
		}
	};
	
	
	
	/**
	 * Fills the two middle banners from the first two objects of the data array: index 0 feeds the
	 * danbao text and icon, index 1 the yinhang pair. If the array is too short or a key is
	 * missing, the exception is caught and printed, and the widgets after the failing step keep
	 * their previous content.
	 */
	private void initzhongbu(Shouye_ZhongBu_info info) 
	{
		JSONArray jsonArray = info.getData();
		try {
			danbao.setText(jsonArray.getJSONObject(0).getString("sub_title"));
			yinhang.setText(jsonArray.getJSONObject(1).getString("sub_title"));
			danbaoicon.setImageUrl(jsonArray.getJSONObject(0).getString("icon")+"");
			yinhangicon.setImageUrl(jsonArray.getJSONObject(1).getString("icon")+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds list from pin_info's data array, copying each field as a string into a fresh map. A
	 * key that fails getString ends the copy for that item, but the partly filled map is still
	 * added, so the row count always equals the array length; name is copied only when present. It
	 * reads pin_info without a null check, so the message 5 branch checks it first.
	 */
	public List<Map<String, Object>> getList() 
	{
	JSONArray jsonArray = pin_info.getData();
	list = new ArrayList<Map<String,Object>>();
	for (int i = 0; i < jsonArray.length(); i++) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject obj = jsonArray.getJSONObject(i);
			map.put("id", obj.getString("id"));
			map.put("deal_no", obj.getString("deal_no"));
			map.put("lock_time", obj.getString("lock_time"));
			map.put("lock_time_type", obj.getString("lock_time_type"));
			map.put("benchmark", obj.getString("benchmark"));
			map.put("addbenchmark", obj.getString("addbenchmark"));
			map.put("tool_money", obj.getString("tool_money"));
			map.put("min_money", obj.getString("min_money"));
			map.put("max_money", obj.getString("max_money"));
			map.put("per_money", obj.getString("per_money"));
			map.put("no_repeat", obj.getString("no_repeat"));
			map.put("is_new", obj.getString("is_new"));
			map.put("is_hot", obj.getString("is_hot"));
			map.put("load_money", obj.getString("load_money"));
			map.put("time_limit", obj.getString("time_limit"));
			map.put("limit_type", obj.getString("limit_type"));
			map.put("matching", obj.getString("matching"));
			map.put("match_progress", obj.getString("match_progress"));
			map.put("creat_time", obj.getString("creat_time"));
			map.put("push_date", obj.getString("push_date"));
			map.put("push_time", obj.getString("push_time"));
			map.put("end_time", obj.getString("end_time"));
			map.put("modify", obj.getString("modify"));
			map.put("state", obj.getString("state"));
			map.put("sign", obj.getString("sign"));
			map.put("tipB", obj.getString("tipB"));
			if (obj.has("name")) {
				map.put("name", obj.getString("name"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		list.add(map);
		}
		return list;
	}



	@Override
	public void refresh() {
		
	}

	@Override
	public void dbRefresh() {
		
	}



	// 数据加载完成后更新界面
	
	private Handler handler = new Handler(){

		// Runs the UI update chosen by what: 3 fills the banners, 4 the notice title and 5 the
		// product list. Each data branch reads the info field that the worker set just before
		// posting.
		@Override
		public void handleMessage(Message msg) {
			// The fetches answer from a worker thread; the screen may have closed by then.
			if (getActivity() == null) {
				return;
			}
			switch(msg.what){
			case 0:
				if (progressBar1 != null && progressBar1.isShowing()) {
					progressBar1.dismiss();
				} 
				 if (progressBar2 != null && progressBar2.isShowing()) {
					progressBar1.dismiss();
				} 
				 if (progressBar3 != null && progressBar3.isShowing()) {
					progressBar1.dismiss();
				} 
				break;

			case 3:

				if (zhongBu_info != null) {
					initzhongbu(zhongBu_info);
				}else {
					Toast.makeText(getActivity(), "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				break; 
				
			case 4:
				if (gao_info != null) {
					try {
						// Only the first notice's title is shown; an empty data array throws
						// JSONException, which is printed and leaves the old text.
						gonggao.setText(gao_info.getData().getJSONObject(0).getString("title")+"");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(getActivity(), "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				
				
				
				break;
				
			case 5:
				if (pin_info != null) {
					// On first load list is still the empty list from initDate, so the else branch
					// replaces the initDate adapter with a filled one. On later loads the existing
					// adapter gets the new list from getList and is notified; clear() empties the
					// old list object before getList swaps in a new one.
					if(list != null && list.size()>0)
					{
						list.clear();
						adapter.ListAdapter(getList(), getActivity());
						adapter.notifyDataSetChanged();
					
					} else {
						adapter = new HomeListAdapter(getActivity());
						adapter.ListAdapter(getList(), getActivity());
						listView.setAdapter(adapter);
						
						}
				}else {
					Toast.makeText(getActivity(), "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				
				
		
				break;
				
			}
		}
		
	};

	@Override
	public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.gonggao:
				if (gao_info != null) {
					Intent intent = new Intent(getActivity(), Home_Notice_Content.class);
					try {
						// The URL is url_notice_content, then the stored id_key preference, then
						// "/id/" and the first notice's id. If that id can't be read, this extra
						// is left out, but the screen still opens with only the title.
						intent.putExtra("notice", HttpUtils_Distribution.url_notice_content+PrefsUtils.get(getActivity(), "id_key", "")+"/id/"+gao_info.getData().getJSONObject(0).getString("id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					intent.putExtra("gonggao", gonggao.getText().toString());
					getActivity().startActivity(intent);
				}else {
					Toast.makeText(getActivity(), "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				
				break;
				
			case R.id.xiaoxitongzhi:
				// Opens the mailbox screen with ID passed as the int 1.
				Intent intent = new Intent(getActivity(),My_Mailbox_Activity.class);
				intent.putExtra("ID", 1);
				getActivity().startActivity(intent);
				break;
			}
		
	}
	
	
	
	
	//------链接网络连接获取到中部图片-----------------------
		private void getZhongbu() 
		{
			// Posts an empty parameter map to url_zhongbu plus the stored Mid preference.
			// Http_JSON pulls strings out of the reply; the first one goes through
			// HexCipher.decrypt with the houqi preference, and the resulting JSON gives code, num
			// and the data array. Any failure, including an empty list from Http_JSON, is caught
			// before message 3 is sent, so the banners keep their layout defaults.
			Map<String, String> map = new HashMap<String, String>();
			try {
				String resultjia=Http.postRequest(HttpUtils_Distribution.url_zhongbu+PrefsUtils.get(getActivity(), "Mid", ""), map);
				// 针对于解析JSON格式的地方
				List<String> list_zhongbutu =	Http_JSON.getInstance().getZhongbu(resultjia);
				// 针对于解密data值
				String jiemiresult=HexCipher.getInstance().decrypt(list_zhongbutu.get(0),PrefsUtils.get(getActivity(), "houqi", "")+"");
				JSONObject	jsonObject=new JSONObject(jiemiresult);
				zhongBu_info = new Shouye_ZhongBu_info();
				zhongBu_info.setCode(jsonObject.getString("code"));
				zhongBu_info.setNum(jsonObject.getString("num"));
				zhongBu_info.setData(jsonObject.getJSONArray("data"));
				handler.sendEmptyMessage(3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		//------链接网络连接获取到产品---------------------
		private void getLIST_BOTTON() 
		{
			// Same steps as getZhongbu against url_chanpin; on success pin_info is replaced, and
			// message 5 rebuilds the list from it.
			Map<String, String> map = new HashMap<String, String>();
			try {
				String resultjia=Http.postRequest(HttpUtils_Distribution.url_chanpin+PrefsUtils.get(getActivity(), "Mid", ""), map);
				// 针对于解析JSON格式的地方
				List<String> list_list_botton =	Http_JSON.getInstance().getChanPin(resultjia);
				
				// 针对于解密data值
				String jiemiresult=HexCipher.getInstance().decrypt(list_list_botton.get(0),PrefsUtils.get(getActivity(), "houqi", "")+"");
				JSONObject	jsonObject=new JSONObject(jiemiresult);
				pin_info = new Shouye_ChanPin_info();
				pin_info.setCode(jsonObject.getString("code"));
				pin_info.setNum(jsonObject.getString("num"));
				pin_info.setData(jsonObject.getJSONArray("data"));
				handler.sendEmptyMessage(5);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
		
		//------链接网络连接获取到公告---------------------
		private void getLIST_GONGGAO() 
		{
			// Same steps against url_gonggao, filling gao_info and posting 4. It runs between the
			// banner and product requests, so a slow notice reply also delays the product list.
			Map<String, String> map = new HashMap<String, String>();
			try {
				String resultjia=Http.postRequest(HttpUtils_Distribution.url_gonggao+PrefsUtils.get(getActivity(), "Mid", ""), map);
				// 针对于解析JSON格式的地方
				List<String> list_gonggao =	Http_JSON.getInstance().getGongao(resultjia);
				// 针对于解密data值
				String jiemiresult=HexCipher.getInstance().decrypt(list_gonggao.get(0),PrefsUtils.get(getActivity(), "houqi", "")+"");
				JSONObject	jsonObject=new JSONObject(jiemiresult);
				gao_info = new Shouye_GongGao_info();
				gao_info.setCode(jsonObject.getString("code"));
				gao_info.setNum(jsonObject.getString("num"));
				gao_info.setData(jsonObject.getJSONArray("data"));
				handler.sendEmptyMessage(4);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
	
}
