/*
 * Renders each product map in the list as a row showing rate, lock period, badge icons and an
 * invest button, and turns a tap on that button into a login prompt, an identity-certification
 * popup or a server availability check. getView fills rows from map values looked up by AppConfig
 * key names, comparing them against string resources through isZeroValue and isMonthValue. The row
 * position travels on the button's tag, so the click handler and the asynchronous callback can
 * find the matching map and tell whether the button still belongs to that row. The certification
 * popup is kept in confirmDialog so dialogButtonListener can dismiss it.
 */
package com.jalrotix.SXS.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.Cjinvest;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.investment.InvestregularlyActivity;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.user.MySettingModifyBindingActivity;
import com.jalrotix.SXS.base.AppConfig;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.view.dialog2.CertificationPopup;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String, Object>> items;
    private Activity activity;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it refers to
     * whichever row was bound last, not to a fixed row.
     */
    private ProductViewHolder holder = null;
    /**
     * Set each time the certification popup is opened from a click, and read by
     * dialogButtonListener to dismiss that same popup.
     */
    private CertificationPopup confirmDialog;
    private Handler handler;
    /**
     * Height in pixels forced onto every row's item layout when the row view is first created.
     */
    private int itemHeight;

    public ProductListAdapter2(Activity activity, List<Map<String, Object>> items, Handler handler, int itemHeight) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(this.activity);
        this.handler = handler;
        this.itemHeight = itemHeight;
    }
    /**
     * True only when the value equals the inve_zero string resource; used for the
     * remaining-amount, new-product, extra-rate and certification flags.
     */
    private boolean isZeroValue(String value) {
        return activity.getString(R.string.inve_zero).equals(value);
    }
    /**
     * True only when the value equals the inve_month string resource, which selects the localized
     * month label for the lock type.
     */
    private boolean isMonthValue(String value) {
        return activity.getString(R.string.inve_month).equals(value);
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

        // Views are looked up once per new row and cached in a ProductViewHolder tag; recycled
        // rows reuse the cached views and only have their content rebound below.
        if (convertView == null) {
            holder = new ProductViewHolder();
            // Inflated without a parent, so layout params from the XML root are not applied; the
            // item layout's height is set explicitly below instead.
            convertView = inflater.inflate(R.layout.product_adapter_view, null);
            holder.investButton = (Button) convertView.findViewById(R.id.product_adaptar_btn_investment);
            holder.regularBasisIcon = (ImageView) convertView.findViewById(R.id.product_adapter_img_regularbasis);
            holder.newIcon = (ImageView) convertView.findViewById(R.id.product_adapter_img_isnew);
            holder.principalText = (TextView) convertView.findViewById(R.id.product_adapter_tv_principal);
            holder.interestText = (TextView) convertView.findViewById(R.id.product_adapter_tv_interest);
            holder.lockTimeText = (TextView) convertView.findViewById(R.id.product_adapter_tv_locktime);
            holder.lockTypeText = (TextView) convertView.findViewById(R.id.product_adapter_tv_locktype);
            holder.homeTitleText = (TextView) convertView.findViewById(R.id.product_adapter_tv_hometitle);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.producyadapter_ll);
            //高度重设
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
            // Forces the row to full width and itemHeight tall, so every row has the same height
            // whatever its content.
            holder.itemLayout.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        // A zero remaining amount under load_money marks the product as full: the button turns
        // white with a red full-quota label and is made non-clickable. Otherwise the red
        // invest-now style is restored, which matters because a recycled row may still carry the
        // full style from an earlier product.
        if (isZeroValue(items.get(position).get(AppConfig.getInstance().load_money).toString())) {
            holder.investButton.setClickable(false);
            holder.investButton.setText("产品已满额");
            holder.investButton.setTextColor(Color.parseColor("#ff524f"));
            holder.investButton.setBackgroundResource(R.drawable.investment_button_white_selector);
        } else {
            holder.investButton.setClickable(true);
            holder.investButton.setBackgroundResource(R.drawable.investment_button_red_selector);
            holder.investButton.setText("立即投资");
            holder.investButton.setTextColor(Color.parseColor("#ffffff"));
        }

        // Products whose sign equals inve_hq get the current-deposit icon; any other sign,
        // including a missing one, gets the regular icon.
        if (activity.getString(R.string.inve_hq).equals(items.get(position).get(AppConfig.getInstance().sign))) {
            holder.regularBasisIcon.setImageResource(R.drawable.money_home_current_icon);
        } else {
            holder.regularBasisIcon.setImageResource(R.drawable.money_home_regular_icon);
        }
        // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not the
        // new-product badge shows.
        if (isZeroValue(items.get(position).get(AppConfig.getInstance().is_new).toString())) {
            holder.newIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.newIcon.setVisibility(View.VISIBLE);
        }
        // Rate text is the benchmark value followed by the inve_sign resource; a missing benchmark
        // appears as the text null through string concatenation.
        holder.principalText.setText(items.get(position).get(AppConfig.getInstance().benchmark)+activity.getString(R.string.inve_sign));

        // The extra-rate text is hidden entirely when addbenchmark is zero; otherwise it is built
        // as left bracket, inve_has_inve label, the addbenchmark value, inve_sign, right bracket.
        if (isZeroValue(items.get(position).get(AppConfig.getInstance().addbenchmark).toString())) {
            holder.interestText.setVisibility(View.GONE);
        } else {
            holder.interestText.setVisibility(View.VISIBLE);
            holder.interestText.setText(activity.getString(R.string.inve_left_bracket)+activity.getString(R.string.inve_has_inve) + items.get(position).get(AppConfig.getInstance().addbenchmark) + activity.getString(R.string.inve_sign)+activity.getString(R.string.inve_right_bracket));
        }
        // A lock_time_type equal to inve_month is replaced by the inve_ge_month resource; any
        // other type string is shown as received.
        if (isMonthValue(items.get(position).get(AppConfig.getInstance().lock_time_type).toString())) {
          
            holder.lockTypeText.setText(activity.getString(R.string.inve_ge_month));
        } else {
            holder.lockTypeText.setText(items.get(position).get(AppConfig.getInstance().lock_time_type).toString());
        }
        // Each toString call here throws NullPointerException if the map holds no value for that
        // key.
        holder.lockTimeText.setText(items.get(position).get(AppConfig.getInstance().lock_time).toString());
            holder.homeTitleText.setText(items.get(position).get(AppConfig.getInstance().deal_no).toString());
        // The position stored on the button is the only link from a click back to its row's map,
        // and the callback compares it again to see whether the row was recycled meanwhile.
        holder.investButton.setTag(position);
        // Captured for the asynchronous callback, which needs the holder of this row rather than
        // the shared holder field that later getView calls overwrite.
        final ProductViewHolder finalHolder = holder;
        holder.investButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (!holder.investButton.getLinksClickable()) {
                    return;
                }
                // An empty stored user id means no one is logged in, so the login page is opened
                // with the sxsmian extra set to "3" and nothing else happens.
                if ("".equals(PrefsUtils.get(activity, AppConfig.getInstance().id, ""))) {
                    AppHelper.getInstance().startPage(activity, HomeLoginActivity.class, 0,new String[]{AppConfig.getInstance().sxsmian},new Object[]{"3"});
                } else if (isZeroValue(PrefsUtils.get(activity, AppConfig.getInstance().idcard_true, "").toString())) {
                    confirmDialog = new CertificationPopup();
                    confirmDialog.showCertification(activity, v, dialogButtonListener);
                } else {
                    // Reads the row position back from the button tag set in getView; for example
                    // tag 4 selects items.get(4).
                    final int position = Integer.parseInt(v.getTag().toString());
                    // Rechecks the remaining amount at click time, so a product already shown as
                    // full sends no request.
                    if (isZeroValue(items.get(position).get(AppConfig.getInstance().load_money).toString())) {
                        return;
                    }
                    // Only success reacts; a failed request leaves the button unchanged and shows
                    // nothing.
                    HttpCallback callback = new HttpCallback() {
                        @Override
                        public void onFailure(String t, String strMsg, HttpEntity mEntity) {
                        }

                        @Override
                        public void success(String t, String strMsg, HttpEntity mEntity) {
                            // A null or empty response body is ignored; otherwise it is parsed as
                            // a JSON object expected to carry Key and MSG fields.
                            if (strMsg != null && !strMsg.equals("")) {
                                JSONObject json = null;
                                try {
                                    json = new JSONObject(strMsg);
                                    // Key OK means the product can be bought: the order page opens
                                    // with deal_no, id and sign from this row's map, and the row's
                                    // lock_time passed under the riqi key.
                                    if ("OK".equals(json.getString("Key"))) {
                                        AppHelper.getInstance().startPage(activity, InvestregularlyActivity.class, 0,
                                                new String[]{
                                                        AppConfig.getInstance().deal_no,
                                                        AppConfig.getInstance().id,
                                                        AppConfig.getInstance().sign,
                                                        AppConfig.getInstance().riqi},
                                                new Object[]{
                                                        items.get(position).get(AppConfig.getInstance().deal_no).toString(),
                                                        items.get(position).get(AppConfig.getInstance().id).toString(),
                                                        items.get(position).get(AppConfig.getInstance().sign).toString(),
                                                        items.get(position).get(AppConfig.getInstance().lock_time).toString()});
                                    } else if (json.getString("MSG").contains("满") || json.getString("MSG").contains("锁")) {
                                        // Reached when Key is not OK and MSG mentions being full
                                        // (满) or locked (锁); any other message is dropped without
                                        // a toast.
                                        ToastUtils.showToast(activity, json.getString("MSG"));
                                        // The button switches to the full style only if its tag
                                        // still equals this position; if the row was recycled for
                                        // another product while the request ran, the tag differs
                                        // and that product's button is left untouched.
                                        if (Integer.valueOf(position).equals(finalHolder.investButton.getTag())) {
                                            finalHolder.investButton.setBackgroundResource(R.drawable.investment_button_white_selector);
                                            finalHolder.investButton.setText("产品已满额");
                                            finalHolder.investButton.setClickable(false);
                                            finalHolder.investButton.setTextColor(Color.rgb(255, 82, 79));
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A missing Key or MSG field or malformed JSON ends here and
                                    // is only printed, so the button keeps its current state.
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    // Posts to the state-check endpoint with sign fixed to dq and tid set to this
                    // row's product id; the reply arrives in callback.success.
                    AppHelper.getInstance().postRequest(activity, "", 0, "",
                            callback, ApiUrls.checkStateUrl,
                            Cjinvest.class,
                            new String[]{"sign", "tid"},
                            new String[]{"dq", items.get(position).get(AppConfig.getInstance().id).toString()});
                }
            }
        });
        return convertView;
    }

    /**
     * Handles both buttons of the certification popup, acting on the confirmDialog created by the
     * latest click.
     */
    View.OnClickListener dialogButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel only closes the popup.
                case R.id.quxiaorenzheng:
                    confirmDialog.dismissPopup();
                    break;
                // Confirm opens the binding settings page with a single empty-string extra, then
                // closes the popup.
                case R.id.quedingrenzheng:
                    AppHelper.getInstance().startPage(activity, MySettingModifyBindingActivity.class, 0, null, new Object[]{""});
                    confirmDialog.dismissPopup();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    public class ProductViewHolder {
        private Button investButton;
        ImageView regularBasisIcon;
        ImageView newIcon;
        TextView principalText;
        TextView interestText;
        TextView lockTimeText;
        TextView lockTypeText;
        TextView homeTitleText;
        LinearLayout itemLayout;
    }
}
