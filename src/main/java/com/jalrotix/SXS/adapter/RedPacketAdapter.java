/*
 * Shows a list of red packets, each row styled by the packet's state and filled with its name,
 * amount, source and a date line. bindItem, called by BaseDataAdapter for each visible row,
 * formats the data and passes it to RedPacketViewHolder, whose init finds the views once per
 * holder. The date line and the sysm subtitle are worked out in bindItem from the state, cantime
 * and sysm fields before being set.
 */
package com.jalrotix.SXS.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsadex.httplib.entity.RedPacketData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.ViewHolder;
import com.jalrotix.util.MoneyFormatter;

import java.util.List;

/**
 * 红包 适配器 使用{@link BaseDataAdapter}减少适配器的代码编写和ViewHolder写法的代码量
 *
 */
public class RedPacketAdapter extends BaseDataAdapter<RedPacketData> {

    /**
     * Fixed at construction and passed along with every formatted amount given to setMoney.
     */
    private boolean isUsable = false;

    public RedPacketAdapter(List<RedPacketData> items, boolean isUsable) {
        super(R.layout.item_list_red_packets, items);
        this.isUsable = isUsable;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        // bindItem casts the holder back to RedPacketViewHolder, so this must keep returning that
        // type.
        return new RedPacketViewHolder(view);
    }

    @Override
    protected void bindItem(RedPacketData item, ViewHolder holder) {
        // The cast holds because createViewHolder in this adapter only builds RedPacketViewHolder
        // instances.
        RedPacketViewHolder redViewHolder = (RedPacketViewHolder) holder;
        // 设置红包显示样式
        redViewHolder.setUseState(item.getState());
        // 设置使用规则说明
        redViewHolder.setExplanation(item.getName());
        // 设置红包金额
        redViewHolder.setMoney(MoneyFormatter.format(item.getMoney()), isUsable);
        //设置使用来源
        redViewHolder.setObtainSource(item.getObtain_source());
        // 设置可使用时间
        redViewHolder.setValidUntilText(item.getCantime());
        // 判断sysm是否包含使用的红包金额
        String sysm = item.getSysm();
        // 待显示的sysm的值
        String sysmValue = "";
        // 待显示的可使用时间表示的值
        String cantimeValue = "";
        // Default date line: state 2 shows used-on with cantime, every other state shows
        // valid-until with cantime. This text replaces what setValidUntilText wrote, because
        // setStatusText targets the same view and runs later.
        if (item.getState() == 2) {
            cantimeValue = "已使用：" + item.getCantime();
        } else {
            cantimeValue = "有效期至：" + item.getCantime();
        }
        // sysm is split at newlines only when it holds one and is not exactly a single newline:
        // the second part becomes the subtitle and, for used packets, the first part becomes the
        // used-on date. For example A\nB gives subtitle B and, in state 2, 已使用：A; A\nB\nC also
        // gives B, dropping C; A\n splits to just [A], so the subtitle stays empty. A bare \n or
        // text without a newline is shown whole, and null becomes empty.
        if (sysm != null && sysm.contains("\n") && !sysm.equals("\n")) {
            String[] parts = sysm.split("\n");
            if (parts.length > 1) {
                sysmValue = parts[1];
            }
            if (item.getState() == 2 && parts.length > 0) {
                cantimeValue = "已使用：" + parts[0];
            }
        } else {
            sysmValue = sysm == null ? "" : sysm;
        }
        // 显示“已使用：xxxx-xx-xx”
        redViewHolder.setStatusText(cantimeValue);
        // 显示小标题部分sysm
        redViewHolder.setSysmText(sysmValue);
    }

    /**
     * The view holder for red item red packet.
     */
    private class RedPacketViewHolder extends ViewHolder {
        // 红包背景（区别是否使用）
        private LinearLayout background;
        // 红包主要信息区域
        private LinearLayout useLayout;
        // 利率、期限、金额
        private TextView explanationText;
        // 已使用或可使用按钮
        private Button useButton;
        // 红包金额
        private TextView moneyText;
        // 已使用：xxxx-xx-xx
        private TextView useTimeText;
        // 小标题部分
        private TextView sysmText;
        // 来源
        private TextView obtainText;
        // 红包图标
        private ImageView icon;

