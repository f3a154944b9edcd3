/*
 * Lists regular-plan investment records, each row showing the invested amount, accumulated
 * earnings, an arc progress bar, the order number and the date. bindItem, called by
 * BaseDataAdapter for each visible row, normalizes the values and hands them to
 * RegularPlanRecordViewHolder, whose init looks up the views once per holder.
 */
package com.jalrotix.SXS.adapter;

import android.view.View;
import android.widget.TextView;

import com.lorsadex.httplib.entity.RegularPlanRecordData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.ColorArcProgressBar;
import com.jalrotix.SXS.view.ViewHolder;
import com.jalrotix.util.MoneyFormatter;

import java.util.List;

/**
 * 定投计划投资记录列表适配器 使用{@link BaseDataAdapter}减少适配器的代码编写和ViewHolder写法的代码量
 *
 */
public class RegularPlanRecordAdapter extends BaseDataAdapter<RegularPlanRecordData> {

    public RegularPlanRecordAdapter(List<RegularPlanRecordData> items) {
        super(R.layout.item_regular_plan_record, items);
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        // bindItem casts the holder back to this type, so both must stay in step.
        return new RegularPlanRecordViewHolder(convertView);
    }

    @Override
    protected void bindItem(RegularPlanRecordData item, ViewHolder holder) {
        RegularPlanRecordViewHolder viewHolder = (RegularPlanRecordViewHolder) holder;
        // 设置投资金额
        viewHolder.setInvestmentText(MoneyFormatter.format(item.getIn_money()));
        // 设置累计收益
        String accrual = item.getAccrual();
        // A null or empty accrual is shown as 0.00 rather than a blank.
        if (accrual == null || accrual.equals("")) {
            accrual = "0.00";
        }
        viewHolder.setAccumulatedText(accrual);
        // 设置进度状态
        viewHolder.setProgressState(Integer.parseInt(item.getState()), item.getBfb(), item.getProgress());
        // 设置订单编号
        viewHolder.setNumberText(item.getDeal_no());
        // 设置时间
        viewHolder.setTimeText(item.getIn_date());
    }

    /**
     * The view holder for red item record.
     */
    private class RegularPlanRecordViewHolder extends ViewHolder {
        // 投资时间
        private TextView timeText;
        // 订单编号
        private TextView numberText;
        // 投资金额
        private TextView investmentText;
        // 累计总额
        private TextView accumulatedText;
        // 进度条
        private ColorArcProgressBar progressBar;

        public RegularPlanRecordViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void init() {
            // Looks up the five views once per holder from the item_regular_plan_record layout.
            timeText = (TextView) findView(R.id.item_regular_plan_record_tv_time);
            numberText = (TextView) findView(R.id.item_regular_plan_record_tv_number);
            accumulatedText = (TextView) findView(R.id.item_regular_plan_record_tv_accumulated_earnings);
            investmentText = (TextView) findView(R.id.item_regular_plan_record_tv_investment_amount);
            progressBar = (ColorArcProgressBar) findView(R.id.item_regular_plan_record_carpb_regular_progressBar);
        }

        /**
         * 根据进度状态和bfb及进度条值的设置
         *
         * @param progressVal
         * @param bfb
         * @param barVal
         */
        public void setProgressState(int progressVal, String bfb, String barVal) {
            // 设置进度条title
            switch (progressVal) {
                // States 0, 1 and 2 map to investing, earning and finished; any other value sets
                // no title, so a recycled row keeps its previous one. The value comes from
                // Integer.parseInt on the record's state in bindItem, which throws
                // NumberFormatException for null or non-numeric text.
                case 0:
                    progressBar.setTitle("投资中");
                    break;
                case 1:
                    progressBar.setTitle("收益中");
                    break;
                case 2:
                    progressBar.setTitle("已结束");
                    break;
            }
            // Title and unit display are switched on for every row with a hint size of 10, and the
            // bfb string is passed both as the unit and as the first progress value, with barVal
            // as the second.
            progressBar.setIsNeedTitle(true);
            progressBar.setIsNeedUnit(true);
            progressBar.setHintSize(10);
            progressBar.setUnit(bfb);
            progressBar.setProgressValues(bfb, barVal);
        }

        /**
         * 设置时间
         *
         * @param text
         */
        public void setTimeText(String text) {
            timeText.setText(text);
        }

        /**
         * 设置编号
         *
         * @param text
         */
        public void setNumberText(String text) {
            numberText.setText(text);
        }

        /**
         * 设置累计总额
         *
         * @param text
         */
        public void setAccumulatedText(String text) {
            accumulatedText.setText(text);
        }

        /**
         * 设置投资金额
         *
         * @param text
         */
        public void setInvestmentText(String text) {
            investmentText.setText(text);
        }
    }
}
