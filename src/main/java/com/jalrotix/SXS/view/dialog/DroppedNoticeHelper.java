/*
 * Shows a modal notice with one OK button; pressing it dismisses the dialog and finishes the given
 * activity.
 */
package com.jalrotix.SXS.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrotix.SXS.R;

public class DroppedNoticeHelper {
    public static void showDroppedDialog(final Activity activity, String content) {
        final BaseDialog dialog = new BaseDialog(activity, R.layout.dia_dropped);
        // The dialog is not cancelable, so the back key cannot close it and OK is the only way
        // out.
        dialog.setCancelable(false);
        TextView tv = (TextView) dialog.findViewById(R.id.dia_dropped_content);
        // The layout's cancel button and its divider are hidden, which leaves OK alone.
        dialog.findViewById(R.id.dia_dropped_btn_cancel).setVisibility(View.GONE);
        dialog.findViewById(R.id.view_line1).setVisibility(View.GONE);
        tv.setText(content);
        Button btnOk = (Button) dialog.findViewById(R.id.dia_dropped_btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        // The dialog is not shown on an activity that is already finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
