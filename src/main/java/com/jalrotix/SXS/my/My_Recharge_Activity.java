/*
 * Recharge screen: the user picks a bank card, or reuses a bound one, enters an amount and submits
 * a recharge order that opens a payment screen. Each server request goes through an SXSProgressBar
 * with a flag code, and its result comes back to the handler under that code as msg.what: 48 for
 * the bound card, 51 for the card list and 41 for the order. Card details live in shared fields
 * (kaicon, Bank_id, kaohao, haoid, phone, bank_boolean), filled either by the bound-card result or
 * by the card-list screen's result in onActivityResult, and read by onClick at submit time.
 * onActivityResult also handles the BaoFoo SDK result and the payment screen's result.
 */
package com.jalrotix.SXS.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.util.CustomBitmapUtils;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.MyCodeButton;
import com.jalrotix.SXS.my.view.PlayGifTask;
import com.jalrotix.SXS.my.view.Tupianzhuanurl;
import com.jalrotix.SXS.product.Zhifutwo;
import com.jalrotix.jalrotix_android_libs.Base.Base_Cumulatie_Bank;
import com.jalrotix.jalrotix_android_libs.Base.Base_List_Bank_Cards;
import com.lorsadex.httplib.entity.base.Base_User_Parameter;
import com.jalrotix.jalrotix_android_libs_Utils.BaoFooPay;
import com.jalrotix.jalrotix_android_libs_Utils.CommonUtils;
import com.jalrotix.jalrotix_android_libs_Utils.CommonUtils_GifHelper;
import com.jalrotix.jalrotix_android_libs_Utils.LogUtil;
import com.jalrotix.util.PrefsUtils;

import java.io.InputStream;

import jalrotix_android_libs_Handler.EncodeRequestParams;

