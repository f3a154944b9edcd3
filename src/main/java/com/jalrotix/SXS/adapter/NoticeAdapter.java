/*
 * Shows notice rows from JSON objects, reading different keys depending on the type given at
 * construction. Type 0 uses "title", "abstract" and "inputtime"; any other type uses "title",
 * "content" and "create_time". The adapter names the item layout and creates a NoticeHolder for
 * each row, whose init finds the three text views. bindItem casts the generic holder back to
 * NoticeHolder and fills them.
 */
package com.jalrotix.SXS.adapter;

import android.view.View;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.ViewHolder;

import java.util.List;

import org.json.JSONObject;

public class NoticeAdapter extends BaseDataAdapter<JSONObject> {

    private int type;

    public NoticeAdapter(int type, List<JSONObject> data) {
        super(R.layout.item_list_notice, data);
        this.type = type;
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        return new NoticeHolder(convertView);
    }

    @Override
    protected void bindItem(JSONObject item, ViewHolder holder) {
        // The cast holds as long as the holder came from createViewHolder, which here only creates
        // NoticeHolder.
        NoticeHolder noticeHolder = (NoticeHolder)holder;
        if(type == 0) {
            // optString returns an empty string for a missing key, so absent fields show blank
            // instead of throwing.
            noticeHolder.getTitleView().setText(item.optString("title"));
            noticeHolder.getContentView().setText(item.optString("abstract"));
            noticeHolder.getTimeView().setText(item.optString("inputtime"));
        }else{
            noticeHolder.getTitleView().setText(item.optString("title"));
            noticeHolder.getContentView().setText(item.optString("content"));
            noticeHolder.getTimeView().setText(item.optString("create_time"));
        }
    }

    private class NoticeHolder extends ViewHolder {
        private TextView titleView, contentView, timeView;

        public NoticeHolder(View convertView) {
            super(convertView);
        }

        @Override
        public void init() {
            titleView = (TextView) findView(R.id.item_list_notice_tv_title);
            contentView = (TextView) findView(R.id.item_list_notice_tv_content);
            timeView = (TextView) findView(R.id.item_list_notice_tv_time);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getContentView() {
            return contentView;
        }

        public TextView getTimeView() {
            return timeView;
        }
    }
}
