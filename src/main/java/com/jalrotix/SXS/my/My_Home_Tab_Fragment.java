/*
 * Shows the signed-in user's account totals and routes taps on them to detail screens. onStart
 * fetches the totals on a worker thread through getCenrtet_top, which stores them in
 * base_Cenrtet_Top and posts message 37. The handler then copies them into the text views on the
 * main thread. The same handler serves the progress dialogs built in getaccumulated and
 * getfreezing_funds, which are keyed by codes 40 and 52. onClick opens the cumulative earnings
 * request, yesterday's income, total assets or the frozen-funds popup. base_Cenrtet_Top is shared
 * between the fetch, the handler and the yesterday-income tap, which does nothing useful until a
 * fetch has filled it.
 */
package com.jalrotix.SXS.my;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseFragment;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.jalrotix_android_libs.Base.Base_Accumulated_Income;
import com.jalrotix.jalrotix_android_libs.Base.Base_Cenrtet_Top;
import com.jalrotix.jalrotix_android_libs.Base.Base_yesterday_income;
import com.jalrotix.jalrotix_android_libs.Base.Http_JSON;
import com.jalrotix.jalrotix_android_libs.Http;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.HexCipher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotix_android_libs_Handler.EncodeRequestParams;

public class My_Home_Tab_Fragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private Intent intent = null;
    // 昨日收益
    private TextView my_home_tab_day_amount;
    //总资产
    private TextView my_home_tab_assets;
    //昨日收益
    private LinearLayout income_linear;
    /**
     * Declared but not read or written anywhere here; yesterday's figure comes from
     * base_Cenrtet_Top instead.
     */
    private Base_yesterday_income income;

    //累计收益
    private LinearLayout my_cumulative_amount;
    private TextView my_cumulative_amount_textview;
    private SXSProgressBar progressBar;
    private SXSProgressBar progressBar1;
    private SXSProgressBar progressBar2;

    // 可用
    private TextView my_amount_available_text;
    //冻结资金
    private LinearLayout amount_freezing;
    private TextView my_amount_freezing_textview;
    

    /**
     * Replaced with a new object on each successful fetch in getCenrtet_top. It stays null until
     * the first fetch gets past parsing, and the handler and onClick both test it for that case.
     */
    private Base_Cenrtet_Top base_Cenrtet_Top;
    private SXSProgressBar progressBar3;
    /**
     * Held in a field so the close button and the outside-touch listener can dismiss the same
     * window that showpopwindow created.
     */
    private PopupWindow popupWindow;


    /**
     * Created on the main thread, so every message, including those posted from the fetch thread,
     * is handled on the UI thread where the views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The totals answer from a worker thread; the screen may have closed by then.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case -1:
                    // An empty error text shows the generic no-network toast; any other text is
                    // shown as it is.
                    if (msg.obj.equals("")) {
                        Toast.makeText(getActivity(), "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Toast.makeText(getActivity(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    // Code 0 closes any of these three dialogs that is still up, and skips those
                    // never created.
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                    if (progressBar1 !=null&&progressBar1.isShowing())
                    {
                        progressBar1.dismiss();
                    }
                    if (progressBar2 !=null&&progressBar2.isShowing())
                    {
                        progressBar2.dismiss();
                    }

                    break;
                // The fetch sends this once per element of the response array, so with two
                // elements the views are set twice and end up with the last element's values.
                case 37://请求个人中心模块
                    if (base_Cenrtet_Top != null) {

                        my_cumulative_amount_textview.setText(base_Cenrtet_Top.getLoad_earnings());//累计收益
                        my_home_tab_assets.setText(base_Cenrtet_Top.getTotal_money()); //总资产
                        my_amount_freezing_textview.setText(base_Cenrtet_Top.getLock_money());//冻结资产
                        my_amount_available_text.setText(base_Cenrtet_Top.getMoney());//可用
                        my_home_tab_day_amount.setText(base_Cenrtet_Top.getYesterday());//昨日收益

                    }else
                    {
                        Toast.makeText(getActivity(), "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 40:// 累计收益
                    // Dismissed before the null check, so the dialog closes whether or not data
                    // arrived.
                    progressBar2.dismiss();
                    Base_Accumulated_Income accumulated_Income = (Base_Accumulated_Income) msg.obj;
                    if (accumulated_Income!=null)
                    {
                        // Only a non-null result opens the detail screen; the object is passed on
                        // as the "accumulated_Income" extra.
                        intent =new Intent(getActivity(),My_Cumulative_Amount_Avtivity.class);
                        intent.putExtra("accumulated_Income",accumulated_Income);
                        getActivity().startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(), "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 52:// 冻结资金
                     progressBar3.dismiss();
                    // Unboxed straight from msg.obj, so this case expects a Boolean there; the
                    // popup opens only on true.
                    boolean isTrue = (boolean) msg.obj;
                    if (isTrue)
                    {
                        showpopwindow(view);

                    }

                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls. When it comes back, it is detached from its old
        // parent so the container can add it again, and findById and init are not run a second
        // time.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.my_home_tab_fragment, container, false);
            findById();
            init();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The fetch runs only when a user id is stored under "id_key". It is started on a new
        // thread because getCenrtet_top makes a blocking HTTP call, and it repeats on every
        // onStart.
        if (!PrefsUtils.get(getActivity(), "id_key", "").toString().equals("")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getCenrtet_top();
                }
            }).start();
        }
    }




    private void findById() {
        my_home_tab_day_amount = (TextView) view.findViewById(R.id.my_home_tab_day_amount);
        my_home_tab_assets = (TextView) view.findViewById(R.id.my_home_tab_assets);
        my_cumulative_amount = (LinearLayout) view.findViewById(R.id.my_cumulative_amount);
        amount_freezing = (LinearLayout) view.findViewById(R.id.amount_freezing);
        my_cumulative_amount_textview = (TextView) view.findViewById(R.id.my_cumulative_amount_textview);
        my_amount_available_text = (TextView) view.findViewById(R.id.my_amount_available_text);
        my_amount_freezing_textview = (TextView) view.findViewById(R.id.my_amount_freezing_textview);
          income_linear=(LinearLayout)view.findViewById(R.id.income_linear);
        // Kept only as a local, because the listener set here is the only use of this row.
        LinearLayout zcze = (LinearLayout) view.findViewById(R.id.zcze);
        zcze.setOnClickListener(this);
    }

    private void init() {
        my_cumulative_amount.setOnClickListener(this);
        amount_freezing.setOnClickListener(this);
        income_linear.setOnClickListener(this);//昨日收益
    }


    @Override
    public void refresh() {

    }

    @Override
    public void dbRefresh() {

    }

    /*请求个人中心顶部数据*/
    private void getCenrtet_top() {
        // Runs the whole request and parse on the calling thread, which from onStart is a worker
        // thread; the totals reach the screen as message 37. The steps are: encrypt
        // "user_id=<id>" with the "qianba" key, post it as "data" to the URL plus "Mid", decrypt
        // the first response element with the "houqi" key, then read the "data" array.
        String cenrtet= (String) PrefsUtils.get(getActivity(),"id_key","");
        if (!cenrtet.equals(""))
        {
            // getContext and getActivity are used side by side here; both read the same prefs
            // keys.
            String id = HexCipher.getInstance().encrypt("user_id"+"="+cenrtet,PrefsUtils.get(getContext(),"qianba","")+"");
            Map<String,String> map5 = new HashMap<String, String>();
            map5.put("data",id);
            try {
                String result = Http.postRequest(HttpUtils_Distribution.url_cenrtet_top+PrefsUtils.get(getActivity(),"Mid",""),map5);
                List<String> cenrtet_top = Http_JSON.getInstance().getPublic(result);
                String result_back_password = HexCipher.getInstance().decrypt(cenrtet_top .get(0),""+PrefsUtils.get(getActivity(),"houqi",""));
                JSONObject object = new JSONObject(result_back_password);
                JSONArray array = new JSONArray(object.get("data").toString());
                // The object is replaced before the loop runs. If the array is empty it stays
                // non-null with unset fields, and no message 37 is sent.
                base_Cenrtet_Top = new Base_Cenrtet_Top();
                for (int i =0;i<array.length();i++)
                {
                    JSONObject jsonObject2 = array.getJSONObject(i);
                    // Every element writes the same object, so later elements overwrite earlier
                    // ones.
                    base_Cenrtet_Top.setId(jsonObject2.getString("id"));
                    base_Cenrtet_Top.setLoad_earnings(jsonObject2.getString("load_earnings"));
                    base_Cenrtet_Top.setTotal_money(jsonObject2.getString("total_money"));
                    base_Cenrtet_Top.setLock_money(jsonObject2.getString("lock_money"));
                    base_Cenrtet_Top.setNeed_repay_amount(jsonObject2.getString("need_repay_amount"));
                    base_Cenrtet_Top.setMoney(jsonObject2.getString("money"));
                    base_Cenrtet_Top.setYesterday(jsonObject2.getString("yesterday"));
                    base_Cenrtet_Top.setIdcardpassed(jsonObject2.getString("idcardpassed"));
                    base_Cenrtet_Top.setReal_name(jsonObject2.getString("real_name"));
                    base_Cenrtet_Top.setMobile(jsonObject2.getString("mobile"));
                    base_Cenrtet_Top.setBankcardnum(jsonObject2.getString("bankcardnum"));
                    handler.sendEmptyMessage(37);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
   //累计收益
    private void getaccumulated()
    {
        EncodeRequestParams params = new EncodeRequestParams();
        // The one-slot array and the code 40 are handed to the dialog together with this
        // fragment's handler, and handleMessage case 40 dismisses progressBar2 again.
        int[] flag = new int[1];
        flag[0] = 40;
        // A new dialog is built only when none is showing, so repeated taps while one is up start
        // nothing new.
        if (progressBar2 == null || !progressBar2.isShowing()) {
            progressBar2 = new SXSProgressBar(getActivity(), handler, params,40, flag);
            progressBar2.show();
        }
    }
     /*冻结资金*/
    private void getfreezing_funds()
    {
        EncodeRequestParams params = new EncodeRequestParams();
        int[] flag = new int[1];
        flag[0] = 52;
        // The same guard as getaccumulated, keyed to 52; handleMessage case 52 dismisses
        // progressBar3 and may open the popup.
        if (progressBar3 == null || !progressBar3.isShowing()) {
            progressBar3 = new SXSProgressBar(getActivity(), handler, params,52, flag);
            progressBar3.show();
        }
    }
   //冻结资金弹出提示窗
    private void showpopwindow(View view) {
        View contentview = LayoutInflater.from(getActivity()).inflate(
                R.layout.my_home_tab_fragement, null);
        popupWindow = new PopupWindow(contentview,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        //button
        Button button = (Button) contentview.findViewById(R.id.button_back_mydialog);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView tv = (TextView) contentview.findViewById(R.id.textView_title_mydialog);
        tv.setText(" 1.提现处理中 \n\n 2.投资后未满标放款 \n\n 3.产品退出审核中");
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting a background drawable together with the outside-touch interceptor lets a tap
        // outside the popup dismiss it.
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xff000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the outside touch once the popup has closed; all other
                // touches pass through to the popup's own views.
                if (event.getAction() == event.ACTION_OUTSIDE) {
                    popupWindow.dismiss();

                    return true;
                }
                return false;
            }
        });

        // 设置半透明
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the whole activity window to 40% alpha while the popup shows; the dismiss listener
        // below sets it back to 1, so every way of closing must go through dismiss.
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);

        // add OnDismissListener
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 取消半透明
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // CENTER with zero offsets places the popup in the middle of the window holding the anchor
        // view.
        popupWindow.showAtLocation(view,Gravity.CENTER, 0, 0);

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.amount_freezing:  /*冻结资金详情*/
              // The popup opens directly from here, without going through the request in
              // getfreezing_funds.
              showpopwindow(v);

                break;
            case R.id.income_linear://昨日收益
                if (!PrefsUtils.get(getActivity(), "id_key", "").toString().equals("")) {
                    // Needs a completed fetch; before the first message 37 has data, the tap only
                    // shows a no-data toast.
                    if (base_Cenrtet_Top!=null) {
                        intent = new Intent(getActivity(), My_Yesterday_Income_Activity.class);
                        intent.putExtra("my_home_tab_day_amount", base_Cenrtet_Top.getYesterday());
                        getActivity().startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(), "暂时没有数据。请查看网络", Toast.LENGTH_SHORT).show();
                    }
                }

                 break;
            case R.id.zcze:
                // A local Intent that shadows the field. It carries whatever text the total-assets
                // view shows at that moment, which is its layout default until a fetch has set it.
                Intent intent = new Intent(getActivity(),ZiChanZonge.class);
                intent.putExtra("zongzi",my_home_tab_assets.getText().toString());
                getActivity().startActivity(intent);

                break;

            case R.id.my_cumulative_amount:   /*累计收益*/
                if (!PrefsUtils.get(getActivity(), "id_key", "").toString().equals(""))
                {
                    getaccumulated();
                }
                break;
            default:
                break;
        }
    }





}
