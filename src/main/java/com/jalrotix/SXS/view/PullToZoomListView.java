/*
 * A ListView whose first header is a frame holding an image, a shadow and four text labels;
 * dragging down stretches the frame, and a ZoomRestorer eases it back after the finger lifts.
 * Scrolling up shifts the image at 0.65 of the scroll distance, and once the frame's bottom passes
 * a threshold that depends on screen height, the views given to bindViews are shown. init must run
 * first, because it creates the header, footer and restorer that every touch and scroll callback
 * uses. The mode field sets what reaching the list end does and where a release snaps the list,
 * and a LoadMoreListener is told when the footer's loading state changes.
 */
package com.jalrotix.SXS.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.SXSApplication;

public class PullToZoomListView extends ListView implements OnScrollListener {
	/**
	 * The caller's listener. This view registers itself with the superclass in init, and the
	 * overridden setOnScrollListener only stores the caller's listener here, so scroll events
	 * reach it through onScroll and onScrollStateChanged.
	 */
	private OnScrollListener scrollListener;
	private LoadMoreListener loadMoreListener;
	/**
	 * Resting height of the header frame in pixels. setHeaderSize sets it, and onLayout uses the
	 * measured height if it is still 0. Every zoom ratio is the frame's bottom divided by this
	 * value.
	 */
	private int headerHeight;
	// layouts

	private FrameLayout headerContainer;
	/**
	 * Added to the frame first so the labels draw over it; onScroll shifts its content and several
	 * paths change its alpha.
	 */
	private ImageView headerImage;
	/**
	 * Placed at the frame's bottom edge; it has no image until setShadow gives it a background.
	 */
	private ImageView shadowView;

	// labels
	private TextView leftValueView;
	private TextView rightValueView;
	private TextView leftLabelView;
	private TextView rightLabelView;

	// bound views
	private LinearLayout infoLayout;
	private TextView titleView;
	private TextView valueView;
	private TextView subtitleView;
	private TextView hintView;
	private RelativeLayout headerBar;
	private ImageView iconView;
	private TextView captionView;

	// others
	private Animation loadingAnimation;
	private RelativeLayout loadMoreView;
	/**
	 * -1 means no pointer is tracked. ACTION_DOWN sets it, and resetTouchState puts it back.
	 */
	int activePointerId = -1;
	/**
	 * -1 means no known position, and ACTION_MOVE then reads the current Y before working out a
	 * delta.
	 */
	float lastTouchY = -1;
	/**
	 * Header bottom divided by headerHeight: 1.0 at rest and above 1 while stretched. maxZoomRatio
	 * caps it at screenHeight / headerHeight.
	 */
	float zoomRatio = -1;
	float maxZoomRatio = -1;

	/**
	 * Stays 0 until init reads the display metrics; both label stylers choose their margins from
	 * this width.
	 */
	private int screenWidth = 0;
	private Context ownerContext;
	private int screenHeight;
	private Context displayContext;

	private ZoomRestorer zoomRestorer;

	private RelativeLayout footerLayout;
	private ImageView loadingIcon;

	/**
	 * Shared between styleValueView calls. Only the isLeft 2 path sets it, so a side 1 call takes
	 * the size chosen by the last side 2 call, and level 0 leaves the text size unchanged.
	 */
	private int titleSizeLevel = 0;
	/**
	 * Kept so that init can style the views it creates with text given earlier through setValues
	 * or setLabels; an empty string means the view is left unstyled.
	 */
	private String leftValueText = "";
	private String rightValueText = "";
	private String leftLabelText = "";
	private String rightLabelText = "";

	public PullToZoomListView(Context context) {
		super(context);
		this.ownerContext = context;
	}

