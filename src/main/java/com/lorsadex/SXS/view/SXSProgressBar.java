/*
 * Runs one network request behind a spinner dialog the user cannot cancel, and reports to the
 * caller's Handler. onCreate starts a 5-second timer and then sends the request through
 * Base_Operation with a SendMsgTask callback. Success posts the result with what set to i[0],
 * failure posts what -1, and finish and timeout post what 0; each of these endings cancels the
 * timer.
 */
package com.lorsadex.SXS.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalrotix.SXS.R;
import com.jalrotix.jalrotix_android_libs.Base.Base_Operation;

import java.util.Timer;
import java.util.TimerTask;

import jalrotix_android_libs_Handler.EncodeRequestParams;
import jalrotix_android_libs_Handler.ShortConnectionResponseDAO;

public class SXSProgressBar extends ProgressDialog{
    private Handler mHandler=new Handler();
    private EncodeRequestParams params;
    private int functionName;
    private AnimationDrawable animationDrawable;
    private int flag,flag1=0;
    private CircleProgressBar toast_progressbar;
    private Context context;

    /**
     * i must hold at least one value. i[0] becomes the success what code, and i[1], if present,
     * becomes the arg1 sent on success and timeout; without it that arg1 stays 0.
     */
    public SXSProgressBar(Context context,Handler mHandler, EncodeRequestParams params,
                   int functionName,int[] i ){
        super(context);
        this.context=context;
        this.mHandler=mHandler;
        this.params=params;
        this.functionName=functionName;
        this.flag=i[0];
        if(i.length>1){
            this.flag1=i[1];
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxs_progressbar_layout);
        setIndeterminate(false);

        setCancelable(false);//上传时点击后退键不进行操作 不允许加载进度条对话框消失 不让触碰背景键
        toast_progressbar=(CircleProgressBar)findViewById(R.id.toast_progressbar);
        toast_progressbar.setColorSchemeResources(R.color.common_red_light);

        // 5秒内未完成则通知超时并关闭
        timer = new Timer();
        // The timer is created before the request goes out, so callbacks that cancel it find it
        // set. After 5000 ms it posts a message with what 0 and arg1 flag1, then dismisses the
        // dialog.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Exception e = new Exception("");
                Message msgs = new Message();
                msgs.obj = e.getMessage();
                msgs.arg1 = flag1;
                mHandler.sendMessage(msgs);
                dismiss();
            }
        }, 5000);

        SendMsgTask sendVal=new SendMsgTask();
        sendVal.setParams(params);
        sendVal.interfaceType=functionName;
        sendVal.setFlag(flag);
        Base_Operation.getInstance().getSXSHTTP(context,sendVal);
    }

    private Timer timer;

    /**
     * Cancelling here keeps the timeout from posting after the dialog has closed by any path.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(null!=timer)
        {
            timer.cancel();
        }
    }



    private class SendMsgTask extends ShortConnectionResponseDAO{
        private int flag=0;

        public void setFlag(int flags){
            flag=flags;
        }

        @Override
        public void onStart() {


        }
        @Override
        public void onSuccess(Object t) {
            timer.cancel();
            Message msgs=new Message();
            msgs.obj = t;
            msgs.what=flag;
            msgs.arg1 =flag1;
            mHandler.sendMessage(msgs);
        }
        @Override
        public void onFinish() {
            // what 0 is also the code the timeout posts.
            Message msgs=new Message();
            msgs.what=0;
            mHandler.sendMessage(msgs);
            if(timer!=null){
                timer.cancel();
            }
            dismiss();
        }
        @Override
        public void onFail(Exception e) {

            Message msgs=new Message();
            msgs.what=-1;
            msgs.obj = e.getMessage();
            // Here flag is SendMsgTask's own field, set from i[0], not flag1.
            msgs.arg1 =flag;
            mHandler.sendMessage(msgs);
            if(timer!=null){
                timer.cancel();
            }
            dismiss();
        }
    }

}
