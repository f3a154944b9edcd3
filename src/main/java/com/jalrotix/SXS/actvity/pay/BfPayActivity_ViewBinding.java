/*
 * Wires a BfPayActivity to its inflated layout: the constructor looks up each view by id, stores
 * it in the activity's fields, groups related views into lists, loads three drawables with the
 * view's theme, and attaches click handlers that call back into the activity. The three clicked
 * views are also kept in fields here so that unbind, called once after the constructor, can detach
 * their listeners and null the bound view fields on the activity.
 */
package com.jalrotix.SXS.actvity.pay;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrotix.SXS.R;

/**
 * The type parameter lets this binder serve BfPayActivity or a subclass of it, since it only
 * touches members declared on BfPayActivity.
 */
public class BfPayActivity_ViewBinding<T extends BfPayActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can clear this view's click listener; the same holds for the two view
   * fields below.
   */
  private View returnButtonView;

  private View getCodeButtonView;

  private View confirmPaymentView;

  /**
   * Every lookup uses a required variant, so a layout missing any of these ids fails here with an
   * exception naming the field or method instead of leaving a null field.
   */
  public BfPayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.my_tab_textview, "field 'title'", TextView.class);
    target.payMoneyValue = Utils.findRequiredViewAsType(source, R.id.pay_money_value, "field 'payMoneyValue'", TextView.class);
    target.bankCardName = Utils.findRequiredViewAsType(source, R.id.bank_card_name, "field 'bankCardName'", TextView.class);
    target.bnakIcon = Utils.findRequiredViewAsType(source, R.id.money_investment_bnak_icon, "field 'bnakIcon'", ImageView.class);
    target.bnakCardNo = Utils.findRequiredViewAsType(source, R.id.bnak_card_no, "field 'bnakCardNo'", TextView.class);
    target.limitAmount = Utils.findRequiredViewAsType(source, R.id.limit_amount, "field 'limitAmount'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.pay_scrollview, "field 'scrollView'", ScrollView.class);
    target.payRootView = Utils.findRequiredViewAsType(source, R.id.pay_root_view, "field 'payRootView'", RelativeLayout.class);
    // Debouncing listeners drop clicks that arrive in quick succession until the first one is
    // handled, so a fast double tap calls goBack once.
    view = Utils.findRequiredView(source, R.id.my_return_button, "method 'goBack'");
    returnButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goBack();
      }
    });
    // The get-code and confirm buttons both route to the activity's doClick with the clicked view,
    // which is how that method tells them apart; the same two views are also bound as Button
    // entries in listButton below.
    view = Utils.findRequiredView(source, R.id.pay_getcode_btn, "method 'doClick'");
    getCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_payment, "method 'doClick'");
    confirmPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doClick(clicked);
      }
    });
    // Each list keeps the order given, so index 0 is user_name, pay_phone and pay_getcode_btn
    // respectively.
    target.listTextView = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.user_name, "field 'listTextView'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.user_identity, "field 'listTextView'", TextView.class));
    target.listEditText = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.pay_phone, "field 'listEditText'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.pay_verification_code, "field 'listEditText'", EditText.class));
    target.listButton = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.pay_getcode_btn, "field 'listButton'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.confirm_payment, "field 'listButton'", Button.class));
    // Drawables are resolved with the source view's context theme, so themed attributes follow the
    // screen that inflated the layout.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.phoneIcon = Utils.getDrawable(res, theme, R.drawable.money_payment_phone_icon);
    target.closeIcon = Utils.getDrawable(res, theme, R.drawable.money_recharge_close_btn);
    target.informationIcon = Utils.getDrawable(res, theme, R.drawable.money_payment_information_icon);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity drop its view references; the drawable fields set in
    // the constructor are left as they are.
    target.title = null;
    target.payMoneyValue = null;
    target.bankCardName = null;
    target.bnakIcon = null;
    target.bnakCardNo = null;
    target.limitAmount = null;
    target.scrollView = null;
    target.payRootView = null;
    target.listTextView = null;
    target.listEditText = null;
    target.listButton = null;

    // Listeners are removed before the fields are nulled, because the views still hold the
    // anonymous listeners that reference target.
    returnButtonView.setOnClickListener(null);
    returnButtonView = null;
    getCodeButtonView.setOnClickListener(null);
    getCodeButtonView = null;
    confirmPaymentView.setOnClickListener(null);
    confirmPaymentView = null;

    this.target = null;
  }
}
