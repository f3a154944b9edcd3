/*
 * Binds invited-friend entries (InviteFriendData) into rows through BaseDataAdapter: the adapter
 * names the item layout and creates an InviteFriendHolder for each row. The holder's init looks up
 * five text views. Its bindWithPosition receives the item as an Object, casts it, and fills phone,
 * registration date, regular-plan status, divided reward and release date. bindItem in the adapter
 * has an empty body.
 */
package com.jalrotix.SXS.adapter;

import android.view.View;
import android.widget.TextView;

import com.lorsadex.httplib.entity.InviteFriendData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.ViewHolder;

import java.util.List;

public class InviteFriendAdapter extends BaseDataAdapter<InviteFriendData> {

    public InviteFriendAdapter(List<InviteFriendData> data) {
        super(R.layout.item_invite_friend, data);
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        return new InviteFriendHolder(convertView);
    }

    @Override
    protected void bindItem(InviteFriendData item, ViewHolder holder) {

    }

    private class InviteFriendHolder extends ViewHolder {
        private TextView phoneView, regDateView,regularStatusView, dividedView ,releaseDateView;

        public InviteFriendHolder(View convertView) {
            super(convertView);
        }

        @Override
        public void init() {

            // These are the only assignments of the fields that bindWithPosition writes to, so
            // init has to have run first.
            phoneView = (TextView) findView(R.id.item_invite_user_tvPhome);
            regDateView = (TextView) findView(R.id.item_invite_user_tvRegistrationDate);
            regularStatusView = (TextView) findView(R.id.item_invite_user_tvRegularlyStatus);
            dividedView = (TextView) findView(R.id.item_invite_user_tvDividedReward);
            releaseDateView = (TextView) findView(R.id.item_invite_user_tvReleaseDate);
        }

        @Override
        public void bindWithPosition(Object item, int position) {
            // A null username or regtime clears the view's text.
            InviteFriendData date = (InviteFriendData) item;

            if (date.getUsername() != null) {
                phoneView.setText("被邀请人： "+date.getUsername());
            } else {
                phoneView.setText("");
            }
            if (date.getRegtime() != null) {
                regDateView.setText(date.getRegtime());
            } else {
                regDateView.setText("");
            }
            String dqAmount = date.getDqamount();
            if (dqAmount != null) {
                // "元" and spaces are stripped before the zero test, so "0 元" and "0" both show the
                // not-invested text, and null does too. For example, "1,000 元" becomes "1,000" and
                // is shown with 元 appended.
                dqAmount = dqAmount.replace("元", "").replace(" ", "");
                if (!dqAmount.equals("0")) {
                    regularStatusView.setText("定期计划:" + dqAmount + "元");
                } else {
                    regularStatusView.setText("定期计划:未投");
                }
            } else {
                regularStatusView.setText("定期计划:未投");
            }

            if (date.getDivided() != null) {
                String divided = date.getDivided();
                // A value already containing 元 is treated as a comma-separated list, and each
                // comma becomes a line break. Otherwise 元 is appended once.
                if (divided.contains("元")){
                    dividedView.setText(divided.replace(",", "\n"));
                }else{
                    dividedView.setText(divided+" 元");
                }

            } else {
                dividedView.setText("");
            }

            if (date.getDivtime() != null) {
                // Commas become line breaks here as well. A null divtime hides the view entirely,
                // whereas the other fields only clear their text.
                String divTime = date.getDivtime().replace(",", "\n");
                releaseDateView.setText(divTime);
                releaseDateView.setVisibility(View.VISIBLE);
            }else{
                releaseDateView.setVisibility(View.GONE);
            }
        }
    }
}
