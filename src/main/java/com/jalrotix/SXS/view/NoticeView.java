package com.jalrotix.SXS.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.List;

/**
 * 公告滚动条：公告标题逐条向上滚动，点击回调当前显示的那一条
 */
public class NoticeView extends ViewAnimator implements View.OnClickListener {

    /** 每条公告停留的时间 */
    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private OnNoticeClickListener onNoticeClickListener;
    /** startScroll 后为 true，stopScroll 后为 false */
    private boolean scrolling = false;

    private final Runnable flipTask = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, FLIP_INTERVAL);
        }
    };

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 设置公告列表，从第一条开始显示
     */
    public void setNoticeList(List<String> notices) {
        removeCallbacks(flipTask);
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(notices.get(i));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(14);
            textView.setTag(i);
            textView.setOnClickListener(this);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (scrolling) {
            startScroll();
        }
    }

    public void setOnItemClickListener(OnNoticeClickListener onNoticeClickListener) {
        this.onNoticeClickListener = onNoticeClickListener;
    }

    /**
     * 开始滚动；只有一条公告时不滚动
     */
    public void startScroll() {
        scrolling = true;
        removeCallbacks(flipTask);
        if (getChildCount() > 1) {
            postDelayed(flipTask, FLIP_INTERVAL);
        }
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(flipTask);
    }

    @Override
    public void onClick(View v) {
        if (onNoticeClickListener != null) {
            onNoticeClickListener.onNoticeClick((TextView) v, (Integer) v.getTag());
        }
    }

    /**
     * 公告点击回调
     */
    public interface OnNoticeClickListener {
        /**
         * @param textview 被点击的公告
         * @param position 公告在列表中的位置
         */
        void onNoticeClick(TextView textview, int position);
    }
}
