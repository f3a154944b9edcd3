/*
 * Renders investment records from maps of strings, where the "id" value selects one of four row
 * forms. Three sentinel ids give a blank spacer of a given height, an empty-state prompt, or a
 * fully hidden row. Any other id fills a detail card: its status label, colours, step icons and
 * animated progress bar come from "locking" and the "bfb" fraction, followed by the term, deal
 * number, amount, dates, rate and accrual. Views and original layout values are captured in an
 * InvestmentRecordHolder when a row is first inflated. The sentinel branches change visibility and
 * height, so the regular branch restores them before binding.
 */
package com.jalrotix.SXS.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.MyHProgressBar;
import com.jalrotix.util.MoneyFormatter;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * app的投资记录适配器
 * 
 * 
 */
public class InvestmentRecordAdapter extends BaseAdapter {
	List<Map<String, String>> items;
	LayoutInflater inflater;
	private final Context context;

	/**
	 * 构造器制造一个新的InvestmentRecordAdapter
	 * 
	 * @param items
	 * @param context
	 */
	public InvestmentRecordAdapter(List<Map<String, String>> items,
			Context context) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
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

	@SuppressWarnings({ "deprecation", "unused" })
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		InvestmentRecordHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.investmentrecordadapter, null);
			holder = new InvestmentRecordHolder();

			holder.hasRate = false;
			holder.dealTermView = (TextView) view
					.findViewById(R.id.invesmontch);
			holder.extitDot = (ImageView) view.findViewById(R.id.extitdot);
			holder.jixiIcon = (ImageView) view.findViewById(R.id.jixiicon);
			holder.daoqiIcon = (ImageView) view.findViewById(R.id.daoqi);
			holder.jixiDot = (ImageView) view.findViewById(R.id.jixidot);
			holder.dealNoView = (TextView) view.findViewById(R.id.investdealno);
			holder.stateView = (TextView) view.findViewById(R.id.invesstate);
			holder.inMoneyView = (TextView) view
					.findViewById(R.id.investmoney);
			holder.rateView = (TextView) view.findViewById(R.id.investrate);
			holder.makeMoneyView = (TextView) view.findViewById(R.id.makemoney);
			holder.progressBar = (MyHProgressBar) view
					.findViewById(R.id.progressBar3);
			holder.dividerView = (View) view.findViewById(R.id.view1);
			holder.inDateView = (TextView) view
					.findViewById(R.id.ll_ll_vt_in_date);
			holder.dateView = (TextView) view.findViewById(R.id.ll_ll_tv_date);
			holder.dueTimeView = (TextView) view
					.findViewById(R.id.ll_ll_tv_due_time);
			holder.detailLayout = (LinearLayout) view.findViewById(R.id.ll_ll);
			holder.reLayout = (RelativeLayout) view.findViewById(R.id.re_ll_tv);
			holder.emptyTextView = (TextView) view.findViewById(R.id.ll_re_tv);
			// The detail height, term params and rate text are read from the freshly inflated
			// layout, before any branch alters them. Later binds use them to put a recycled row
			// back to its original size, position and text.
			holder.detailHeight = holder.detailLayout.getLayoutParams().height;
			holder.dealTermParams = holder.dealTermView.getLayoutParams();
			holder.rateDefault = holder.rateView.getText();
			holder.rateView.setTag(position);

			view.setTag(holder);
		} else {
			holder = (InvestmentRecordHolder) view.getTag();
		}
		// equals is called on the item's "id", so every map needs that key. The "qwqwqw" row is a
		// spacer: INVISIBLE keeps its space on screen, whereas GONE would collapse it.
		if (items.get(position).get("id").equals("qwqwqw")) {
			// "heigth" holds a decimal number. DecimalFormat("0") rounds it half-even to a whole
			// string, so "12.5" becomes "12" and "13.5" becomes "14"; that string is parsed back
			// as an int pixel height.
			Double dpX = Double.parseDouble(items.get(position).get("heigth"));
			int pxValue = Integer.parseInt(new DecimalFormat("0").format(dpX));
			// The cast relies on the detail container sitting in a LinearLayout inside the row
			// layout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.detailLayout
					.getLayoutParams();
			params.height = pxValue;
			holder.detailLayout.setLayoutParams(params);
			holder.detailLayout.setVisibility(View.INVISIBLE);
			holder.reLayout.setVisibility(View.GONE);
		} else if (items.get(position).get("id").equals("abcdef")) {
			holder.reLayout.setVisibility(View.VISIBLE);
			holder.detailLayout.setVisibility(View.GONE);
			Double dpX = Double.parseDouble(items.get(position).get("heigth"));
			int pxValue = Integer.parseInt(new DecimalFormat("0").format(dpX));
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.reLayout
					.getLayoutParams();
			params.height = pxValue;
			holder.reLayout.setLayoutParams(params);
			// setText replaces the old content before append, so binding the same view again does
			// not pile up repeated prompts.
			holder.emptyTextView.setText("暂无投资记录,");
			// The appended phrase carries its own colour span, set by highlightText, after the
			// plain prefix.
			holder.emptyTextView.append(highlightText("点击立即投资",
					(int) holder.emptyTextView.getPaint().getTextSize()));
		} else if (items.get(position).get("id").equals("wewewewe")) {
			holder.reLayout.setVisibility(View.GONE);
			holder.detailLayout.setVisibility(View.GONE);
		} else {
			// A recycled view may come from a sentinel row, so visibility and the captured height
			// are restored first.
			holder.reLayout.setVisibility(View.GONE);
			holder.detailLayout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams detailParams = (LinearLayout.LayoutParams) holder.detailLayout
					.getLayoutParams();
			detailParams.height = holder.detailHeight;
			holder.detailLayout.setLayoutParams(detailParams);
			// "locking" must be present. Values other than "0" through "3" leave the status label,
			// icons and progress bar exactly as the previous bind set them.
			if (items.get(position).get("locking").equals("0")) {
				// 锁定中
				holder.stateView.setText("冻结中");
				holder.stateView.setTextColor(Color.parseColor("#f5974c"));
				holder.dividerView.setBackgroundColor(Color.rgb(223, 223, 223));
				holder.jixiIcon.setImageResource(R.drawable.jixiw);
				holder.jixiDot.setImageResource(R.drawable.ic_jixidot);
				holder.progressBar.setTag("true");
				animateProgress(holder.progressBar, 0);
				holder.daoqiIcon.setImageResource(R.drawable.ic_no_daoxi);
				holder.extitDot.setImageResource(R.drawable.ic_extitdot);
			} else if (items.get(position).get("locking").equals("1")
					|| items.get(position).get("locking").equals("2")) {
				// 投资中收益中
				holder.stateView.setText("收益中");
				holder.stateView.setTextColor(Color.rgb(255, 82, 79));
				holder.dividerView.setBackgroundColor(Color.rgb(255, 119, 71));
				holder.jixiIcon.setImageResource(R.drawable.ic_jiciicon);
				holder.jixiDot.setImageResource(R.drawable.jixidotr);
				// The empty-string test runs before formatNumber, so an empty "bfb" never reaches
				// number formatting. A missing key still throws at toString. Either an empty value
				// or one that formats to "0" shows an empty bar.
				if ("".equals(items.get(position).get("bfb"))
						|| MoneyFormatter.formatNumber(items.get(position).get("bfb")
								.toString()).equals("0")) {
					// 未获取到bfb百分比函数
					holder.progressBar.setTag("false");
					animateProgress(holder.progressBar, 0);
					holder.daoqiIcon.setImageResource(R.drawable.ic_no_daoxi);
					holder.extitDot.setImageResource(R.drawable.ic_extitdot);
				} else {
					// The fraction is scaled to a percent and rounded half-even. For example,
					// "0.456" gives 45.6, then "46", then 46, and the bar animates to 0.46.
					holder.rate = Double.parseDouble(items.get(position).get(
							"bfb")) * 100;
					holder.rateText = new DecimalFormat("0")
							.format(holder.rate);
					holder.rateValue = Integer.parseInt(holder.rateText);
					holder.progressBar.setTag("false");
					animateProgress(holder.progressBar, holder.rateValue);
					holder.hasRate = true;
					// Only exactly 100 switches to the due icon and the dimmed exit dot. Any lower
					// value keeps the not-due pair.
					if (holder.rateValue == 100) {
						holder.daoqiIcon.setImageResource(R.drawable.ic_daoxi);
						holder.extitDot
								.setImageResource(R.drawable.ic_no_extitdot);
					} else {
						holder.daoqiIcon
								.setImageResource(R.drawable.ic_no_daoxi);
						holder.extitDot.setImageResource(R.drawable.ic_extitdot);
					}
				}
			} else if (items.get(position).get("locking").equals("3")) {
				// 可退出
				holder.stateView.setText("可退出");
				holder.jixiDot.setImageResource(R.drawable.jixidotr);
				holder.jixiIcon.setImageResource(R.drawable.ic_jiciicon);
				holder.stateView.setTextColor(Color.parseColor("#72c81d"));
				// State "3" parses "bfb" without the empty check above, so it needs a numeric
				// value. It always shows the due icon, whatever the percent.
				holder.rate = Double.parseDouble(items.get(position).get("bfb")) * 100;
				holder.rateText = new DecimalFormat("0").format(holder.rate);
				holder.rateValue = Integer.parseInt(holder.rateText);
				holder.progressBar.setTag("false");
				animateProgress(holder.progressBar, holder.rateValue);
				holder.hasRate = true;
				holder.daoqiIcon.setImageResource(R.drawable.ic_daoxi);
				holder.extitDot.setImageResource(R.drawable.ic_no_extitdot);
			}

			// contains() matches any term with the digits "12" in it. Other terms replace the
			// layout params with a 20 px left margin. Matching terms restore the original params.
			if (items.get(position).get("deal_term").contains("12")) {
				holder.dealTermView.setLayoutParams(holder.dealTermParams);
				holder.dealTermView.setText(items.get(position).get("deal_term")
						+ "月");
			} else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(20, 0, 0, 0);
				holder.dealTermView.setLayoutParams(params);
				holder.dealTermView.setText(items.get(position).get("deal_term")
						+ "月");
			}

			holder.dealNoView.setText(items.get(position).get("deal_no"));
			
			holder.inMoneyView.setText(MoneyFormatter.formatMoney(items.get(position)
					.get("in_money")));

			// A value shaped like yyyy-MM-dd shows as MM.dd. The cut at index 8 needs at least
			// eight characters, and a missing key throws.
			holder.inDateView.setText(items.get(position).get("in_date")
					.substring(5, 7)
					+ "."
					+ items.get(position)
							.get("in_date")
							.substring(8,
									items.get(position).get("in_date").length()));

			// An empty or missing "chmark" shows the rate view's original text.
			if (items.get(position).get("chmark") != null
					&& !items.get(position).get("chmark").equals("")) {
				holder.rateView.setText(items.get(position).get("chmark"));
			} else {
				holder.rateView.setText(holder.rateDefault);
			}

			// Checking "".equals first also copes with null, because equals(null) is false. Both
			// an empty and a missing accrual show "0".
			if ("".equals(items.get(position).get("accrual"))
					|| items.get(position).get("accrual") == null) {
				holder.makeMoneyView.setText("0");
			} else {
				holder.makeMoneyView.setText(MoneyFormatter.formatNumber(items.get(
						position).get("accrual")));
			}
			// "due_time" is reshaped to yyyy.MM.dd from the same yyyy-MM-dd layout. Unlike "date",
			// it is required.
			holder.dueTimeView.setText(items.get(position).get("due_time")
					.substring(0, 4)
					+ "."
					+ items.get(position)
							.get("due_time")
							.substring(5, 7)
					+ "."
					+ items.get(position)
							.get("due_time")
							.substring(8,
									items.get(position).get("due_time").length()));
			// "date" is optional. When it is missing, the view is cleared.
			if (items.get(position).get("date") == null) {
				holder.dateView.setText("");
			} else {
				// When present, "date" is cut like "in_date" and shows as MM.dd.
				holder.dateView.setText(items.get(position).get("date")
						.substring(5, 7)
						+ "."
						+ items.get(position)
								.get("date")
								.substring(8,
										items.get(position).get("date")
												.length()));
			}
		}
		return view;
	}

	/**
	 * Created once per inflated row and reused through the view's tag. Besides the views, it holds
	 * the last computed rate and the layout values captured at inflation.
	 */
	class InvestmentRecordHolder {

		private TextView dealNoView;
		private TextView stateView;
		private TextView inMoneyView;
		private TextView rateView;
		private TextView makeMoneyView;
		private MyHProgressBar progressBar;
		/** 列表的线 **/
		private View dividerView;
		/** 出借日期 **/
		private TextView inDateView;
		private TextView dateView;
		/** 归还日期 **/
		private TextView dueTimeView;
		private TextView dealTermView;
		private LinearLayout detailLayout;
		private RelativeLayout reLayout;
		private TextView emptyTextView;
		private ImageView extitDot;
		private ImageView jixiIcon;
		private ImageView jixiDot;
		private ImageView daoqiIcon;

		/**
		 * rate is the percent as a double, rateText is its rounded string, and rateValue is the
		 * int passed to the bar animation.
		 */
		double rate;
		int rateValue = 0;
		String rateText;
		boolean hasRate;
		int detailHeight;
		ViewGroup.LayoutParams dealTermParams;
		CharSequence rateDefault;
	}

	/**
	 * Wraps the whole string in one foreground colour span. EXCLUSIVE_EXCLUSIVE keeps text
	 * inserted at either edge out of the colour.
	 */
	private SpannableString highlightText(String content, int fontsize) {
		SpannableString sp = new SpannableString(content);
		ForegroundColorSpan what2 = new ForegroundColorSpan(
				Color.parseColor("#b30410"));
		sp.setSpan(what2, 0, content.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return sp;
	}

	/**
	 * Animates the view's "percent" property from 0 to percent/100 over 300 ms with acceleration,
	 * so 46 ends at 0.46. ObjectAnimator finds a float "percent" setter by reflection. The
	 * animation restarts from 0 on every bind, so scrolling replays it.
	 */
	private void animateProgress(View view, float percent) {
		AnimatorSet set = new AnimatorSet();
		ValueAnimator ani0 = ObjectAnimator.ofFloat(view, "percent", 0,
				percent / 100);
		set.playTogether(ani0);
		set.setDuration(300);
		set.setInterpolator(new AccelerateInterpolator()); // 加速
		set.start();
	}
}
