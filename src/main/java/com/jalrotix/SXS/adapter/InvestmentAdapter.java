/*
 * Lists investment items with amount, time and a check box, and reports each toggle to the Handler
 * given by the caller. getView tags each row's box with its position. The shared click listener
 * reads that position back, flips the item's checked flag, sends a message with the new state and
 * refreshes the list so the boxes redraw from the items.
 */
package com.jalrotix.SXS.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorsadex.httplib.entity.ProduceItem;
import com.jalrotix.SXS.R;

import java.util.List;

public class InvestmentAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<ProduceItem> items;
    private Handler handler;

    public InvestmentAdapter(Activity context, List<ProduceItem> items, Handler handler) {
        super();
        this.items = items;
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvestmentViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.investmentadapterview, null);
            holder = new InvestmentViewHolder();
            holder.tvMoney = (TextView) convertView.findViewById(R.id.touzimoney);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            holder.tvTime = (TextView) convertView.findViewById(R.id.investmenttime);
            // One listener serves every row; the position tag set on each bind tells it which item
            // was tapped.
            holder.checkBox.setOnClickListener(checkListener);
            convertView.setTag(holder);
        } else {
            holder = (InvestmentViewHolder) convertView.getTag();
        }
        holder.tvMoney.setText(items.get(position).getMoney() + "元");// 投资金额
        // The box is set from the item on every bind, so a recycled row does not keep another
        // item's check state.
        holder.checkBox.setChecked(items.get(position).isChecked());
        holder.tvTime.setText(items.get(position).getTime());
        // Reset on every bind because a recycled view may now show a different position.
        holder.checkBox.setTag(position);
        return convertView;
    }

    View.OnClickListener checkListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int currentIndex = (Integer) view.getTag();
            Boolean state;
            // The new state is the opposite of the item's stored flag, not of the box's current
            // drawn state.
            if (items.get(currentIndex).isChecked())
                state = false;
            else
                state = true;

            // The message carries what 0x100, the new state in obj and the position in arg1.
            // dispatchMessage handles it at once on this thread without queueing it, so the
            // handler runs before the item's flag is updated below.
            Message message = new Message();
            message.what = 0x100;
            message.obj = state;
            message.arg1 = currentIndex;
            handler.dispatchMessage(message);
            items.get(currentIndex).setChecked(state);
            // Redraws all rows so the boxes match the updated flags.
            notifyDataSetChanged();
        }
    };

    static class InvestmentViewHolder {

        TextView tvMoney;
        CheckBox checkBox;
        TextView tvTime;

    }
}
