/*
 * Runs a card payment flow inside a WebView: onCreate reads the order and card details from the
 * launching Intent, shows a masked summary in native views, opens a loading dialog and loads the
 * payment page from the given url. The native phone and code fields drive that page by loading
 * javascript: URLs that fill its inputs and call its sendVercationCode and confirmPay functions.
 * The payment result is decided either by MyWebClient.onPageFinished, when the page URL contains
 * "succ" or its title contains "失败", or by a 15 s Timer whose message makes the handler ask the
 * server for the order status. Timer tasks and worker threads report back through the single
 * handler, which updates the UI on the main thread and picks the success or failure screen.
 */
package com.jalrotix.SXS.product;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.util.CustomBitmapUtils;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.my.My_Recharge_Activity;
import com.jalrotix.SXS.view.MyCodeButton;
import com.jalrotix.SXS.my.view.Tupianzhuanurl;
import com.jalrotix.jalrotix_android_libs.Http;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.HexCipher;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import jalrotix_android_libs_Handler.EncodeRequestParams;

/**
 * Expects the launching Intent to carry extras, including a non-null sign, because sign.equals is
 * called without a null check; sign "CZ" selects the branches that set a result for
 * My_Recharge_Activity on back, on expiry and on a success page.
 */
public class Zhifutwo extends BaseActivity implements View.OnClickListener{
    WebView webView;
    EditText payment_page_code;
    Button fanhui;
    TextView title;
    Button payment_page_button;
    TextView payment_page_money;//充值金额
    TextView payment_page_name_textview;//卡名字
    TextView payment_page_bank_code;//尾号
    TextView payment_page_tagging_textview;//单笔
    TextView payment_page_full_name;//姓名
    TextView payment_page_id_card_number;//身份证号（部分隐藏）
    EditText payment_page_phone;//预留电话号码
    ImageView payment_page_bank_imageview;//银行图标
    private MyCodeButton sxs_code_button;//验证码获取
    Intent intent;
    private SXSProgressBar progressBar2, progressBar3;
    private CustomBitmapUtils utils;
    Bitmap bitmap;
    Dialog dialog;
    String kaleixing = "";
    String kahao = "";
    String xiane = "";
    String shenfenzheng = "";
    /**
     * Sent only in the encrypted status request for non-CZ orders; the screen shows money instead.
     */
    String paymoney;//充值金额

