/*
 * Connects each annotated view field of the purchase screen to the view with its id under the
 * source view. Utils.findRequiredViewAsType fails with a message naming the field when a view is
 * missing or has the wrong type. unbind nulls every field and then the stored target, so a second
 * call throws.
 */
package com.jalrotix.SXS.actvity.investment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.Myedittext;

public class Investmentdetailstwo_ViewBinding<T extends Investmentdetailstwo> implements Unbinder {
  /**
   * Held until unbind; null afterwards.
   */
  protected T target;

  public Investmentdetailstwo_ViewBinding(T target, View source) {
    this.target = target;

    target.surepay = Utils.findRequiredViewAsType(source, R.id.surepay, "field 'surepay'", TextView.class);
    // The layout id "redmoneyy" feeds the field named redmoney.
    target.redmoney = Utils.findRequiredViewAsType(source, R.id.redmoneyy, "field 'redmoney'", TextView.class);
    target.usedmoney = Utils.findRequiredViewAsType(source, R.id.usedmoney, "field 'usedmoney'", TextView.class);
    target.paymoney = Utils.findRequiredViewAsType(source, R.id.paymoney, "field 'paymoney'", TextView.class);
    target.banckicon = Utils.findRequiredViewAsType(source, R.id.banckicon, "field 'banckicon'", ImageView.class);
    target.money_textname = Utils.findRequiredViewAsType(source, R.id.money_textname, "field 'money_textname'", TextView.class);
    target.money_bankquota = Utils.findRequiredViewAsType(source, R.id.money_bankquota, "field 'money_bankquota'", TextView.class);
    target.money_bankname = Utils.findRequiredViewAsType(source, R.id.money_bankname, "field 'money_bankname'", TextView.class);
    target.bankedit = Utils.findRequiredViewAsType(source, R.id.bankedit, "field 'bankedit'", Myedittext.class);
    // The layout id "imageView" feeds the field imageViewline.
    target.imageViewline = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageViewline'", ImageView.class);
    target.noticeLayout = Utils.findRequiredViewAsType(source, R.id.notice, "field 'noticeLayout'", LinearLayout.class);
    target.invest = Utils.findRequiredViewAsType(source, R.id.invest, "field 'invest'", Button.class);
    target.investsall = Utils.findRequiredViewAsType(source, R.id.investsall, "field 'investsall'", ScrollView.class);
    target.returnbtn = Utils.findRequiredViewAsType(source, R.id.my_return_button, "field 'returnbtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.surepay = null;
    target.redmoney = null;
    target.usedmoney = null;
    target.paymoney = null;
    target.banckicon = null;
    target.money_textname = null;
    target.money_bankquota = null;
    target.money_bankname = null;
    target.bankedit = null;
    target.imageViewline = null;
    target.noticeLayout = null;
    target.invest = null;
    target.investsall = null;
    target.returnbtn = null;

    this.target = null;
  }
}