//我的充值界面
public class My_Recharge_Activity extends BaseActivity implements
        View.OnClickListener {
    private TextView my_tab_textview, my_list_edu, cxuanzeke;
    private EditText my_num_edittext, my_recharge_edittext,
            my_recharge_acc_edittext, my_code_edittext;
    private MyCodeButton my_code_button; // 获取验证码的倒数
    private Button my_return_button, my_regiter_button;
    // 传递过来的用户参数
    private Base_User_Parameter parameter;
    // 银行卡的名字
    private TextView my_recharge_bank, my_name, my_ID;
    // 银行卡的图标
    private ImageView my_tubiao_path_imageview, my_regiter_textview;
    private RelativeLayout my_name_relative;
    private Intent intent = null;
    /**
     * Each request owns one dialog: progressBar for the card list, progressBar1 for the bound card
     * and progressBar2 for the order, so the handler can dismiss the right one.
     */
    private SXSProgressBar progressBar, progressBar1, progressBar2;
    private Base_List_Bank_Cards list_Bank_Cards;
    private CustomBitmapUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_recharge_activity);
        utils = new CustomBitmapUtils();
        // The user profile must arrive as the Serializable extra "parameter"; its card number, ID
        // card, real name and mobile fill the form.
        parameter = (Base_User_Parameter) getIntent().getExtras()
                .getSerializable("parameter");
        // A value of "0" selects manual entry: there is no bound-card lookup, and at submit the
        // typed card number is sent. Any other value fetches the bound card, whose masked number
        // then fills the card field.
        if (!parameter.getBankcardnum().equals("0")) {
            getbank();
        }
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        my_recharge_edittext = (EditText) findViewById(R.id.my_recharge_edittext); // 充值金额
        my_num_edittext = (EditText) findViewById(R.id.my_num_edittext); // 银行卡号
        my_recharge_acc_edittext = (EditText) findViewById(R.id.my_recharge_acc_edittext);
        my_code_edittext = (EditText) findViewById(R.id.my_code_edittext);
        my_recharge_bank = (TextView) findViewById(R.id.my_recharge_bank); // 银行卡名称
        my_name = (TextView) findViewById(R.id.my_name); // 真实姓名
        my_ID = (TextView) findViewById(R.id.my_ID); // 身份证号
        // 银行卡图标
        my_tubiao_path_imageview = (ImageView) findViewById(R.id.my_tubiao_path_imageview);
        my_regiter_textview = (ImageView) findViewById(R.id.my_regiter_textview);
        my_code_button = (MyCodeButton) findViewById(R.id.my_code_button); // 获取验证码的倒数
        my_regiter_button = (Button) findViewById(R.id.my_regiter_button);
        my_return_button = (Button) findViewById(R.id.my_return_button);
        my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
        my_list_edu = (TextView) findViewById(R.id.my_list_edu);
        my_name_relative = (RelativeLayout) findViewById(R.id.my_name_relative);
        cxuanzeke = (TextView) findViewById(R.id.cxuanzeke);
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        my_regiter_button.setOnClickListener(this);
        my_return_button.setOnClickListener(this);
        my_tab_textview.setText("充值");
        my_tubiao_path_imageview.setOnClickListener(this);
        my_name_relative.setVisibility(View.GONE);
        my_return_button.setVisibility(View.VISIBLE);
        // The ID card is masked to its first 4 and last 8 characters around ten asterisks, e.g.
        // "ABCDEFGHIJKL" becomes "ABCD**********EFGHIJKL"; an ID shorter than 8 characters makes
        // substring throw.
        String show_id = parameter.getIdcard().substring(0, 4) + "**********"
                + parameter.getIdcard().substring(parameter.getIdcard().length() - 8, parameter.getIdcard().length());
        my_name.setText(parameter.getReal_name());
        my_ID.setText(show_id);
        // The profile mobile is only a default; the bound-card result replaces it with the bank's
        // reserved mobile.
        phone = parameter.getMoblie();
        my_recharge_edittext.addTextChangedListener(textWatcher);
    }

    /**
     * textWatcher 限制smoney只能输入小数点后两位数.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // A second "." drops the newly entered characters wherever they were typed.
            // More than two decimals are cut back, e.g. "12.345" becomes "12.34".
            if (my_recharge_edittext.getText().toString().indexOf(".") >= 0) {
                // 限制不重复输入.当含有过"."，无法再输入
                if (my_recharge_edittext.getText().toString().indexOf(".", my_recharge_edittext.getText().toString().indexOf(".") + 1) > 0) {
                    // The characters just inserted, s[start, start+count), are cut out. The
                    // resulting setText fires onTextChanged again, but that text holds a single
                    // dot, so it passes through.
                    my_recharge_edittext.setText(s.toString().substring(0, start) + s.toString().substring(start + count));
                    // After setText the cursor would reset, so it is moved back to the end.
                    my_recharge_edittext.setSelection(my_recharge_edittext.getText().toString().length());
                    Toast.makeText(My_Recharge_Activity.this, "已经输入\".\"不能重复输入", Toast.LENGTH_SHORT).show();
                } else {// 限制小数点后两位
                    // s.length() - 1 - indexOf(".") counts the digits after the dot, e.g. "1.999"
                    // has 5 - 1 - 1 = 3, which is more than 2, so the text is cut to indexOf(".")
                    // + 3 = 4 characters, "1.99".
                    if (s.toString().contains(".")
                            && s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        my_recharge_edittext.setText(s);
                        my_recharge_edittext.setSelection(s.length());
                        Toast.makeText(My_Recharge_Activity.this, "保留小数点后两位", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };
    /**
     * Becomes true only once a card is resolved, by the bound-card result or a positive card-list
     * result; submit refuses while it is false.
     */
    private boolean bank_boolean = false;
    private String phone = "";
    /**
     * Holds the order response from case 41; the whole string is passed on to the payment screen.
     */
    private String url = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the card icon opens the card list; the bound-card path makes the icon
            // non-clickable, so this only works in manual mode.
            case R.id.my_tubiao_path_imageview:
                getlist_bank();
                break;
            case R.id.my_regiter_button:
                // A '*' means the field holds the masked bound number written by case 48, so the
                // empty and Luhn checks are skipped; a typed number must be non-empty and pass
                // checkBankCard.
                if (!my_num_edittext.getText().toString().contains("*")) {
                    if (my_num_edittext.getText().toString().equals("")) {
                        Toast.makeText(My_Recharge_Activity.this, "请输入银行卡号",
                                Toast.LENGTH_SHORT).show();
                        break;
                    } else if (!checkBankCard(my_num_edittext.getText()
                            .toString())) {
                        Toast.makeText(My_Recharge_Activity.this,
                                "您输入的银行卡号有误，请重新输入", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    }
                }
                // kaicon starts as "", so this only fires when a response or returned extra has
                // set it to null.
                if (kaicon == null) {
                    Toast.makeText(My_Recharge_Activity.this, "请选择银行卡类型",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                if ("".equals(my_recharge_edittext.getText().toString())) {
                    Toast.makeText(My_Recharge_Activity.this, "请输入充值金额",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                if (bank_boolean == false) {
                    Toast.makeText(My_Recharge_Activity.this, "请选择银行卡图标",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                double amount;
                try {
                    // Text such as "." passes the TextWatcher but makes Double.valueOf throw,
                    // which is reported like an empty amount.
                    amount = Double.valueOf(my_recharge_edittext.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(My_Recharge_Activity.this, "请输入充值金额",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                // The minimum recharge is 10, so "9.99" is refused and "10" accepted.
                if (amount < 10) {
                    Toast.makeText(My_Recharge_Activity.this, "您输入的金额不能小于10元",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                // The loading popup opens before the request and is closed by the handler, either
                // in case 41 or in case -1 with an empty message.
                showpopwindow(v);
                String user_id = (String) PrefsUtils.get(
                        My_Recharge_Activity.this, "id_key", "");
                // In manual mode the typed card number is sent; otherwise the full unmasked kaohao
                // from the bound-card result is sent, since the field only shows the masked form.
                // haoid stays "" unless the card list returned one.
                if (parameter.getBankcardnum().equals("0")) {
                    getcumulatie(user_id, my_recharge_edittext.getText()
                            .toString(), "0", phone, Bank_id, my_num_edittext
                            .getText().toString(), haoid + "");
                } else {
                    getcumulatie(user_id, my_recharge_edittext.getText()
                            .toString(), "0", phone, Bank_id, kaohao, haoid
                            + "");
                }
                break;
            case R.id.my_return_button:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 提交充值请求
     */
    private void getcumulatie(String user_id, String money, String havec,
                              String phone, String bankSn, String bankNo, String bankid) {
        // havec, deal_id and paymoney are fixed at "0" and sign at "CZ"; case 41 passes the same
        // deal_id, paymoney and sign on to the payment screen.
        EncodeRequestParams params = new EncodeRequestParams();
        params.put("user_id", user_id);
        params.put("money", money);
        params.put("havec", havec);
        params.put("phone", phone);
        params.put("bankSn", bankSn);
        params.put("bankNo", bankNo);
        params.put("bankid", bankid);
        params.put("deal_id", "0");
        params.put("paymoney", "0");
        params.put("sign", "CZ");
        // Flag 41 is the code under which the order result reaches the handler.
        int[] flag = {41};
        // The guard skips a second order while the previous order dialog is still showing, so a
        // double tap sends one request.
        if (progressBar2 == null || !progressBar2.isShowing()) {
            progressBar2 = new SXSProgressBar(this, handler, params, 41, flag);
            progressBar2.show();
        }
    }

    /**
     * 查询用户的银行卡列表
     */
    private void getlist_bank() {
        EncodeRequestParams params = new EncodeRequestParams();
        params.put("user_id",
                PrefsUtils.get(My_Recharge_Activity.this, "id_key",
                        "").toString());
        // Flag 51 routes the card-list result to the handler's case 51, which opens the list
        // screen.
        int[] flag = {51};
        if (progressBar == null || !progressBar.isShowing()) {
            progressBar = new SXSProgressBar(this, handler, params, 51, flag);
            progressBar.show();
        }
    }

    /**
     * 查询用户已绑定的银行卡
     */
    private void getbank() {
        EncodeRequestParams params = new EncodeRequestParams();
        params.put("user_id",
                PrefsUtils.get(My_Recharge_Activity.this, "id_key",
                        "").toString());
        // Flag 48 routes the bound-card result to the handler's case 48.
        int[] flag = {48};
        if (progressBar1 == null || !progressBar1.isShowing()) {
            progressBar1 = new SXSProgressBar(this, handler, params, 48, flag);
            progressBar1.show();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // -1 carries an error text or "", 0 closes every request dialog, 1365 signals that the
            // icon bitmap has loaded, and 48, 51 and 41 carry request results.
            switch (msg.what) {
                case -1:
                    // An empty message only closes the loading popup and stops its animation; any
                    // other text is shown as a toast.
                    if ("".equals(msg.obj.toString())) {
                        if (popupWindow != null) {
                            // 动画停止
                            if (mGifTask != null) {
                                mGifTask.stopTask();
                            }
                            // 隐藏菊花，当然如果有需要，也可以设置一些文字提示等等
                            popupWindow.dismiss();
                        }
                    } else {
                        Toast.makeText(My_Recharge_Activity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 0:
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                    if (progressBar1 != null && progressBar1.isShowing()) {
                        progressBar1.dismiss();
                    }
                    if (progressBar2 != null && progressBar2.isShowing()) {
                        progressBar2.dismiss();
                    }
                    break;
                case 1365:
                    // bitmap is written by the download thread started in case 48 before it sends
                    // 1365, so it is ready here.
                    my_tubiao_path_imageview.setImageBitmap(bitmap);
                    break;
                // Only the first entry of getMaps() is used; an empty list would throw on get(0).
                case 48:// 已绑定银行卡的查询结果
                    progressBar1.dismiss();
                    // 回传回来的对象值
                    Base_Cumulatie_Bank base_Cumulatie_Bank = (Base_Cumulatie_Bank) msg.obj;
                    // 银行卡名称
                    my_recharge_bank.setText((String) base_Cumulatie_Bank
                            .getMaps().get(0).get("bankname"));
                    // 银行卡图标
                    kaicon = (String) base_Cumulatie_Bank.getMaps().get(0)
                            .get("micon");
                    // With a bound card the icon no longer opens the card list, so the card cannot
                    // be switched here.
                    my_tubiao_path_imageview.setClickable(false);
                    kaohao = (String) base_Cumulatie_Bank.getMaps().get(0)
                            .get("bankcard");
                    // The shown number keeps the first and last 4 digits, e.g. "6222000011112222"
                    // becomes "6222****2222"; the '*' also makes onClick skip the Luhn check.
                    String string = kaohao.substring(0, 4) + "****"
                            + kaohao.substring(kaohao.length() - 4, kaohao.length());
                    // 银行卡卡号
                    my_num_edittext.setText(string);
                    my_num_edittext.setFocusable(false);
                    my_num_edittext
                            .setBackgroundResource(R.color.common_white);
                    // 加载银行卡图标
                    new Thread(new Runnable() {
                        public void run() {
                            bitmap = Tupianzhuanurl.returnBitMap(kaicon);
                            handler.sendEmptyMessage(1365);
                        }
                    }).start();
                    // bankcode becomes Bank_id, which is sent as bankSn in the order.
                    Bank_id = (String) base_Cumulatie_Bank.getMaps().get(0)
                            .get("bankcode");
                    // 银行预留手机号
                    phone = (String) base_Cumulatie_Bank.getMaps().get(0)
                            .get("mobile");
                    my_list_edu.setText((String) base_Cumulatie_Bank.getMaps()
                            .get(0).get("bankED"));
                    // Setting bank_boolean and hiding the card prompt means a bound card counts as
                    // already chosen for submit.
                    bank_boolean = true;
                    cxuanzeke.setVisibility(View.GONE);
                    break;
                case 51:// 查询用户的银行卡列表
                    progressBar.dismiss();
                    list_Bank_Cards = (Base_List_Bank_Cards) msg.obj;
                    intent = new Intent(My_Recharge_Activity.this,
                            My_List_Bank_Cards_Activity.class);
                    intent.putExtra("list_Bank_Cards", list_Bank_Cards);
                    // Request code 0x1111 makes onActivityResult read the chosen card from the
                    // returned extras.
                    startActivityForResult(intent, 0x1111);
                    break;
                case 41:// 充值订单的返回结果
                    progressBar2.dismiss();
                    // 隐藏菊花
                    if (popupWindow != null) {
                        // 动画停止
                        if (mGifTask != null) {
                            mGifTask.stopTask();
                        }
                        // 隐藏菊花，当然如果有需要，也可以设置一些文字提示等等
                        popupWindow.dismiss();
                    }
                    // 传递参数给支付页面
                    url = (String) msg.obj;
                    url = url.toString();
                    // Everything after "retCode=" is taken as the code, and tradeNo runs up to the
                    // next '&'. E.g. "...?tradeNo=AB12&retCode=0000" gives retCode "0000" and
                    // tradeNo "AB12", and only an exact "0000" opens the payment screen.
                    if (url.contains("retCode")) {
                        String[] strings = url.split("retCode=");
                        String retCode = strings[1];
                        String[] tradeNo = url.split("tradeNo=");
                        String a = tradeNo[1].toString();
                        String[] tradeNoString = a.split("&");
                        String tradeNostring = tradeNoString[0].toString();
                        if ("0000".equals(retCode)) {
                            // Card, amount, trade number and order fields go to Zhifutwo; request
                            // code 0x1119 brings its outcome back to onActivityResult.
                            intent = new Intent(My_Recharge_Activity.this, Zhifutwo.class);
                            intent.putExtra("url", url);
                            intent.putExtra("kaicon", kaicon);
                            intent.putExtra("bank", my_num_edittext.getText().toString());
                            intent.putExtra("sign", "CZ");
                            intent.putExtra("deal_id", "0");
                            intent.putExtra("phone", phone);
                            intent.putExtra("tradeno", tradeNostring);
                            intent.putExtra("money", my_recharge_edittext.getText().toString());
                            intent.putExtra("paymoney", "0");
                            intent.putExtra("kaleixing", my_recharge_bank.getText().toString());
                            startActivityForResult(intent, 0x1119);
                        } else {
                            Toast.makeText(My_Recharge_Activity.this, "您的订单号没有生成", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Bank code of the chosen card, sent as bankSn; it comes from case 48 or the card-list "ID"
     * extra.
     */
    private String Bank_id = "";
    /**
     * Icon URL of the chosen card; onClick also uses it as the card-type check.
     */
    private String kaicon = "";
    /**
     * Full bound card number from case 48, sent instead of the masked text shown in the field.
     */
    String kaohao;
    /**
     * Card id from the card-list screen, sent as bankid; it stays "" on the bound-card path.
     */
    private String haoid = "";

    // 返回的信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A positive card-list result fills every field that submit needs and loads the icon
        // through CustomBitmapUtils. Otherwise the "choose a card" prompt cxuanzeke is shown
        // again.
        if (requestCode == 0x1111) {
            boolean bank_cards = data.getBooleanExtra("bank_cards", false);
            if (bank_cards == true) {
                kaicon = (String) data.getExtras().getString("icon");
                utils.display(my_tubiao_path_imageview, kaicon);
                String string = data.getExtras().getString("name");
                my_recharge_bank.setText(string);
                my_list_edu.setText(data.getExtras().getString("edu"));
                Bank_id = data.getExtras().getString("ID");
                haoid = data.getExtras().getString("haoid");
                bank_boolean = true;
                cxuanzeke.setVisibility(View.GONE);
            } else {
                cxuanzeke.setVisibility(View.VISIBLE);
            }
            // 判断支付状态
        } else if (requestCode == BaoFooPay.getInstance().REQUEST_CODE_BAOFOO_SDK) {
            String message = "";
            // No data or no extras from the BaoFoo SDK is reported as a cancelled payment.
            if (data == null || data.getExtras() == null)
                message = "支付已被取消";
            else {
                data.getExtras().getString(BaoFooPay.getInstance().PAY_RESULT);
                // The toast shows the SDK's PAY_MESSAGE text.
                message = data.getExtras().getString(BaoFooPay.getInstance().PAY_MESSAGE);
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else if (requestCode == 0x1119 && resultCode == 0x1119) {
            String msg = data.getExtras().getString("msg");
            if (msg.equals("1")) {
                this.finish();
            } else {
                LogUtil.d("", msg);
            }
        }
    }

    Bitmap bitmap;

    /**
     * 方法功能:判断银行卡号是否正确; 验证银行卡卡号
     */
    public static boolean checkBankCard(String cardId) {
        // The check digit expected from every character but the last is compared with the actual
        // last character. E.g. "79927398713" yields '3' from "7992739871", so it passes.
        char bit = getBankCardCheckCode(cardId.substring(0,
                cardId.length() - 1));

        // 'N' means the body held a non-digit, so the card is rejected outright.
        if (bit == 'N') {
            return false;
        }

        return cardId.charAt(cardId.length() - 1) == bit;
    }

    /**
     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
     *
     * @param nonCheckCodeCardId
     * @return
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        // Null, blank or non-numeric input gives 'N' rather than a digit, and checkBankCard treats
        // that as invalid.
        if (nonCheckCodeCardId == null
                || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            // 如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // i walks from the rightmost digit leftward while j counts positions from it, so the digit
        // next to the missing check digit (j = 0) and every second one after it are doubled.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                // A doubled digit is replaced by the sum of its digits, e.g. 8 becomes 16 and then
                // 1 + 6 = 7.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // The check digit is what brings the total to a multiple of 10, e.g. a sum of 67 gives 10
        // - 7 = 3, so '3', and a sum of 70 gives '0'.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }

    private CommonUtils_GifHelper.GifFrame[] frames;
    /**
     * The handler reads mGifTask and popupWindow to stop the animation and close the popup,
     * checking each for null because they only exist after the first submit.
     */
    private PlayGifTask mGifTask;
    private Thread th;
    private InputStream fis = null;
    private PopupWindow popupWindow;

    /**
     * 显示加载动画弹窗
     *
     * @param v
     */
    private void showpopwindow(View v) {
        // Each call builds a new popup and animation and overwrites the previous fields, so the
        // handler only closes the latest one.
        View view = LayoutInflater.from(this).inflate(R.layout.sxs_pop_gif, null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        ImageView loadingImageView = (ImageView) view.findViewById(R.id.loadingImageView);
        // The raw gif resource is decoded into frames, and PlayGifTask shows them in the popup's
        // ImageView from its own thread until stopTask.
        fis = getResources().openRawResource(R.drawable.gif);
        frames = CommonUtils.getGif(fis);
        mGifTask = new PlayGifTask(loadingImageView, frames);
        mGifTask.startTask();
        // 开启一个线程来播放帧动画
        th = new Thread(mGifTask);
        th.start(); // 启动线程
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // These setters undo the focusable true passed to the constructor, so the popup neither
        // takes touches nor takes focus from the activity.
        popupWindow.setTouchable(false);//是否可以触摸
        popupWindow.setFocusable(false);//是否具有焦点
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 在屏幕中央显示一个菊花
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }
}
