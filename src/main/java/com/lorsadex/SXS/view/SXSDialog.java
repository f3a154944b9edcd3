/*
 * Builds and shows a separate AlertDialog around a caller's view instead of showing itself, and
 * keeps that dialog so dismissdialog can close it.
 */
package com.lorsadex.SXS.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class SXSDialog extends AlertDialog {
    private AlertDialog dialog=null;
    public SXSDialog(Context context, int theme) {
        super(context, theme);
    }

    public Dialog dailogshow(Context context, View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        dialog = builder.create();
        dialog.setInverseBackgroundForced(true);
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        return dialog;
    }

    /**
     * Needs an earlier dailogshow call, because dialog stays null until then.
     */
    public void dismissdialog(){
        dialog.dismiss();
    }
}
