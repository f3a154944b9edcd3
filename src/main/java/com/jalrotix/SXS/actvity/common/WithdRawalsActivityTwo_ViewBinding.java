/*
 * Binds the views of a withdrawal screen to fields of the target activity, and sends clicks on the
 * withdrawal button and the return button to target.withdrawal() and target.goBack(). The
 * constructor looks up every view by id in the source view and loads one string resource into
 * target.withdrawals. unbind() undoes all of it: it nulls each bound field, removes both click
 * listeners and clears the target reference. A second call to unbind() throws.
 */
package com.jalrotix.SXS.actvity.common;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.Myedittext;

/**
 * The type parameter lets subclasses of WithdRawalsActivityTwo use this same binding, because the
 * fields are assigned through T.
 */
public class WithdRawalsActivityTwo_ViewBinding<T extends WithdRawalsActivityTwo> implements Unbinder {
  /**
   * This reference is kept until unbind(), and null here means the bindings were already cleared.
   */
  protected T target;

  /**
   * The clickable views are kept only so unbind() can remove their listeners later.
   */
  private View viewWithdrawal;

  private View viewGoBack;

  /**
   * The source view must already contain the inflated layout, so this can only run after the
   * activity has set its content view.
   */
  public WithdRawalsActivityTwo_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException with the quoted field description if the
    // id is missing or the view is not of the requested class.
    target.title = Utils.findRequiredViewAsType(source, R.id.my_tab_textview, "field 'title'", TextView.class);
    target.withdrawalAmount = Utils.findRequiredViewAsType(source, R.id.withdrawalamount, "field 'withdrawalAmount'", TextView.class);
    target.money_bankname = Utils.findRequiredViewAsType(source, R.id.money_bankname, "field 'money_bankname'", TextView.class);
    target.money_textname = Utils.findRequiredViewAsType(source, R.id.money_textname, "field 'money_textname'", TextView.class);
    // bankimage is bound to id imageView2, not to an id of the same name, so a rename in the
    // layout must also change this line.
    target.bankimage = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'bankimage'", ImageView.class);
    target.money_bankquota = Utils.findRequiredViewAsType(source, R.id.money_bankquota, "field 'money_bankquota'", TextView.class);
    target.bankedit = Utils.findRequiredViewAsType(source, R.id.bankedit, "field 'bankedit'", Myedittext.class);
    target.banckicon = Utils.findRequiredViewAsType(source, R.id.banckicon, "field 'banckicon'", ImageView.class);
    target.mWithdrawalsLlWithdrawalFee = Utils.findRequiredViewAsType(source, R.id.mWithdrawalsLlWithdrawalFee, "field 'mWithdrawalsLlWithdrawalFee'", LinearLayout.class);
    target.mWithdrawalTvWithdrawalMoney = Utils.findRequiredViewAsType(source, R.id.mWithdrawalTvWithdrawalMoney, "field 'mWithdrawalTvWithdrawalMoney'", EditText.class);
    target.feemoney = Utils.findRequiredViewAsType(source, R.id.feemoney, "field 'feemoney'", TextView.class);
    target.warmrompt = Utils.findRequiredViewAsType(source, R.id.warmprompt, "field 'warmrompt'", TextView.class);
    target.wxts = Utils.findRequiredViewAsType(source, R.id.wxts, "field 'wxts'", LinearLayout.class);
    target.withdrawalLayout = Utils.findRequiredViewAsType(source, R.id.withdrawalout, "field 'withdrawalLayout'", LinearLayout.class);
    // The view is found once as a plain View and then cast, so the same instance serves as the
    // field and carries the click listener.
    view = Utils.findRequiredView(source, R.id.withdrawal, "field 'withdrawal' and method 'withdrawal'");
    target.withdrawal = Utils.castView(view, R.id.withdrawal, "field 'withdrawal'", Button.class);
    viewWithdrawal = view;
    // The debouncing listener ignores further clicks until its posted reset runs, so a fast double
    // tap calls withdrawal() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.withdrawal();
      }
    });
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
    target.scall = Utils.findRequiredViewAsType(source, R.id.scall, "field 'scall'", ScrollView.class);
    target.viewtitle = Utils.findRequiredViewAsType(source, R.id.viewtitle, "field 'viewtitle'", TextView.class);
    target.linewi = Utils.findRequiredViewAsType(source, R.id.linewi, "field 'linewi'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // The return button has only a click binding and no field, so only the listener reference is
    // kept.
    view = Utils.findRequiredView(source, R.id.my_return_button, "method 'goBack'");
    viewGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goBack();
      }
    });

    // The string is read once at bind time from the view's resources, so it uses the configuration
    // that is active at that moment.
    Resources res = source.getResources();
    target.withdrawals = res.getString(R.string.withdrawals);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind() twice fails here instead of reaching the null listener references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.withdrawalAmount = null;
    target.money_bankname = null;
    target.money_textname = null;
    target.bankimage = null;
    target.money_bankquota = null;
    target.bankedit = null;
    target.banckicon = null;
    target.mWithdrawalsLlWithdrawalFee = null;
    target.mWithdrawalTvWithdrawalMoney = null;
    target.feemoney = null;
    target.warmrompt = null;
    target.wxts = null;
    target.withdrawalLayout = null;
    target.withdrawal = null;
    target.root_layout = null;
    target.scall = null;
    target.viewtitle = null;
    target.linewi = null;
    target.imageView = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer hold the activity.
    viewWithdrawal.setOnClickListener(null);
    viewWithdrawal = null;
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;

    // The target is cleared last so the guard above catches any later call.
    this.target = null;
  }
}