	public PullToZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ownerContext = context;
	}

	public PullToZoomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.ownerContext = context;
	}

	/**
	 * Builds full-width, wrap-height frame params. With textType 0 the given left and top margins
	 * are used as they are. Otherwise an extra left offset is added, chosen by text length, side
	 * and width band. Example: width 1080, a 4-character text on side 2 with left 660 gives a left
	 * margin of 20 + 40 + 660 = 720.
	 */
	private FrameLayout.LayoutParams createTextParams(TextView target,
			int textType, int left, int top, int isLeft) {
		FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// The gravity is set as a raw int rather than a Gravity constant.
		textParams.gravity = 20;
		// Every styleLabelView call passes 0 and every styleValueView call passes 1, so only value
		// texts get the length-based offsets.
		if (textType == 0) {
			textParams.setMargins(left, top, 0, 0);
		} else {
			// The width bands in these chains are below 480, 480 to 719, exactly 720, 721 to 800,
			// 801 to 1080, and above 1080, so each width lands in exactly one branch.
			if (target.getText().length() == 5) {
				// 普通的五个字符
				if (screenWidth < 720 && screenWidth >= 480) {
					textParams.setMargins(20 + left, top, 0, 0);
				} else if (screenWidth <= 800 && screenWidth > 720) {
					textParams.setMargins(30 + 20 + left, top, 0, 0);
				} else if (screenWidth == 720) {
					textParams.setMargins(30 + 20 + left, top, 0, 0);
				} else if (screenWidth <= 1080 && screenWidth > 800) {
					textParams.setMargins(30 + 20 + left, top, 0, 0);
				} else if (screenWidth > 1080) {
					textParams.setMargins(30 + 20 + left, top, 0, 0);
				} else if (screenWidth < 480) {
					textParams.setMargins(20 + left, top, 0, 0);
				}
			} else if (target.getText().length() <= 4 && isLeft == 1) {
				if (screenWidth < 720 && screenWidth >= 480) {
					textParams.setMargins(60 + 20 + left, top, 0, 0);
				} else if (screenWidth <= 800 && screenWidth > 720) {
					textParams.setMargins(40 + 60 + left, top, 0, 0);
				} else if (screenWidth == 720) {
					textParams.setMargins(40 + 60 + left, top, 0, 0);
				} else if (screenWidth <= 1080 && screenWidth > 800) {
					textParams.setMargins(40 + 60 + left, top, 0, 0);
				} else if (screenWidth > 1080) {
					textParams.setMargins(40 + 60 + left, top, 0, 0);
				} else if (screenWidth < 480) {
					textParams.setMargins(60 + 20 + left, top, 0, 0);
				}
			} else if (target.getText().length() <= 4 && isLeft == 2) {
				// 普通的四个字符
				if (screenWidth < 720 && screenWidth >= 480) {
					textParams.setMargins(40 - 20 + left, top, 0, 0);
				} else if (screenWidth <= 800 && screenWidth > 720) {
					textParams.setMargins(20 + 40 + left, top, 0, 0);
				} else if (screenWidth == 720) {
					textParams.setMargins(20 + 40 + left, top, 0, 0);
				} else if (screenWidth <= 1080 && screenWidth > 800) {
					textParams.setMargins(20 + 40 + left, top, 0, 0);
				} else if (screenWidth > 1080) {
					textParams.setMargins(20 + 40 + left, top, 0, 0);
				} else if (screenWidth < 480) {
					textParams.setMargins(40 - 20 + left, top, 0, 0);
				}
			} else {
				// Lengths of 6 or more, and short texts whose side is neither 1 nor 2, all get a
				// flat 20.
				textParams.setMargins(20 + left, top, 0, 0);
			}
		}
		return textParams;
	}

	/**
	 * Sets a 16sp white text and places it by width band: side 1 near the left edge, any other
	 * side further right. It leaves the view alone when the text is empty or the view is null, and
	 * it returns the same view so callers can reassign it. texItem must not be null, since equals
	 * is called on it.
	 */
	private TextView styleLabelView(TextView leftValue, String texItem,
			int isLeft) {
		// Before init the views are still null, so setValues and setLabels only store the text at
		// that point, and init applies it later.
		if (!texItem.equals("") && leftValue != null) {
			leftValue.setTextSize(16);
			leftValue.setTextColor(Color.WHITE);
			leftValue.setText(texItem);
			if (isLeft == 1) {
				if (screenWidth < 720 && screenWidth >= 480) {
					FrameLayout.LayoutParams textParams = createTextParams(
							leftValue, 0, 60 + 20, 70, isLeft);
					leftValue.setLayoutParams(textParams);
				} else if (screenWidth <= 800 && screenWidth > 720) {
					FrameLayout.LayoutParams textParams = createTextParams(
							leftValue, 0, 120 + 40, 100, isLeft);
					leftValue.setLayoutParams(textParams);
				} else if (screenWidth == 720) {
					FrameLayout.LayoutParams textParams = createTextParams(
							leftValue, 0, 80 + 20, 80, isLeft);
					leftValue.setLayoutParams(textParams);
				} else if (screenWidth <= 1080 && screenWidth > 800) {
					FrameLayout.LayoutParams textParams = createTextParams(
							leftValue, 0, 120 + 40, 120, isLeft);
					leftValue.setLayoutParams(textParams);
				} else if (screenWidth > 1080) {
					FrameLayout.LayoutParams textParams = createTextParams(
							leftValue, 0, 160 + 60, 160, isLeft);
					leftValue.setLayoutParams(textParams);
				} else if (screenWidth < 480) {
					FrameLayout.LayoutParams textParams = createTextParams(
							leftValue, 0, 20, 50, isLeft);
					leftValue.setLayoutParams(textParams);
				}
			} else {
				if (screenWidth < 720 && screenWidth >= 480) {
					FrameLayout.LayoutParams textParams = createTextParams(
							leftValue, 0, 320 + 20, 70, isLeft);
					leftValue.setLayoutParams(textParams);
				} else if (screenWidth <= 800 && screenWidth > 720) {
					FrameLayout.LayoutParams textParams = createTextParams(
							leftValue, 0, 360 + 140, 100, isLeft);
					leftValue.setLayoutParams(textParams);
				} else if (screenWidth == 720) {
					FrameLayout.LayoutParams textParams = createTextParams(
							leftValue, 0, 300 + 180, 80, isLeft);
					leftValue.setLayoutParams(textParams);
				} else if (screenWidth <= 1080 && screenWidth > 800) {
					FrameLayout.LayoutParams textParams = createTextParams(
							leftValue, 0, 540 + 160, 120, isLeft);
					leftValue.setLayoutParams(textParams);
				} else if (screenWidth > 1080) {
					FrameLayout.LayoutParams textParams = createTextParams(
							leftValue, 0, 740 + 180, 160, isLeft);
					leftValue.setLayoutParams(textParams);
				} else if (screenWidth < 480) {
					// Only the narrowest band scales with the width. Example: width 400 gives a
					// left margin of 400 / 2 + 20 = 220 and a top of 50.
					FrameLayout.LayoutParams textParams = createTextParams(
							leftValue, 0, screenWidth / 2 + 20, 50, isLeft);
					leftValue.setLayoutParams(textParams);
				}
			}
		}
		return leftValue;
	}

	/**
	 * Changes the alpha of the header image only, not the rest of the frame.
	 */
	private void fadeHeaderImage(float fade) {
		setViewAlpha(headerImage, fade);
	}

	/**
	 * index is the header frame's bottom at release. If it lies in (i2, i1], the list scrolls so
	 * position 1, which follows the header frame, sits i3 pixels from the top. Otherwise it
	 * scrolls back to position 0, with 1000 passed as the bound position. Example: (480, 50, 250)
	 * with a bottom of 300 puts position 1 at 250 px; a bottom of 30 returns to the top.
	 */
	private void scrollToPosition(int index, int i1, int i2, int i3) {
		if (index <= i1 && index > i2) {
			smoothScrollToPositionFromTop(1, i3);
			requestFocus();
		} else {
			smoothScrollToPosition(0, 1000);
		}
	}

	private void updatePointer(MotionEvent event) {
		// Shifting the action right by the pointer-id shift gives the index of the pointer that
		// went down or up.
		final int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		final int pointerId = event.getPointerId(pointerIndex);
		// When the tracked pointer is the one this event refers to, tracking moves to another
		// pointer (index 1 if it was at index 0, else index 0) and its Y.
		if (pointerId == activePointerId) {
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			final float y = event.getY(newPointerIndex);
			lastTouchY = y;
			final int newPointerId = event.getPointerId(newPointerIndex);

			activePointerId = newPointerId;
		}
	}

	/**
	 * On API 11 and later the alpha is set directly. Older releases get the same look from a
	 * zero-length AlphaAnimation whose fill-after keeps the alpha in place.
	 */
	@SuppressLint("NewApi")
	private void setViewAlpha(View view, float alpha) {
		if (Build.VERSION.SDK_INT >= 11) {
			view.setAlpha(alpha);
		} else {
			AlphaAnimation aa = new AlphaAnimation(alpha, alpha);
			aa.setDuration(0);
			aa.setFillAfter(true);
			view.startAnimation(aa);
		}
	}

	/**
	 * Sets white text and places it by side, text length and width band. On side 2 it also sets
	 * titleSizeLevel: 8 to 10 characters gives 1, more than 10 gives 2, and fewer than 8 gives 3.
	 * Example: 12 characters on width 1080 gives level 2, a left of 660 raised by createTextParams
	 * to 680, and a 22sp size.
	 */
	private TextView styleValueView(TextView item, String texItem, int isLeft) {
		if (!texItem.equals("") && item != null) {
			item.setTextColor(Color.WHITE);
			item.setText(texItem);
			if (isLeft == 1) {
				// On side 1, lengths 8 and 9 use one set of margins and every other length uses a
				// second set. Example: 8 characters at width 720 gives 60, which createTextParams
				// raises to 80.
				if (item.getText().length() < 10 && item.getText().length() > 7) {
					if (screenWidth < 720 && screenWidth >= 480) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 100 - 60, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth <= 800 && screenWidth > 720) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 160 - 80, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth == 720) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 120 - 60, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth <= 1080 && screenWidth > 800) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 200 - 100, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth > 1080) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 320 - 160, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth < 480) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 0, -30, isLeft);
						item.setLayoutParams(textParams);
					}
				} else {
					if (screenWidth < 720 && screenWidth >= 480) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 120 - 60, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth <= 800 && screenWidth > 720) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 140 - 70, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth == 720) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 100 - 50, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth <= 1080 && screenWidth > 800) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 200 - 100, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth > 1080) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 360 - 180, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth < 480) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 0, -30, isLeft);
						item.setLayoutParams(textParams);
					}
				}
			} else {
				// The length test here includes 10, while the side 1 test above stops at 9.
				if (item.getText().length() <= 10 && item.getText().length() > 7) {
					titleSizeLevel = 1;
					if (screenWidth < 720 && screenWidth >= 480) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 320 - 10, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth <= 800 && screenWidth > 720) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 480 - 40, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth == 720) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 440 - 0, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth <= 1080 && screenWidth > 800) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 720 - 70, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth > 1080) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 940 - 80, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth < 480) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, screenWidth / 2 + 10, -30, isLeft);
						item.setLayoutParams(textParams);
					}
				} else if (item.getText().length() > 10) {
					titleSizeLevel = 2;
					if (screenWidth < 720 && screenWidth >= 480) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 320 - 20, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth <= 800 && screenWidth > 720) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 480 - 80, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth == 720) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 480 - 60, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth <= 1080 && screenWidth > 800) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 720 - 60, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth > 1080) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 960 - 120, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth < 480) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, screenWidth / 2 + 10, -30, isLeft);
						item.setLayoutParams(textParams);
					}
				} else {
					titleSizeLevel = 3;
					if (screenWidth < 720 && screenWidth >= 480) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 320, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth <= 800 && screenWidth > 720) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 480 - 80, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth == 720) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 480 - 40, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth <= 1080 && screenWidth > 800) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 740 - 80, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth > 1080) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, 1000 - 140, -5, isLeft);
						item.setLayoutParams(textParams);
					} else if (screenWidth < 480) {
						FrameLayout.LayoutParams textParams = createTextParams(
								item, 1, screenWidth / 2 + 10, -30, isLeft);
						item.setLayoutParams(textParams);
					}
				}
			}
		}

		// This switch runs outside the emptiness check. An empty text therefore still gets the
		// size of the level left by an earlier call.
		switch (titleSizeLevel) {
		case 1:
			item.setTextSize(26);
			break;
		case 2:
			item.setTextSize(22);
			break;
		case 3:
			item.setTextSize(32);
			break;
		}
		return item;
	}

	/**
	 * Only starts when the frame is at or beyond its resting height. The restorer's own run stops
	 * at once if the starting scale is not above 1.
	 */
	private void startZoomRestore() {
		if (headerContainer.getBottom() >= headerHeight) {
			zoomRestorer.start(200);
		}
	}

	private void fadeHeaderBar(float fade) {
		setViewAlphaLegacy(headerBar, fade);
	}

	/**
	 * State 1 gives the bar the common_red_light color; any other value makes it transparent.
	 */
	private void setHeaderBarState(int state) {
		if (state == 1) {
			headerBar.setBackgroundResource(R.color.common_red_light);
		} else {
			headerBar.setBackgroundResource(R.color.transparent);
		}
	}

	/**
	 * headerBottom at or above the threshold (a value no greater than overviewValue) shows the
	 * bound views and the colored bar. A lower frame hides the info views, makes the image opaque
	 * and clears the bar. Example: with a threshold of 400, a bottom of 350 shows them and 450
	 * hides them.
	 */
	private void updateHeaderState(int headerBottom, int overviewValue) {
		if (headerBottom <= overviewValue) {
			fadeInfoViews(1.0f);
			fadeHeaderBar(1.0f);
			setHeaderBarState(1);
			fadeIconAndCaption(1.0f);
		} else {
			fadeInfoViews(0.0f);
			fadeHeaderImage(1.0f);
			setHeaderBarState(2);
			fadeIconAndCaption(1.0f);
		}
	}

	@SuppressLint("NewApi")
	private void setViewAlphaLegacy(View view, float alpha) {
		if (Build.VERSION.SDK_INT >= 11) {
			view.setAlpha(alpha);
		} else {
			AlphaAnimation aa = new AlphaAnimation(alpha, alpha);
			aa.setDuration(0);
			aa.setFillAfter(true);
			view.startAnimation(aa);
		}
	}

	/**
	 * Puts every touch field back to its -1 sentinel; ACTION_DOWN then fills them in again.
	 */
	private void resetTouchState() {
		activePointerId = -1;
		lastTouchY = -1;
		maxZoomRatio = -1;
		zoomRatio = -1;
	}

	private void fadeIconAndCaption(float fade) {
		setViewAlpha(iconView, fade);
		setViewAlpha(captionView, fade);
	}

	private void fadeInfoViews(float fade) {
		setViewAlpha(infoLayout, fade);
		setViewAlpha(titleView, fade);
		setViewAlpha(valueView, fade);
		setViewAlpha(subtitleView, fade);
		setViewAlpha(hintView, fade);
	}

	/**
	 * Values 0 to 3 are acted on: they set the end-of-list footer behavior, the release snap
	 * offsets, and whether drags and scrolls fade views (mode 3 skips fading).
	 */
	public int setMode(int mode) {
		this.mode = mode;
		return this.mode;
	}

	/**
	 * Needs headerContainer from init. If the frame has no params yet, list-item params are
	 * created. headerHeight is updated as well, so later zoom ratios use the new height.
	 */
	public void setHeaderSize(int width, int height) {
		ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(width, height);
		}
		lp.width = width;
		lp.height = height;
		headerContainer.setLayoutParams(lp);
		headerHeight = height;
	}

	/**
	 * context must be an Activity because of the cast below. screenWidth is read before any label
	 * is styled, because the stylers choose margins from it.
	 */
	public void init(Context context) {
		this.displayContext = context;
		WindowManager wm = ((Activity) context).getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		screenHeight = outMetrics.heightPixels;
		screenWidth = outMetrics.widthPixels;
		headerContainer = new FrameLayout(context);
		headerImage = new ImageView(context);

		// 计算出适合的位置
		leftValueView = new TextView(context);
		leftValueView = styleLabelView(leftValueView, leftValueText, 1);

		rightValueView = new TextView(context);
		rightValueView = styleValueView(rightValueView, rightValueText, 1);

		leftLabelView = new TextView(context);
		leftLabelView = styleLabelView(leftLabelView, leftLabelText, 2);
		rightLabelView = new TextView(context);
		rightLabelView = styleValueView(rightLabelView, rightLabelText, 2);

		leftValueView.setTypeface(SXSApplication.font);
		rightValueView.setTypeface(SXSApplication.font);
		leftLabelView.setTypeface(SXSApplication.font);
		rightLabelView.setTypeface(SXSApplication.font);

		int width = outMetrics.widthPixels;
		// A 16:9 height less 24 pixels. Example: width 1080 gives (int)(1080 / 16 * 9 - 24) =
		// (int) 583.5 = 583.
		int height = (int) (width / 16f * 9 - 24);

		setHeaderSize(width, height);

		shadowView = new ImageView(context);
		FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		llp.gravity = Gravity.BOTTOM;
		shadowView.setLayoutParams(llp);
		headerContainer.addView(headerImage);
		headerContainer.addView(shadowView);
		headerContainer.addView(leftValueView);
		headerContainer.addView(rightValueView);
		headerContainer.addView(leftLabelView);
		headerContainer.addView(rightLabelView);
		// On older platform releases, addHeaderView must be called before setAdapter, so init
		// belongs before the adapter is set.
		this.addHeaderView(headerContainer);

		// 添加页脚，加载数据
		footerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.investmentloadmore, null);
		// The cast applies before the division by 6. Example: screen height 1920 gives (int)
		// 1080.0 / 6 = 180 pixels.
		AbsListView.LayoutParams tlp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				(int) (0.5625F * screenHeight) / 6);
		footerLayout.setLayoutParams(tlp);
		loadingIcon = (ImageView) footerLayout.findViewById(R.id.loading_icon);
		loadingAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.anim_refreshing);
		// The footer stays hidden until onScrollStateChanged finds the list at its last row.
		footerLayout.setVisibility(View.GONE);
		addFooterView(footerLayout);

		zoomRestorer = new ZoomRestorer();
		// The superclass's own setter is called because this class's override of
		// setOnScrollListener only stores a listener; this view stays the one the list calls.
		super.setOnScrollListener(this);

		// 关闭加载界面
		loadMoreView = (RelativeLayout) footerLayout
				.findViewById(R.id.loadmore_view);
		// Tapping the load-more area inside the footer hides just that area.
		loadMoreView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMoreView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Stores views owned by the caller, which the scroll and touch paths later fade. It must run
	 * before any scroll or drag, because those paths use them without a null check.
	 */
	public void bindViews(LinearLayout infoLayout, TextView titleView,
			TextView subtitleView, TextView valueView, TextView hintView,
			RelativeLayout headerBar, ImageView iconView, TextView captionView) {
		this.infoLayout = infoLayout;
		this.titleView = titleView;
		this.valueView = subtitleView;
		this.subtitleView = valueView;
		this.hintView = hintView;
		this.headerBar = headerBar;
		this.iconView = iconView;
		this.captionView = captionView;

		// Starts with the info views hidden and the icon and caption fully opaque.
		fadeInfoViews(0.0f);
		fadeIconAndCaption(1.0f);
	}

	/**
	 * Stores the texts for init and styles them on side 2 at once if the views already exist.
	 */
	public void setLabels(String leftString, String rightString) {
		leftLabelText = leftString;
		rightLabelText = rightString;
		leftLabelView = styleLabelView(leftLabelView, leftString, 2);
		rightLabelView = styleValueView(rightLabelView, rightString, 2);
	}

	/**
	 * Stores the texts for init and styles them on side 1 at once if the views already exist.
	 */
	public void setValues(String leftString, String rightString) {
		leftValueText = leftString;
		rightValueText = rightString;
		leftValueView = styleLabelView(leftValueView, leftString, 1);
		rightValueView = styleValueView(rightValueView, rightString, 1);
	}

	public ImageView getHeaderView() {
		return headerImage;
	}

	/**
	 * The caller's listener is told first. When scrolling stops with the last position visible,
	 * mode 0 shows the footer with its animation, schedules message 1 to hide it after 10000 ms,
	 * and reports true; any other mode hides the footer and reports false. getCount includes the
	 * header and footer rows.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}

		// 滑动停止
		switch (scrollState) {
		// 停止滑动
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (this.mode == 0) {
					footerLayout.setVisibility(View.VISIBLE);
					loadingIcon.setAnimation(loadingAnimation);
					footerHandler.sendEmptyMessageDelayed(1, 10000);

					if (loadMoreListener != null) {
						loadMoreListener.onLoadingChanged(true);
					}
				} else {
					footerLayout.setVisibility(View.GONE);
					if (loadMoreListener != null) {
						loadMoreListener.onLoadingChanged(false);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 上拉放大图片的大小
		float scrollHeight = (headerHeight - headerContainer.getBottom());
		// In mode 3 this returns without fading and also without calling the caller's onScroll.
		if (mode != 3) {
			// scrollHeight is how far the frame's bottom sits above its resting height; it is
			// negative while stretched. Between 0 and headerHeight, exclusive, the header is
			// partly scrolled off. Example: headerHeight 583 and bottom 383 give 200.
			if (scrollHeight > 0 && scrollHeight < headerHeight) {
				// 页面滑动...
				// scroll UP
				if (screenHeight <= 1280 && screenHeight >= 800) {
					// 头部背景置为红色
					updateHeaderState(headerContainer.getBottom(), 180);
				} else if (screenHeight > 1280 && screenHeight <= 1920) {
					updateHeaderState(headerContainer.getBottom(), 400);
				} else if (screenHeight > 1920 && screenHeight <= 2408) {
					updateHeaderState(headerContainer.getBottom(), 450);
				} else if (screenHeight > 2408) {
					updateHeaderState(headerContainer.getBottom(), 600);
				} else if (screenHeight < 800) {
					updateHeaderState(headerContainer.getBottom(), 80);
				}
				// The image content moves at 0.65 of the scroll. Example: a scrollHeight of 200
				// gives scrollTo(0, -130).
				int drawScrollHeight = (int) (0.65 * scrollHeight);
				headerImage.scrollTo(0, -drawScrollHeight);
			} else {
				// Outside that range (at rest, stretched, or fully gone), the image offset and
				// fades are reset, but only when the image was actually shifted.
				if (headerImage.getScrollY() != 0) {
					fadeInfoViews(0.0f);
					fadeHeaderImage(1.0f);
					headerImage.scrollTo(0, 0);
				}
			}
			if (scrollListener != null) {
				scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// A fallback for when setHeaderSize never stored a height; it needs the frame to have been
		// created by init.
		if (headerHeight == 0 && headerContainer != null) {
			headerHeight = headerContainer.getHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Masking removes the pointer index bits, so multi-touch events reach the POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_OUTSIDE:
			// Stops an ongoing ease-back so a new drag continues from the frame's current height.
			if (!zoomRestorer.finished) {
				zoomRestorer.stop();
			}

			lastTouchY = event.getY();
			activePointerId = event.getPointerId(0);
			// header init
			maxZoomRatio = (float) screenHeight / headerHeight;
			// Example: screen height 1920 and headerHeight 583 give maxZoomRatio 3.29, and a
			// resting frame gives zoomRatio 1.0.
			zoomRatio = (float) headerContainer.getBottom() / headerHeight;
			break;
		case MotionEvent.ACTION_UP:
			// The touch state is cleared before the ease-back starts, and lastTouchY is then set
			// again from this event.
			resetTouchState();
			startZoomRestore();
			// Pending release messages are removed, then the new one runs at once through
			// dispatchMessage rather than going into the queue, carrying the frame's bottom in
			// arg1.
			releaseHandler.removeMessages(2457);
			lastTouchY = event.getY();
			Message msg = new Message();
			msg.what = 2457;
			msg.arg1 = headerContainer.getBottom();
			releaseHandler.dispatchMessage(msg);
			break;
		case MotionEvent.ACTION_CANCEL:
			// For ACTION_CANCEL the action index is 0; the touch state is then cleared and an
			// enlarged header shrinks back.
			final int pointerIndex = event.getActionIndex();
			final float y = event.getY(pointerIndex);
			lastTouchY = y;
			activePointerId = event.getPointerId(pointerIndex);
			resetTouchState();
			startZoomRestore();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// After the tracked pointer may have changed, Y is read again so the next move works
			// out its delta from that pointer.
			updatePointer(event);
			final float y2 = event.getY(event.findPointerIndex(activePointerId));
			lastTouchY = y2;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves from a pointer other than the tracked one give -1 and are ignored.
			final int pointerIndex1 = event.findPointerIndex(activePointerId);
			if (pointerIndex1 != -1) {
				if (lastTouchY == -1)
					lastTouchY = event.getY(pointerIndex1);
				// This branch runs while the frame is at or beyond its resting height; the other
				// branch runs while it is partly scrolled off.
				if (headerContainer.getBottom() >= headerHeight) {
					ViewGroup.LayoutParams lp = headerContainer
							.getLayoutParams();

					// The new ratio closes half the gap between the ratio the finger implies and
					// the current one, which damps the stretch. Example: headerHeight 500, bottom
					// 500, ratio 1.0 and a 100 px move give ((100 + 500) / 500 - 1) / 2 = 0.1, so
					// 1.1 and a height of 550.
					float zoomRatioDelta = (((event.getY(pointerIndex1) - lastTouchY) + headerContainer
							.getBottom()) / headerHeight - zoomRatio) / 2;
					float newZoomRatio = zoomRatio + zoomRatioDelta;
					if (mode != 3) {
						// 放大
						if (headerContainer.getBottom() >= 60) {
							fadeInfoViews(1.0f - newZoomRatio);
						} else {
							fadeInfoViews(0.0f);
						}
						fadeHeaderImage(newZoomRatio);
						setHeaderBarState(2);
						fadeIconAndCaption(1.0f);
						// Pushing up while not stretched keeps the frame at its resting height and
						// lets the list scroll normally.
						if (zoomRatio <= 1.0 && newZoomRatio < zoomRatio) {
							lp.height = headerHeight;
							headerContainer.setLayoutParams(lp);
							return super.onTouchEvent(event);
						}
					}

					// The ratio is clamped to [1, maxZoomRatio]. The height is applied only while
					// it stays below the screen height.
					zoomRatio = Math.min(Math.max(newZoomRatio, 1.0F),
							maxZoomRatio);
					lp.height = (int) (headerHeight * zoomRatio);
					if (lp.height < screenHeight) {
						headerContainer.setLayoutParams(lp);
					}
					lastTouchY = event.getY(pointerIndex1);
				} else {
					// Same damping as above, but here the frame is partly off screen, so the fades
					// and bar color follow the scroll-up look.
					ViewGroup.LayoutParams lp = headerContainer
							.getLayoutParams();
					float zoomRatioDelta = (((event.getY(pointerIndex1) - lastTouchY) + headerContainer
							.getBottom()) / headerHeight - zoomRatio) / 2;
					float newZoomRatio = zoomRatio + zoomRatioDelta;
					if (mode != 3) {
						// 页面内滑动，滑动到一点距离，字体就消失
						if (headerContainer.getBottom() <= 60
								&& headerContainer.getBottom() >= 20) {
							// Between 20 and 60 px of visible frame the info views follow 1 -
							// ratio; below 20 they are fully shown.
							fadeInfoViews(1.0f - newZoomRatio);
						} else if (headerContainer.getBottom() < 20) {
							fadeInfoViews(1.0f);
						}
						fadeHeaderImage(newZoomRatio);
						fadeHeaderBar(1.0f);
						setHeaderBarState(1);
						fadeIconAndCaption(1.0f);

						// 屏幕往下滑动
						if (zoomRatio <= 1.0 && newZoomRatio < zoomRatio) {
							lp.height = headerHeight;
							headerContainer.setLayoutParams(lp);
							return super.onTouchEvent(event);
						}
					}
					zoomRatio = Math.min(Math.max(1.0F, newZoomRatio),
							maxZoomRatio);
					lp.height = (int) (headerHeight * zoomRatio);
					if (lp.height < screenHeight) {
						headerContainer.setLayoutParams(lp);
					}
					lastTouchY = event.getY(pointerIndex1);
				}

				lastTouchY = event.getY(pointerIndex1);
			}
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Has no explicit Looper, so it uses the looper of the thread that builds this view. Message
	 * 1, sent 10 s after the footer appears, stops the animation and hides the footer.
	 */
	private Handler footerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadingAnimation.cancel();
				footerLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Default 0 gives the footer-showing behavior at the list end.
	 */
	private int mode = 0;

	/**
	 * Picks the snap window and offset for scrollToPosition from the mode and screen height. Modes
	 * 1 to 3 also hide the footer and report false. Modes 0 and 1 have no branch for heights below
	 * 800, so nothing scrolls there. Example: mode 2 at height 2400 uses (700, 30, 300).
	 */
	private Handler releaseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2457:
				int index = msg.arg1;
				switch (mode) {
				case 0:
					if (screenHeight < 1280 && screenHeight >= 800) {
						scrollToPosition(index, 180, 50, 75);
					} else if (screenHeight == 1280) {
						scrollToPosition(index, 230, 100, 170);
					} else if (screenHeight > 1280 && screenHeight <= 1920) {
						scrollToPosition(index, 480, 50, 250);
					} else if (screenHeight > 1920 && screenHeight <= 2408) {
						scrollToPosition(index, 480, 100, 300);
					} else if (screenHeight > 2408) {
						scrollToPosition(index, 600, 0, 350);
					}
					break;
				case 1:
					if (screenHeight < 1280 && screenHeight >= 800) {
						scrollToPosition(index, 180, 50, 75);
					} else if (screenHeight == 1280) {
						scrollToPosition(index, 230, 100, 170);
					} else if (screenHeight > 1280 && screenHeight <= 1920) {
						scrollToPosition(index, 480, 50, 250);
					} else if (screenHeight > 1920 && screenHeight <= 2408) {
						scrollToPosition(index, 480, 100, 300);
					} else if (screenHeight > 2408) {
						scrollToPosition(index, 600, 0, 350);
					}
					footerLayout.setVisibility(View.GONE);
					if (loadMoreListener != null) {
						loadMoreListener.onLoadingChanged(false);
					}
					break;
				case 2:
					if (screenHeight < 1280 && screenHeight >= 800) {
						scrollToPosition(index, 180, 50, 130);
					} else if (screenHeight == 1280) {
						scrollToPosition(index, 230, 50, 170);
					} else if (screenHeight > 1280 && screenHeight <= 1920) {
						scrollToPosition(index, 480, 100, 250);
					} else if (screenHeight > 1920 && screenHeight <= 2408) {
						scrollToPosition(index, 700, 30, 300);
					} else if (screenHeight > 2408) {
						scrollToPosition(index, 600, 0, 350);
					} else if (screenHeight < 800) {
						scrollToPosition(index, 80, 30, 80);
					}
					footerLayout.setVisibility(View.GONE);
					if (loadMoreListener != null) {
						loadMoreListener.onLoadingChanged(false);
					}
					break;
				case 3:
					if (screenHeight < 1280 && screenHeight >= 800) {
						scrollToPosition(index, 180, 50, 130);
					} else if (screenHeight == 1280) {
						scrollToPosition(index, 230, 50, 170);
					} else if (screenHeight > 1280 && screenHeight <= 1920) {
						scrollToPosition(index, 480, 100, 250);
					} else if (screenHeight > 1920 && screenHeight <= 2408) {
						scrollToPosition(index, 700, 30, 300);
					} else if (screenHeight > 2408) {
						scrollToPosition(index, 600, 0, 350);
					} else if (screenHeight < 800) {
						scrollToPosition(index, 90, 30, 80);
					}
					footerLayout.setVisibility(View.GONE);
					if (loadMoreListener != null) {
						loadMoreListener.onLoadingChanged(false);
					}
					break;
				}
				break;
			}
		}
	};

	/**
	 * true hides the footer and false shows it; the listener is not notified either way.
	 */
	public void setOnFooView(boolean status) {
		if (status) {
			footerLayout.setVisibility(View.GONE);
		} else {
			footerLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.scrollListener = onScrollListener;
	}

	/**
	 * An overload chosen by argument type; it only stores the listener that onScrollStateChanged
	 * and the release handler notify.
	 */
	public void setOnScrollListener(LoadMoreListener onScrollListener) {
		this.loadMoreListener = onScrollListener;
	}

	/**
	 * Sets the bottom shadow's background; init must run first to create the view.
	 */
	public void setShadow(int resId) {
		shadowView.setBackgroundResource(resId);
	}

	/**
	 * Computes 1 + (t - 1)^5, which rises fast and levels off. Example: t = 0 gives 0, 0.5 gives
	 * 0.96875 and 1 gives 1. Beyond 1 it keeps growing, which pushes the restorer's scale below 1.
	 */
	private static final Interpolator zoomInterpolator = new Interpolator() {
		public float getInterpolation(float t) {
			t -= 1.0F;
			return t * t * t * t * t + 1;
		}
	};

	/**
	 * Eases the frame height back to headerHeight over a duration. finished is shared with
	 * onTouchEvent, which sets it to stop an ongoing ease-back. start captures the starting scale
	 * and posts this to the view's queue; each run sets the height and posts again until the scale
	 * reaches 1.
	 */
	class ZoomRestorer implements Runnable {
		long duration;
		float startScale;
		long startTime;
		boolean finished = true;

		public void stop() {
			this.finished = true;
		}

		public void start(long duration) {
			// Elapsed time comes from the uptime clock, so progress follows real time.
			this.startTime = SystemClock.uptimeMillis();
			this.duration = duration;
			this.startScale = ((float) headerContainer.getBottom() / headerHeight);
			this.finished = false;
			post(this);
		}

		public void run() {
			if (!finished && startScale > 1.0F) {
				float scale = ((float) SystemClock.uptimeMillis() - startTime)
						/ duration;
				// Example: startScale 1.5, duration 200 and 100 ms elapsed give 1.5 - 0.5 *
				// 0.96875 = 1.016, a height 1.6% above rest.
				float newScale = startScale - (startScale - 1.0F)
						* zoomInterpolator.getInterpolation(scale);
				ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
				if (newScale > 1.0F) {
					lp.height = headerHeight;
					lp.height = (int) (newScale * headerHeight);
					headerContainer.setLayoutParams(lp);
					post(this);
				} else {
					finished = true;
				}
			}
		}
	}

	/**
	 * Gets true when the footer starts loading in mode 0, and false when the footer is hidden by
	 * other modes or by a release.
	 */
	public static interface LoadMoreListener {
		public void onLoadingChanged(boolean value);
	}
}
