/*
 * Lists home-page products, filling each row from a ProcudeHomeDQData item. Row height is half of
 * the value given to setItemHeight. bindItem chooses texts and icons from the item's fields, and
 * the holder wraps the row's views behind small setters and getters. The height is applied in
 * createViewHolder from itemHeight at that moment, so with the default 0 a new row gets height 0.
 */
package com.jalrotix.SXS.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsadex.httplib.entity.bean.ProcudeHomeDQData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.ViewHolder;
import com.jalrotix.util.ConvertUtils;

import java.util.List;

public class ProductListAdapter extends BaseDataAdapter<ProcudeHomeDQData> {

    /**
     * Height from setItemHeight; each new row view gets half of it.
     */
    private int itemHeight = 0;

    public ProductListAdapter(List<ProcudeHomeDQData> items) {
        super(R.layout.item_list_product, items);
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        // Integer division, e.g. 301 gives rows 150 high.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight / 2);
        convertView.setLayoutParams(layoutParams);
        return new ProductViewHolder(convertView);
    }

    /**
     * 设置item Height
     */
    public void setItemHeight(int itemHeight) {
        // Stores the height, then refreshes so the list rebinds.
        this.itemHeight = itemHeight;
        notifyDataSetChanged();
    }

    @Override
    protected void bindItem(ProcudeHomeDQData item, ViewHolder holder) {
        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        // Falls back to the deal number when the name is null, empty or the text "null".
        viewHolder.setProductName(item.getName() == null || "".equals("" + item.getName()) || "null".equals(item.getName()) ? item.getDeal_no() : item.getName());
        //新手专享判断
        if ("0".equals(item.getIs_new())) {
            // An is_new of "0" hides the novice badge; any other value, including null, shows it.
            viewHolder.getNoviceIcon().setVisibility(View.GONE);
        } else {
            viewHolder.getNoviceIcon().setVisibility(View.VISIBLE);
        }
        //基准率
        viewHolder.setBenchmark(item.getBenchmark() + "%");
        //加息
        if (ConvertUtils.parseDouble(item.getAddbenchmark().toString()) == 0) {
            // The extra-rate text is hidden when addbenchmark parses to 0; otherwise 0.5 reads
            // (已加息0.5%). addbenchmark must not be null, since toString is called on it.
            viewHolder.getAddBenchmark().setVisibility(View.GONE);
        } else {
            viewHolder.getAddBenchmark().setVisibility(View.VISIBLE);
            viewHolder.setAddBenchmark("(已加息" + item.getAddbenchmark() + "%)");
        }
        viewHolder.setTimeLimit(item.getTime_limit());//期限数值
        if ("月".equals(item.getLock_time_type())) {//期限单位
            // The unit 月 is shown as 个月; any other unit is shown unchanged.
            viewHolder.setLimitType("个月");
        } else {
            viewHolder.setLimitType(item.getLock_time_type());
        }
        //类型标签
        if ("HQ".equals(item.getSign())) {
            // HQ items get the current-product icons; every other sign gets the regular-product
            // icons.
            viewHolder.setSignIcon(R.drawable.money_home_current_icon);
            viewHolder.monetRegular.setImageResource(R.drawable.money_regular);
        } else {
            viewHolder.setSignIcon(R.drawable.money_home_regular_icon);
            viewHolder.monetRegular.setImageResource(R.drawable.money_home_regular_invest);
        }
        //起投金额
        viewHolder.setMinMoney("起投" + item.getMin_money() + "元");
        // The tipB text is always shown, but only three known values set tipBIcon; 整存整取 and 锁定后可取
        // share the locking icon.
        viewHolder.setTipB(item.getTipB());
        if ("整存整取".equals(item.getTipB())) {
            viewHolder.setTipBIcon(R.drawable.money_home_locking);
        } else if ("锁定后可取".equals(item.getTipB())) {
            viewHolder.setTipBIcon(R.drawable.money_home_locking);
        } else if ("随存随取".equals(item.getTipB())) {
            viewHolder.setTipBIcon(R.drawable.money_home_regular);
        }

    }

    /**
     * Wraps the row views found in init so bindItem sets them through named setters; the badge and
     * extra-rate views are returned whole so their visibility can be changed.
     */
    private class ProductViewHolder extends ViewHolder {


        private TextView productName;
        private ImageView noviceIcon;
        private ImageView tipBIcon;
        private TextView tvTipB;
        private TextView tvBenchmark;
        private TextView tvAddBenchmark;
        private TextView tvTimeLimit;
        private TextView tvLimitType;
        private TextView tvMinMoney;
        private ImageView signIcon, monetRegular;

        public ProductViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        public void init() {
            signIcon = (ImageView) findView(R.id.item_list_product_img_sign);
            productName = (TextView) findView(R.id.item_list_product_tv_productName);
            noviceIcon = (ImageView) findView(R.id.item_list_product_img_noviceExclusive);
            tvBenchmark = (TextView) findView(R.id.item_list_product_tv_benchmark);
            tvAddBenchmark = (TextView) findView(R.id.item_list_product_tv_addbenchmark);

            tvTimeLimit = (TextView) findView(R.id.item_list_product_tv_time_limit);
            tvLimitType = (TextView) findView(R.id.item_list_product_tv_limit_type);
            tvMinMoney = (TextView) findView(R.id.item_list_product_tv_min_money);
            tvTipB = (TextView) findView(R.id.item_list_product_tv_tipB);
            tipBIcon = (ImageView) findView(R.id.item_list_product_img_tipB_icon);
            monetRegular = (ImageView) findView(R.id.monet_regular);
        }

        public void setSignIcon(int ResID) {
            this.signIcon.setImageResource(ResID);
        }

        public void setProductName(String productName) {
            this.productName.setText(productName);
        }

        public ImageView getNoviceIcon() {
            return this.noviceIcon;
        }

        public void setTipBIcon(int ResID) {
            this.tipBIcon.setImageResource(ResID);
        }

        public void setBenchmark(String benchmark) {
            this.tvBenchmark.setText(benchmark);
        }

        public TextView getAddBenchmark() {
            return this.tvAddBenchmark;
        }

        public void setAddBenchmark(String addBenchmark) {
            this.tvAddBenchmark.setText(addBenchmark);
        }

        public void setTimeLimit(String timeLimit) {
            this.tvTimeLimit.setText(timeLimit);
        }

        public void setLimitType(String limitType) {
            this.tvLimitType.setText(limitType);
        }

        public void setMinMoney(String minMoney) {
            this.tvMinMoney.setText(minMoney);
        }

        public void setTipB(String tipB) {
            this.tvTipB.setText(tipB);
        }

    }

}
