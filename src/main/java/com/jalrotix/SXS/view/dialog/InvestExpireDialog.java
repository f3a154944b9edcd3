/*
 * Builds the notice shown when investments have matured, from a product name, term, plan id, count
 * and extra rate saved in preferences. The text changes depending on whether one or several
 * investments matured. The next button sends a logged-in user either to the single plan's exit
 * screen or to the list of records. All state lives in static fields shared by every call, so each
 * create() replaces the previous dialog and values. Dismissing the dialog writes two preference
 * flags.
 */
package com.jalrotix.SXS.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsadex.httplib.util.NetworkUtils;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.common.ExitInvestTimeActivity;
import com.jalrotix.SXS.actvity.common.RegularPlanRecordActivity1;
import com.jalrotix.SXS.view.MyTextViewColor;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

/**
 * the dialog use to show invest messages
 */


public class InvestExpireDialog {

    /**
     * The click handlers read this field when they run, not when they are registered. It is
     * assigned near the end of create(), after the handlers already exist, which is why they use
     * this field rather than a local.
     */
    private static Dialog dialog;
    private static String productName;
    private static String planId;
    private static String termMonths;
    private static String rate;
    private static String investCount;

    public static Dialog create(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.dialog_invest_money, null);

        // Concatenating with an empty string turns whatever the preference returns into a String.
        // The equals checks below therefore compare text; for example, a stored count of 1 reads
        // as "1".
        productName = "" + PrefsUtils.get(context, "deal_noExitInvest", "");
        termMonths = "" + PrefsUtils.get(context, "deal_termExitInvest", "");
        planId = "" + PrefsUtils.get(context, "dq_idExitInvest", "");
        investCount = "" + PrefsUtils.get(context, "numsExitInvest", "");
        rate = "" + PrefsUtils.get(context, "rateExitInvest", "");


        LinearLayout ryNext = (LinearLayout) layout.findViewById(R.id.dialog_five_money_xxx);
        TextView  btnNext= (TextView) layout.findViewById(R.id.dialog_five_money_next);

        // The close area only dismisses the dialog, and the dismiss listener still records its
        // flags.
        ryNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network, only the toast is shown and the dialog stays open.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, "当前没有网络，请链接您的网络");
                } else {
                    // Any count other than exactly "1" (for example "3") leads to the record list;
                    // "1" opens the exit screen for planId. In both branches, an empty stored user
                    // id means the dialog just closes.
                    if(!investCount.equals("1")){
                        if (!PrefsUtils.get(context, "id", "").toString().equals("")) {
                            dialog.dismiss();
                            //多笔
                            Intent intent = new Intent(context, RegularPlanRecordActivity1.class);
                            context.startActivity(intent);
                        }else{
                            dialog.dismiss();
                        }
                    }else{
                        if (!PrefsUtils.get(context, "id", "").toString().equals("")) {
                            dialog.dismiss();
                            //跳转一笔计划
                            Intent intent = new Intent(context, ExitInvestTimeActivity.class);
                            intent.putExtra("dq_id", planId);
                            intent.putExtra("user_id", PrefsUtils.get(context, "id", "").toString());
                            intent.putExtra("exit", "exit");
                            context.startActivity(intent);
                        } else {
                            dialog.dismiss();
                        }
                    }
                    dialog.dismiss();
                }
            }
        });



        TextView qiyueMoney = (TextView) layout.findViewById(R.id.dialog_invest_first_qiyue);
        TextView jiaMoney = (TextView) layout.findViewById(R.id.dialog_invest_jia_money);
        String tempY_message="";
        // In the single case, the product name is combined with a period label for a term of "3",
        // "6" or "12". Any other term leaves tempY_message empty, so the product name is dropped
        // from the text as well.
        if(investCount.equals("1")){
            if(termMonths.equals("3")){

                tempY_message=productName+ "三月期";
            }else if(termMonths.equals("6")){
                tempY_message=productName+ "六月期";
            }else if(termMonths.equals("12")){
                tempY_message=productName+ "十二月期";
            }

            String message_one = "您持有的"+"师傅化缘\n"+tempY_message+"\n已到期";
            String message_two = "如您现在续投"+"将享受\n"+"额外"+rate+"%"+"年化收益率加息,\n"+
                    "如需提现,\n"+"可申请退出.";
            // applyColorSpans receives the substrings to highlight in the same colour: the product
            // label here, and the rate with its percent sign.
            qiyueMoney.setText(MyTextViewColor.applyColorSpans(context, Color.parseColor("#f3eb38"), message_one, new String[]{tempY_message}));
            jiaMoney.setText(MyTextViewColor.applyColorSpans(context,Color.parseColor("#f3eb38"),message_two, new String[]{rate+"%"}));
        }else {
            // With several investments, the count followed by its unit is highlighted in place of
            // a product name.
            String message_one = "您有"+investCount+"笔"+"师傅化缘投资\n已到期";
            String message_two = "如您现在续投"+"将享受\n"+"额外"+rate+"%"+"年化收益率加息,\n"+
                            "如需提现,\n"+"可申请退出.";
                    qiyueMoney.setText(MyTextViewColor.applyColorSpans(context, Color.parseColor("#f3eb38"), message_one, new String[]{investCount+"笔"}));
                    jiaMoney.setText(MyTextViewColor.applyColorSpans(context,Color.parseColor("#f3eb38"),message_two, new String[]{rate+"%"}));
        }


        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The dialog is created only now, after the handlers above were registered.
        dialog = new Dialog(context);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window background is replaced with a ColorDrawable, so the inflated layout supplies
        // the visible frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00FFFFFF")));
        // This must come before setContentView, because Android rejects a window feature request
        // after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);

        // The back key cannot close the dialog; only the two clickable areas do.
        dialog.setCancelable(false);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This runs on every dismissal, whichever path caused it.
                PrefsUtils.put(context, "InvestDialog", "0");
                PrefsUtils.put(context, "isRemind", "1");
            }
        });
        return dialog;
    }
}