        public RedPacketViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up all nine views from the item_list_red_packets layout; every setter below relies
         * on these fields being set.
         */
        @Override
        public void init() {
            background = (LinearLayout) findView(R.id.item_list_red_packets_bg);
            icon = (ImageView) findView(R.id.item_list_red_packets_imgIcon);
            explanationText = (TextView) findView(R.id.item_list_red_packets_tvUseExplanation);
            useButton = (Button) findView(R.id.item_list_red_packets_btnIsUse);
            moneyText = (TextView) findView(R.id.item_list_red_packets_tvRedMoney);
            useLayout = (LinearLayout) findView(R.id.item_list_red_packets_llUse);
            useTimeText = (TextView) findView(R.id.item_list_red_packets_redUseTime);
            sysmText = (TextView) findView(R.id.item_list_red_packets_red_sysm);
            obtainText = (TextView) findView(R.id.item_list_red_packets_red_obtain);
        }

        /**
         * 设置使用状态（未使用/冻结中/已使用/已过期）
         *
         * @param state
         */
        public void setUseState(int state) {
            // 设置背景
            if (state == 0) {// 未使用
                // State 0 gets the unused background and icon; every other value, including
                // unknown ones, gets the used look.
                background.setBackgroundResource(R.drawable.bg_red_packets_unusered);
                icon.setImageResource(R.drawable.ic_red_packets_unusered);
            } else {// 冻结中、已使用或已过期
                background.setBackgroundResource(R.drawable.bg_red_packets_usered);
                icon.setImageResource(R.drawable.ic_red_packets_usered);
            }
            // 按钮显示
            if (state == 0) {// 未使用
                // 按钮不可见
                useButton.setVisibility(View.INVISIBLE);
                // 有效位置颜色
                useTimeText.setTextColor(Color.parseColor("#e62f2f"));
                // 红包金额颜色
                moneyText.setTextColor(Color.parseColor("#ff524f"));
                // Unused packets hide the button and the subtitle and keep red colors for the date
                // and the amount.
                sysmText.setVisibility(View.GONE);
            } else if (state == 1) {// 冻结中
                // States 1, 2 and 3 share grey colors and the same button background, differing
                // only in the label and the subtitle; only state 2 shows the subtitle.
                useButton.setVisibility(View.VISIBLE);
                useButton.setText("冻结中");
                useButton.setTextColor(Color.parseColor("#888888"));
                moneyText.setTextColor(Color.parseColor("#888888"));
                useTimeText.setTextColor(Color.parseColor("#888888"));
                sysmText.setVisibility(View.GONE);
                useButton.setBackgroundResource(R.drawable.bg_button_my_red);
            } else if (state == 2) {// 已使用
                useButton.setVisibility(View.VISIBLE);
                useButton.setText("已使用");
                sysmText.setVisibility(View.VISIBLE);
                moneyText.setTextColor(Color.parseColor("#888888"));
                useButton.setTextColor(Color.parseColor("#888888"));
                useTimeText.setTextColor(Color.parseColor("#888888"));
                useButton.setBackgroundResource(R.drawable.bg_button_my_red);
            } else if (state == 3) {// 已过期
                // A state outside 0 to 3 matches no branch here, so the button, colors and
                // subtitle keep whatever a recycled row last had.
                useButton.setVisibility(View.VISIBLE);
                useButton.setText("已过期");
                sysmText.setVisibility(View.GONE);
                useButton.setTextColor(Color.parseColor("#888888"));
                moneyText.setTextColor(Color.parseColor("#888888"));
                useTimeText.setTextColor(Color.parseColor("#888888"));
                useButton.setBackgroundResource(R.drawable.bg_button_my_red);
            }
        }

        /**
         * 设置利率说明符
         *
         * @param text
         */
        public void setExplanation(String text) {
            explanationText.setText(text);
        }

        /**
         * 设置钱数
         *
         * @param money
         * @param isUsable 是否可用
         */
        public void setMoney(String money, boolean isUsable) {
            // The amount is prefixed with a yen sign and a space.
            moneyText.setText("￥ " + money);
        }

        /**
         * 设置有效期至
         *
         * @param text
         */
        public void setValidUntilText(String text) {
            // In the same bind, setStatusText later writes to this view, so the text set here is
            // replaced.
            useTimeText.setText("有效期至:" + text);
        }

        /**
         * 设置已领取时间或已使用时间
         *
         * @param text
         */
        public void setStatusText(String text) {
            // 显示“已使用：xxxx-xx-xx”
            useTimeText.setText(text);
        }

        /**
         * 设置小标题部分
         *
         * @param text
         */
        public void setSysmText(String text) {
            // 显示小标题部分sysm
            sysmText.setText(text);
        }

        /**
         * 设置来源
         *
         * @param text
         */
        public void setObtainSource(String text) {
            // 显示来源部分
            if (text == null || text.equals("")) {
                // A null or empty source hides the view so it takes no space; the text is still
                // set either way.
                obtainText.setVisibility(View.GONE);
            } else {
                obtainText.setVisibility(View.VISIBLE);
            }

            obtainText.setText(text);

        }
    }
}
