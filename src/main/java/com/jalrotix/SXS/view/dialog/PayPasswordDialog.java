/*
 * Shows a payment password entry dialog and opens the keyboard half a second after it appears.
 * When input is finished, the dialog closes itself and then hands the input to the caller's
 * callback. A forgot-password link closes it and opens the password change screen from whichever
 * host built the dialog. The layout is inflated in onCreate, which Dialog runs during the first
 * show, so the field exists before the delayed keyboard call.
 */
package com.jalrotix.SXS.view.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.user.UpdatePasswordActivity;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.base.BaseFragment;
import com.jalrotix.SXS.view.PwdEditText;
import com.jalrotix.util.KeyboardUtils;

public class PayPasswordDialog extends Dialog implements View.OnClickListener, PwdEditText.InputFinishListener {

    /**
     * Only one of activity and fragment is set, depending on which constructor was used; onClick
     * starts the screen from whichever is non-null.
     */
    private BaseActivity activity;
    private BaseFragment fragment;

    private PwdEditText.InputFinishListener finishListener;
    private PwdEditText passwordInput;

    public PayPasswordDialog(BaseActivity activity) {
        super(activity, R.style.customDialog);
        this.activity = activity;
    }

    public PayPasswordDialog(BaseFragment fragment) {
        super(fragment.getActivity(), R.style.customDialog);
        this.fragment = fragment;
    }

    /**
     * 出示对话框
     *
     * @param finishListener 点击输入完毕后的回调
     */
    public void showWithCallback(PwdEditText.InputFinishListener finishListener) {
        show();
        // The callback is stored right after show(). Input can only finish once the user types, so
        // the callback is in place by then.
        this.finishListener = finishListener;
    }

    @Override
    public void onInputFinished(String input) {
        // The dialog and keyboard close before the callback runs; with a null callback, the dialog
        // just closes.
        dismiss();
        if (finishListener != null) {
            finishListener.onInputFinished(input);
        }
    }

    @Override
    public void dismiss() {
        // Any exception from hiding the keyboard or from dismissing is caught and dropped, so
        // dismiss() never throws to its caller.
        try {
            KeyboardUtils.getInstance().hideKeyboardDelayed(getWindow().getDecorView());
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        Intent intent = new Intent(getContext(), UpdatePasswordActivity.class);
        intent.putExtra("set_password_text", "修改支付密码");
        intent.putExtra("set_payment_password", "修改支付密码");
        if (null != activity) {
            activity.startActivity(intent);
        } else if (null != fragment) {
            fragment.startActivity(intent);
        } else {
            getContext().startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_input_pay_pasd);

        findViewById(R.id.dia_input_pay_pasd_tvForgetPassword).setOnClickListener(this);
        passwordInput = (PwdEditText) findViewById(R.id.dia_input_pay_pasd_PwdEditText);
        passwordInput.setOnInputFinishListener(this);
    }

    @Override
    public void show() {
        super.show();
        // The Handler binds to the calling thread's Looper, so show() must be called on a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.getInstance().showKeyboard(passwordInput, getContext());
            }
        }, 500);
    }
}