    private String url = "";
    private Button button;
    private String kaicon = "";
    private String bank = "";
    String money;
    String tradeno;
    String phone;
    String deal_id;
    String kaname;
    String bangka;
    String sign;
    /**
     * All cross-thread results arrive here on the main thread: 0 closes progress bars, 1365 shows
     * the downloaded bank icon, -1 shows an error toast, 69909 is the 15 s payment check, 73 is
     * the server's status answer for CZ orders, and 69910 is the 90 s order expiry.
     */
    private  Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (null != progressBar2 && progressBar2.isShowing()) {
                        progressBar2.dismiss();
                    }
                    if (null !=progressBar3&&progressBar3.isShowing()){
                      progressBar3.dismiss();
                    }
                    break;
                case 1365:
                    payment_page_bank_imageview.setImageBitmap(bitmap);
                    break;
                case -1:
                    // The timeout text is the one the worker threads send when a request fails, so
                    // only then is the loading dialog from the pay button closed as well.
                    if ("请求超时".equals(msg.obj.toString())) {
                        dialog.dismiss();
                        Toast.makeText(Zhifutwo.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(Zhifutwo.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 69909:
                    // Fires 15 s after confirmPay unless a success page already cancelled the
                    // timer; CZ orders delegate to getSuccess_Bangka, whose answer is handled in
                    // case 73.
                    if (sign.equals("CZ")){
                        getSuccess_Bangka(deal_id,phone,tradeno,money);
                    }else {
                        // The order fields are joined as a query string, encrypted with the key
                        // stored under "qianba" and sent as the single form field "data"; the
                        // request URL is url_success_bangka with the stored "Mid" appended.
                        String str="user_id="+ PrefsUtils.get(Zhifutwo.this,"id_key","")+"&deal_id="+deal_id+"&money="+money+"&phone="+phone+"&paymoney="+paymoney+"&tradeno="+tradeno+"&sign="+sign;
                        String strs=HexCipher.getInstance().encrypt(str,PrefsUtils.get(Zhifutwo.this,"qianba","")+"");
                        final Map<String, String> map = new HashMap<String, String>();
                        map.put("data", strs);
                        final String url = HttpUtils_Distribution.url_success_bangka + PrefsUtils.get(Zhifutwo.this, "Mid", "");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final String result;
                                // Http.postRequest blocks, so it runs on a new thread; on failure
                                // b is reset so the return button and back key work again, and a
                                // -1 message reports the timeout.
                                try {
                                    result = Http.postRequest(url,map);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    b = false;
                                    handler.obtainMessage(-1, "请求超时").sendToTarget();
                                    return;
                                }
                                // Parsing and navigation are posted back to the main thread
                                // because they close the dialog and start activities.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                        try {
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(result);
                            // COD 108 opens Touziwancheng as success; 109 opens it as failure and
                            // also gives My_Recharge_Activity result 4377 with msg "1"; any other
                            // code opens it as failure without a result.
                            if ("108".equals(jsonObject.getString("COD"))) {
                                Intent intent = new Intent(Zhifutwo.this, Touziwancheng.class);
                                intent.putExtra("sign",sign);
                                intent.putExtra("onSuccess",true);
                                startActivity(intent);
                                finish();
                            } else if ("109".equals(jsonObject.getString("COD"))) {
                                Intent intent = new Intent(Zhifutwo.this, Touziwancheng.class);
                                intent.putExtra("sign",sign);
                                intent.putExtra("onSuccess",false);
                                startActivity(intent);
                                Zhifutwo.this.intent = new Intent(Zhifutwo.this, My_Recharge_Activity.class);
                                Zhifutwo.this.intent.putExtra("msg","1");
                                setResult(4377, Zhifutwo.this.intent);
                                finish();
                            }else{
                                Intent intent = new Intent(Zhifutwo.this, Touziwancheng.class);
                                intent.putExtra("sign",sign);
                                intent.putExtra("onSuccess",false);
                                startActivity(intent);
                                finish();
                            }
                            // Reached only after one of the branches above; a JSON error jumps to
                            // the catch instead, which reports a timeout and leaves the timer
                            // alone.
                            cleanSendTimerTask();
                        } catch (Exception e) {
                            e.printStackTrace();
                            b = false;
                            handler.obtainMessage(-1, "请求超时").sendToTarget();
                        }
                                    }
                                });
                            }
                        }).start();
                    }
                    break;
                // Status answer for CZ orders: the progress bar and loading dialog close, then 108
                // returns result 69913 and every other code, null included, returns 4377; the
                // activity finishes in every case.
                case 73:
                    progressBar3.dismiss();
                    dialog.dismiss();
                    if ("108".equals(msg.obj)){
                        Intent intent = new Intent(Zhifutwo.this, Touziwancheng.class);
                        intent.putExtra("sign",sign);
                        intent.putExtra("onSuccess",true);
                        startActivity(intent);
                        Intent intent2 = new Intent(Zhifutwo.this, My_Recharge_Activity.class);
                        intent2.putExtra("msg","1");
                        setResult(69913,intent2);
                    }else if ("109".equals(msg.obj)){
                        Intent intent = new Intent(Zhifutwo.this, Touziwancheng.class);
                        intent.putExtra("sign",sign);
                        intent.putExtra("onSuccess",false);
                        startActivity(intent);
                        Zhifutwo.this.intent = new Intent(Zhifutwo.this, My_Recharge_Activity.class);
                        Zhifutwo.this.intent.putExtra("msg","1");
                        setResult(4377, Zhifutwo.this.intent);
                    }else{
                        Intent intent = new Intent(Zhifutwo.this, Touziwancheng.class);
                        intent.putExtra("sign",sign);
                        intent.putExtra("onSuccess",false);
                        startActivity(intent);
                        Zhifutwo.this.intent = new Intent(Zhifutwo.this, My_Recharge_Activity.class);
                        Zhifutwo.this.intent.putExtra("msg","1");
                        setResult(4377, Zhifutwo.this.intent);
                    }
                    finish();
                    cleanSendTimerTask();
                    break;
                // Order expiry, 90 s after a code was requested unless the pay button cancelled it
                // first: CZ returns 4377 with the expiry text as msg, other flows only toast, and
                // both finish.
                case 69910:
                    if (sign.equals("CZ")){
                        intent = new Intent(Zhifutwo.this, My_Recharge_Activity.class);
                        intent.putExtra("msg", "订单以失效，请重新投资");
                        setResult(4377, intent);
                    }else {
                        Toast.makeText(Zhifutwo.this, "订单以失效，请重新投资", Toast.LENGTH_SHORT).show();
                    }
                    finish();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhifutwo);
        // getExtras() must be non-null, and bank must hold at least four characters for the tail
        // display in init; kaleixing alone is read with getStringExtra.
        intent = getIntent();
        url = intent.getExtras().getString("url");
        kaicon=intent.getExtras().getString("kaicon");
        bank=intent.getExtras().getString("bank");

        sign=intent.getExtras().getString("sign");
        deal_id=intent.getExtras().getString("deal_id");
        phone=intent.getExtras().getString("phone");
        tradeno=intent.getExtras().getString("tradeno");
        money=intent.getExtras().getString("money");
        paymoney=intent.getExtras().getString("paymoney");

        kaleixing = intent.getStringExtra("kaleixing");
        // Order matters: views are bound before showpop and init use them, and the delayed click
        // from showpop runs only after onCreate returns.
        intView();
        showpop();
        init();
        getBaoFudata();
    }

    /**
     * Prepares the payment WebView for the page's jQuery-based scripts and loads url; MyWebClient
     * then takes every navigation, the retry and the result page.
     */
    private void getBaoFudata(){
        WebSettings webSettings = webView.getSettings();

        //开启DOM存储功能
        webSettings.setDomStorageEnabled(true);
        //支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //支持js调用window.open()函数
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //删除系统接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        //访问一个网页
        webView.loadUrl(url);
        webView.setWebViewClient(new MyWebClient());
    }
    /**
     * Binds each widget by id; must run before init, showpop and getBaoFudata, which use these
     * fields without null checks.
     */
    private void intView(){
        webView = (WebView) findViewById(R.id.webvieww);
        payment_page_code= (EditText) findViewById(R.id.payment_page_code);                           //验证码
        fanhui= (Button) findViewById(R.id.my_return_button);//返回按钮
        title= (TextView) findViewById(R.id.my_tab_textview); //标题
        payment_page_button = (Button) findViewById(R.id.payment_page_button);//按钮

        payment_page_money = (TextView) findViewById(R.id.payment_page_money);//充值金额
        payment_page_name_textview= (TextView) findViewById(R.id.payment_page_name_textview1);//卡名字
        payment_page_bank_code= (TextView) findViewById(R.id.payment_page_bank_code);//尾号
        payment_page_tagging_textview= (TextView) findViewById(R.id.payment_page_tagging_textview);//单笔
        payment_page_full_name= (TextView) findViewById(R.id.payment_page_full_name);//姓名
        payment_page_id_card_number= (TextView) findViewById(R.id.payment_page_id_card_number);//身份证号（部分隐藏）
        payment_page_phone = (EditText) findViewById(R.id.payment_page_phone);//预留电话号码
        payment_page_bank_imageview= (ImageView) findViewById(R.id.payment_page_bank_imageview);//银行图标
        sxs_code_button = (MyCodeButton) findViewById(R.id.sxs_code_button);//验证码获取
        button = (Button) findViewById(R.id.button);
    }
    /**
     * Both base-class hooks are left empty; binding and setup happen in intView and init instead.
     */
    @Override
    protected void findViewById() {

    }

    @Override
    protected void initView() {

    }

    /**
     * Fills the summary from stored profile data and Intent extras, starts the icon download and
     * wires the listeners.
     */
    private void init(){
        String  name =PrefsUtils.get(this,"name","").toString(); //姓名
        // 格式化 身份证号
        shenfenzheng=PrefsUtils.get(this,"name_ID","").toString(); // 身份
        // IDs of eight or more characters keep the first and last four around ten asterisks, so an
        // 18-character ID stays 4 + 10 + 4 = 18 characters; shorter values are shown unchanged.
        if (shenfenzheng.length() >= 8) {
            shenfenzheng=shenfenzheng.substring(0,4)+"**********"+shenfenzheng.substring(shenfenzheng.length()- 4 , shenfenzheng.length()) ;
        }
        //加载银行图标
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download runs off the main thread; bitmap is written before message 1365 is
                // sent, so the handler reads the finished value.
                bitmap =Tupianzhuanurl.returnBitMap(kaicon);
                handler.sendEmptyMessage(1365);
            }
        }).start();
        // Shows only the last four characters; a bank string shorter than four throws here.
        payment_page_bank_code.setText("**"+bank.substring(bank.length()- 4 , bank.length()));//银行卡尾号
        title.setText("支付");
        if (sign.equals("CZ")){
            payment_page_money.setText(money);
        }else{
            payment_page_money.setText(money);
        }
        // Names of up to two characters show "*" plus everything after the first, so "AB" becomes
        // "*B" and "" becomes "*"; longer names show "**" plus only the third character, so "ABCD"
        // becomes "**C".
        if (name.length()<=2){
            payment_page_full_name.setText("*"+name.substring(Math.min(1, name.length())));//姓名
        }else{
            payment_page_full_name.setText("**"+name.substring(2,3));//姓名
        }
        fanhui.setVisibility(View.VISIBLE);//返回
        payment_page_phone.setText(phone);
        payment_page_name_textview.setText(kaleixing);
        payment_page_tagging_textview.setText(xiane);
        payment_page_id_card_number.setText(shenfenzheng);//身份证
        // One watcher serves both fields, so editing either the code or the phone pushes the
        // current phone into the page.
        payment_page_code.addTextChangedListener(mTextWatcher);
        payment_page_phone.addTextChangedListener(mTextWatcher);
        payment_page_button.setOnClickListener(this);
        sxs_code_button.setOnClickListener(this
        );
        fanhui.setOnClickListener(this);
    }
    /**
     * On a press outside the focused EditText the soft keyboard is hidden before normal dispatch;
     * other actions go to the window first and fall back to onTouchEvent when no view consumes
     * them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }
    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds, edges
     * counting as outside; e.g. a field at left 20, top 300, 200 wide and 50 high spans x 20–220
     * and y 300–350, so a touch at (100, 320) keeps the keyboard and (100, 400) hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }

        return false;
    }
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Copies the phone field into the page's mobile input, blurs the page's valid_sms input so
        // any handlers bound to that event run, then re-enables the code button that a bad number
        // disabled.
        @Override
        public void afterTextChanged(Editable editable) {
            webView.loadUrl("javascript:$('[name= \"mobile\"]').val("+jsString(payment_page_phone.getText())+")");
            webView.loadUrl("javascript:$('[name=\"valid_sms\"]').blur()");
            sxs_code_button.setClickable(true);

        }
    };
    private static String jsString(CharSequence text) {
        return JSONObject.quote(String.valueOf(text)).replace("%", "\\u0025");
    }
    /**
     * Set once the payment is submitted; while true the return button and back key do nothing, and
     * a failed status request resets it.
     */
    private  boolean b = false;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.my_return_button://返回按钮
                // Before submission, CZ orders return result 4377 with msg "上一页"; dialog must
                // already exist, which the delayed click from showpop provides after the first 100
                // ms.
                if (!b){
                    if (sign.equals("CZ")){
                        intent = new Intent(this, My_Recharge_Activity.class);
                        intent.putExtra("msg", "上一页");
                        setResult(4377, intent);
                    }
                    dialog.dismiss();
                    finish();
                }
                break;
            case R.id.payment_page_button://确认支付
                // Submits by writing the code into the page's valid_sms input and calling the
                // page's confirmPay on its .btn_next element, after stopping the 90 s expiry timer
                // so it cannot fire during payment.
                if ("".equals(payment_page_code.getText().toString()) ) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    b = true;
                    cleanSendTimerTask1();//关闭task
                    webView.addJavascriptInterface(new Object(), "");
                    webView.loadUrl("javascript:$('[name= \"valid_sms\"]').val("+jsString(payment_page_code.getText())+")");
                    webView.loadUrl("javascript:confirmPay($(\".btn_next\"))");
                    showpopwindow1( view);
                    // A fresh task is needed because a TimerTask cannot be scheduled twice, and
                    // the timer is recreated if cleanSendTimerTask cancelled and nulled it; after
                    // 15 s the 69909 branch checks the order status unless a success page cancels
                    // the timer first.
                    if (task != null) {
                        task.cancel();
                    }
                    if (timer == null) {
                        timer = new Timer();
                    }
                    task = newTimerTask(69909);
                    timer.schedule(task, 15000);
                }
                break;
            case R.id.sxs_code_button:
                // Requires exactly 11 characters; otherwise the button stays disabled until the
                // watcher sees another edit.
                if ("".equals(payment_page_phone.getText().toString()) || payment_page_phone.length() != 11) {
                    sxs_code_button.setClickable(false);
                    Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    sxs_code_button.setClickable(true);
                    // Starts the button's countdown with 180000, asks the page to send the SMS
                    // through its sendVercationCode function on the .fr.captcha_btn element, and
                    // restarts the 90 s expiry task that posts 69910.
                    sxs_code_button.setCountdownText("s后重新获取").setNormalText("获取验证码").startCountdown(180000);
                    webView.addJavascriptInterface(new Object(), "");
                    webView.loadUrl("javascript:sendVercationCode($(\".fr.captcha_btn\"))");
                    if (task1 != null) {
                        task1.cancel();
                    }
                    if (timer1 == null) {
                        timer1 = new Timer();
                    }
                    task1 = newTimerTask(69910);
                    timer1.schedule(task1, 90000);
                }
                break;
        }
    }
    /**
     * The initial instances let the first schedule run without creating a timer; this task's body
     * does what newTimerTask(69909) does, and onClick replaces it before scheduling.
     */
    private  Timer timer = new Timer();
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 69909;
            handler.sendMessage(message);
        }
    };

    /**
     * Cancels the payment check; a cancelled Timer cannot be reused, so both fields are nulled and
     * onClick builds a new Timer when needed.
     */
    private void cleanSendTimerTask(){
        if (null != task){
            task.cancel();
            task = null;
        }
        if (null != timer){
            timer.cancel();
            timer.purge();
            timer = null;
        };
    }
    /**
     * Stops both timers so neither task fires after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanSendTimerTask();
        cleanSendTimerTask1();
    }
    /**
     * Same pattern as timer and task, for the order-expiry message 69910.
     */
    private Timer timer1 = new Timer();
    private TimerTask task1 = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 69910;
            handler.sendMessage(message);
        }
    };

    /**
     * Called on submit and on destroy; nulling lets the code button create a new Timer later.
     */
    private void cleanSendTimerTask1(){
        if (null != task1){
            task1.cancel();
            task1 = null;
        }
        if (null != timer1){
            timer1.cancel();
            timer1.purge();
            timer1 = null;
        };
    }
    /**
     * Each call builds a new task that only sends what to the handler, so every firing is handled
     * on the main thread.
     */
    private TimerTask newTimerTask(final int what) {
        return new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(what);
            }
        };
    }
    /**
     * Status check for CZ orders; paymoney is sent with the same value as money, and sign is fixed
     * to "CZ".
     */
    private void getSuccess_Bangka(String deal_id,String phone,String tradeno,String money) {
        EncodeRequestParams params = new EncodeRequestParams();
        params.put("user_id", PrefsUtils.get(this, "id_key", "").toString());
        params.put("deal_id", deal_id);
        params.put("money", money);
        params.put("phone", phone);
        params.put("paymoney", money);
        params.put("tradeno", tradeno);
        params.put("sign", "CZ");
        // The progress bar receives this handler, the params and code 73, matching the handler
        // branch that reads the result code from msg.obj; a new bar is made only if none is
        // showing, so repeated checks don't stack.
        int[] flag = new int[]{73};
        if (progressBar3 == null || !progressBar3.isShowing()) {
            progressBar3 = new SXSProgressBar(this, handler, params, 73, flag);
            progressBar3.show();
        }
    }
    /**
     * The click is posted 100 ms ahead while the listener is set right away, so the listener is in
     * place when the click runs and the loading dialog shows once onCreate has finished.
     */
    public  void showpop(){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    button.performClick();
                }
            }, 100);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpopwindow1(v);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //回退
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            // Back is always consumed; before submission it behaves like the return button, after
            // submission nothing happens.
            if (!b) {
                if (sign.equals("CZ")) {
                    intent = new Intent(this, My_Recharge_Activity.class);
                    intent.putExtra("msg", "上一页");
                    setResult(4377, intent);
                }
                dialog.dismiss();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Builds a new dialog whose WebView shows the bundled gif.gif centred on a dark background,
     * and stores it in dialog, which the other methods dismiss.
     */
    private void showpopwindow1(View v) {
        ViewGroup menuView = (ViewGroup) Zhifutwo.this
                .getLayoutInflater().inflate(R.layout.popwind, null);
        menuView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(Zhifutwo.this);
        WebView web= (WebView) menuView.findViewById(R.id.web);
        web.loadDataWithBaseURL (null,"<HTML><body bgcolor='#3F3F3F'><div align=center><IMG src='file:///android_asset/gif.gif'/></div></body></html>", "text/html", "UTF-8", null);
        web.getSettings().setJavaScriptEnabled(true);

        web.setWebViewClient(new webViewClient());
        WindowManager.LayoutParams dialogWindowAttributes = dialog
                .getWindow().getAttributes();
        dialogWindowAttributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindowAttributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(menuView);
        // 显示窗口
        dialog.show();
        // A non-cancelable dialog ignores back presses and outside touches, so only code can close
        // it.
        dialog.setCancelable(false);

    }

    /**
     * Client for the payment page: keeps every navigation inside the WebView, turns finished pages
     * into success or failure, and retries a failed main-frame load once.
     */
    class MyWebClient extends WebViewClient {
        private boolean reloaded = false;
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Success needs a non-data URL containing "succ"; any other page ends the flow only if
            // its title contains "失败".
            if (url==null||url.startsWith("data")||!url.contains("succ")){
                // 页面标题含“失败”时结束支付
                if (webView.getTitle().contains("失败")){
                    Toast.makeText(Zhifutwo.this,"交易失败，请重试",Toast.LENGTH_LONG).show();
                    finish();
                }
            }else{
                // CZ also gives My_Recharge_Activity result 4377 with msg "1"; both paths open
                // Touziwancheng as success and stop the payment check.
                if (sign.equals("CZ")){
                    Intent intent = new Intent(Zhifutwo.this, Touziwancheng.class);
                    intent.putExtra("sign",sign);
                    intent.putExtra("onSuccess",true);
                    startActivity(intent);
                    cleanSendTimerTask();
                    intent = new Intent(Zhifutwo.this, My_Recharge_Activity.class);
                    intent.putExtra("msg","1");
                    setResult(4377, intent);
                }else{
                    Intent intent = new Intent(Zhifutwo.this, Touziwancheng.class);
                    intent.putExtra("sign",sign);
                    intent.putExtra("onSuccess",true);
                    startActivity(intent);
                    cleanSendTimerTask();
                }
                finish();

            }
            // Every finished page, intermediate ones included, closes the loading dialog and
            // re-enables the inputs.
            dialog.dismiss();
            payment_page_phone.setEnabled(true);
            payment_page_code.setEnabled(true);
            sxs_code_button.setClickable(true);
            payment_page_button.setClickable(true);
        }

        /**
         * Only the first main-frame error per client reloads the original url; sub-resource errors
         * and later failures go to the default handling.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame() && !reloaded) {
                reloaded = true;
                webView.loadUrl(url);
            }
            super.onReceivedError(view, request, error);
        }
    }

    /**
     * Used only by the loading-dialog WebView, keeping its navigation inside that view.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
