/*
 * Shows a centred announcement popup built from a DialogNewsDate, showing its rate and a fixed
 * message. Either button records the tag in preferences, and the read button also opens the
 * announcement page for the entry's URL when the network is up.
 */
package com.jalrotix.SXS.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsadex.httplib.util.NetworkUtils;
import com.lorsadex.httplib.entity.bean.DialogNewsDate;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.home.AnnouncementActivity;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

public class NewsPopupHelper {
    /**
     * Each show() call replaces this field, and the click handlers act on its current value.
     */
    ScaleOutDialog dialog;
    private String url;

    private String tag;


    public void show(final Activity activity, final DialogNewsDate date, final String tag) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_three_money, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.dialog_three_money_exit);
        TextView textView = (TextView) view.findViewById(R.id.dialog_three_money_konw);
        dialog = new ScaleOutDialog(activity, view);
        this.tag = tag;
        // The dialog is shown before its text is filled in. The text is set on the same inflated
        // view, so it still appears. On a finishing activity nothing is shown, but the views are
        // still filled.
        if (!activity.isFinishing()) {
            dialog.showCentered();
        }
        String rate=date.getRate().toString();
        // The URL is kept in a field so that the read handler can pass it on.
        url=date.getUrl().toString();

        TextView textRate=(TextView) view.findViewById(R.id.dialog_konw_news);
        textRate.setText(rate+"%");

        TextView textMessage=(TextView) view.findViewById(R.id.dialog_news_konw_jiaxi);
        textMessage.setText("师傅化缘续投功能\n上线啦!");

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.cancel();
                // Storing the tag under its own name records that this popup was handled.
                PrefsUtils.put(activity, tag, tag);
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a network, the toast appears, the popup stays open and the tag is not
                // stored.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showToast(activity, "当前没有网络，请链接您的网络");
                } else {
                    dialog.dismiss();
                    Intent intent = new Intent(activity, AnnouncementActivity.class);
                    intent.putExtra("notice", url);
                    intent.putExtra("announcement", "");
                    PrefsUtils.put(activity, tag, tag);
                    activity.startActivity(intent);
                }
            }
        });
    }
}
