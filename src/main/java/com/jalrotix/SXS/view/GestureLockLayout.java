/*
 * Lays out a 3×3 grid of dot images for a gesture password and gives the matching GestureCell
 * bounds to a PatternLockView that it creates. The constructor sizes the cells from screen width
 * (90% split into three, with a 5% left margin) and records each cell's bounds and number 1 to 9
 * once. onLayout later places the dot views from the layout's real size, centring a square grid
 * along the longer side. Callers must add both views through setParentView; the other public
 * methods pass straight through to the pattern view.
 */
package com.jalrotix.SXS.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.entity.GestureCell;
import com.jalrotix.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格viewgroup
 */
public class GestureLockLayout extends ViewGroup {
	
	private List<GestureCell> cells;
	private int cellSize;
	private int layoutWidth;
	private int layoutHeight;
	private int gridDivisor = 6;//格子的分割份数
	private int offsetY = 0;
	private int offsetX = 0;
	private int cellPadding = 0;
	private int[] screenSize;
	/** 手势密码内容 */
	private PatternLockView pathView;
	private Context context;
	
	public GestureLockLayout(Context context,boolean verify,String pattern,PatternLockView.OnPatternListener listener) {
		super(context);
		screenSize = AppUtils.getScreenSize(context);
		cellSize = (int)(screenSize[0]*0.9 / 3);
		cells = new ArrayList<GestureCell>();
		this.context = context;
		createCells();
		pathView = new PatternLockView(context, cells, verify, pattern, listener);
	}
	
	/**
	 * Each GestureCell keeps these bounds from construction; onLayout moves only the image views.
	 */
	private void createCells(){
		//创建手势九宫格
		for (int i = 0; i < 9; i++) {
			ImageView imgDot = new ImageView(context);
			imgDot.setBackgroundResource(R.drawable.gesture_slide);
			addView(imgDot);
			invalidate();
			// Cell index i sits in row i/3 and column i%3, and each dot is inset by a sixth of
			// cellSize on every side.
			int y = i / 3;
			int x = i % 3;
			int left = (int) (screenSize[0] * 0.05) + cellSize * x + cellSize / gridDivisor ;
			int top = cellSize * y + cellSize / gridDivisor;
			int right = (int) (screenSize[0] * 0.05) + cellSize * x + cellSize - cellSize/gridDivisor;
			int bottom = cellSize * y + cellSize - cellSize/gridDivisor;
			GestureCell cell = new GestureCell(left, right, top,bottom, imgDot, i+1);
			cells.add(cell);
		}
	}
	
	public void setDrawDelay(long seconds){
		pathView.resetDelayed(seconds);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutWidth = getWidth();
		layoutHeight = getHeight(); 
		offsetY = 0;
		offsetX = 0;
		// Example: width 1000, height 1200 gives offsetY 100, cellSize 300 and cellPadding 50, so
		// dot 0 is laid out at left 100, top 200, right 300, bottom 400.
		if (layoutWidth < layoutHeight) {
			offsetY = (int) ((layoutHeight - layoutWidth)*1.0 / 2);
			cellSize = (int) (layoutWidth*0.9 / 3);
			cellPadding = (int) (layoutWidth*0.05);
		} else if (layoutWidth > layoutHeight) {
			offsetX = (int) ((layoutWidth - layoutHeight)*1.0 / 2);
			cellSize = (int) (layoutHeight*0.9 / 3);
			cellPadding = (int) (layoutHeight*0.05);
		}else {
			cellPadding = (int) (layoutWidth*0.05);
			cellSize = (int) (layoutWidth*0.9 / 3);
		}
		for (int i = 0; i < getChildCount(); i++) {
			int y = i / 3;
			int x = i % 3;
			
			View imgDot = getChildAt(i);
			int left = cellPadding + offsetX + cellSize * x + cellSize / gridDivisor;
			int top = cellPadding + offsetY + cellSize * y + cellSize / gridDivisor;
			int right = cellPadding + offsetX + cellSize * x + cellSize - cellSize / gridDivisor;
			int bottom = cellPadding + offsetY + cellSize * y + cellSize - cellSize / gridDivisor;
			imgDot.layout(left, top, right, bottom);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			// Each dot is measured with this layout's own specs.
			child.measure(widthMeasureSpec,heightMeasureSpec);
		}
	}
	
	/**
	 * 初始化完成必须将此控件添加到父布局上
	 * @param parent
	 */
	public void setParentView(ViewGroup parent){
		// The pattern view is added first, so this layout's dots draw above it.
		parent.addView(pathView);
		parent.addView(this);
	}
	
	public void setVerify(boolean verify){
		pathView.setVerify(verify);
	}
}
