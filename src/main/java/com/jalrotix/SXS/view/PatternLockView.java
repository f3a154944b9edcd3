/*
 * Draws a 3×3 unlock pattern and records the nodes the finger crosses as a string of node numbers.
 * onLayout places the given nodes in a centred square grid. onTouchEvent selects nodes, appends
 * them to path and stores each finished segment in links, drawing everything onto an offscreen
 * bitmap that onDraw copies to the screen. On release, the path is either compared with
 * expectedPattern or passed to the listener as a new pattern. resetDelayed can first show the path
 * in red and block input, then clears the path, lines and node states after the delay.
 */
package com.jalrotix.SXS.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.jalrotix.SXS.entity.GestureCell;
import com.jalrotix.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PatternLockView extends View {

	/**
	 * False while a failed pattern is shown in red; touches are then consumed but ignored until
	 * ResetTask runs.
	 */
	private boolean enabled = true;

	private List<GestureCell> nodes;

	/**
	 * Finished segments between node pairs. redrawLinks repaints all of them on each move so the
	 * line to the finger can be erased.
	 */
	private List<Pair<GestureCell, GestureCell>> links;

	/**
	 * Keys are "smaller,larger" node numbers; each value is the node lying between that pair.
	 */
	private Map<String, GestureCell> linkMap;

	private OnPatternListener listener;

	private Paint paint;

	private int downX, downY;

	/**
	 * These offsets centre the square grid along the longer side of the view.
	 */
	private int offsetY = 0, offsetX = 0;

	private GestureCell selectedNode;

	private int cellSize;

	private int viewWidth, viewHeight;

	private int margin = 0;

	private int[] size;

	/**
	 * This is a divisor. A cell's hit box is inset by cellSize / padding on every side.
	 */
	private int padding = 6;

	/**
	 * Cleared only by ResetTask, so a new attempt keeps appending to the old path until a reset
	 * runs.
	 */
	private StringBuilder path;

	private Canvas canvas;

	private Bitmap bitmap;

	private String expectedPattern;

	private boolean verifyMode;

	/**
	 * Returns the view to its start state: empty path, no lines, every node in state 0, and
	 * touches enabled again.
	 */
	final class ResetTask implements Runnable {
		@Override
		public void run() {
			path = new StringBuilder();
			links.clear();

			redrawLinks();

			Iterator<GestureCell> iter = nodes.iterator();
			while (iter.hasNext()) {
				GestureCell node = iter.next();
				node.setState(0);
			}

			invalidate();

			enabled = true;
		}
	}

	public PatternLockView(Context context, List<GestureCell> nodes,
			boolean unlock, String pattern, OnPatternListener listener) {
		super(context);

		size = AppUtils.getScreenSize(context);

		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		canvas = new Canvas();
		// The bitmap is square, using the larger value from getScreenSize for both sides. Lines
		// drawn outside it are clipped.
		int side = Math.max(size[0], size[1]);
		bitmap = Bitmap.createBitmap(side, side,
				Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
		paint.setColor(Color.rgb(255, 255, 255));
		paint.setAntiAlias(true);

		this.nodes = nodes;
		links = new ArrayList<Pair<GestureCell, GestureCell>>();

		// findNodeById searches this.nodes, so this call must come after nodes is assigned.
		initLinkMap();

		this.listener = listener;
		verifyMode = unlock;
		path = new StringBuilder();
		expectedPattern = pattern;
	}

	/*
	 * Find the *node* with the given ID.
	 */
	private GestureCell findNodeById(int id) {
		GestureCell node = null;
		Iterator<GestureCell> iter = nodes.iterator();
		while (iter.hasNext()) {
			node = iter.next();
			if (node.getNumber() == id) {
				return node;
			}
		}
		return null;
	}

	/*
	 * Find the *node* where the cordinate lies in .
	 */
	private GestureCell findNodeAt(int x, int y) {
		// Bounds are half-open: x equal to getRightX() misses the node. A point in a gap between
		// hit boxes returns null.
		GestureCell node = null;
		Iterator<GestureCell> iter = nodes.iterator();
		while (iter.hasNext()) {
			node = iter.next();
			int nodeX = node.getLeftX();
			int nodeY = node.getTopY();
			if (x >= nodeX && x < node.getRightX() && y >= nodeY
					&& y < node.getBottomY())
				return node;
		}
		return null;
	}

	/*
	 * Find the *node* which is in the middle of node1 and node2, if they can be
	 * linearly connected.
	 */
	private GestureCell findMiddleNode(GestureCell node1, GestureCell node2) {
		int x = node1.getNumber();
		int y = node2.getNumber();
		String key;
		// The key puts the smaller number first, so either direction matches: nodes 9 and 1 give
		// "1,9", which returns the node numbered 5.
		if (x < y) {
			key = String.valueOf(x) + "," + String.valueOf(y);
		} else {
			key = String.valueOf(y) + "," + String.valueOf(x);
		}
		GestureCell node = linkMap.get(key);
		return node;
	}

	private void initLinkMap() {
		linkMap = new HashMap<String, GestureCell>();
		// A value is null if no node has that number, and findMiddleNode then treats the pair as
		// directly connected.
		linkMap.put("1,3", findNodeById(2));
		linkMap.put("1,7", findNodeById(4));
		linkMap.put("1,9", findNodeById(5));
		linkMap.put("2,8", findNodeById(5));
		linkMap.put("3,7", findNodeById(5));
		linkMap.put("3,9", findNodeById(6));
		linkMap.put("4,6", findNodeById(5));
		linkMap.put("7,9", findNodeById(8));
	}

	/*
	 * Clear the canvas bitmap and draw ready-made lines on the bitmap.
	 */
	private void redrawLinks() {
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		Iterator<Pair<GestureCell, GestureCell>> iter = links.iterator();
		while (iter.hasNext()) {
			Pair<GestureCell, GestureCell> p = (Pair<GestureCell, GestureCell>) iter
					.next();
			canvas.drawLine(p.first.getCenterX(), p.first.getCenterY(),
					p.second.getCenterX(), p.second.getCenterY(), paint);
		}
	}

	/*
	 * Redraw the lines in red and mark their nodes with state 2.
	 */
	private void highlightLinks() {
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		// The red colour stays on the shared paint until onTouchEvent sets it back to white.
		paint.setColor(Color.rgb(154, 7, 21));
		Iterator<Pair<GestureCell, GestureCell>> iter = links.iterator();
		while (iter.hasNext()) {
			Pair<GestureCell, GestureCell> p = (Pair<GestureCell, GestureCell>) iter
					.next();
			p.first.setState(2);
			p.second.setState(2);
			canvas.drawLine(p.first.getCenterX(), p.first.getCenterY(),
					p.second.getCenterX(), p.second.getCenterY(), paint);
		}
		invalidate();
	}

	public void resetDelayed(long period) {
		// With a period of 0 or less nothing is highlighted and input stays enabled; the reset is
		// still posted.
		if (period > 0) {
			enabled = false;
			highlightLinks();
		}

		Handler handler = new Handler();
		handler.postDelayed(new ResetTask(), period);
	}

	@Override
	protected void onDraw(Canvas c) {
		c.drawBitmap(bitmap, 0, 0, null);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		viewWidth = getWidth();
		viewHeight = getHeight();

		offsetY = 0;
		offsetX = 0;
		// Example: a 1080×1920 view gives offsetY = 420, cellSize = 324 and margin = 54.
		if (viewWidth < viewHeight) {
			offsetY = (int) ((viewHeight - viewWidth) * 1.0 / 2);
			cellSize = (int) (viewWidth * 0.9 / 3);
			margin = (int) (viewWidth * 0.05);
		} else if (viewWidth > viewHeight) {
			offsetX = (int) ((viewWidth - viewHeight) * 1.0 / 2);
			cellSize = (int) (viewHeight * 0.9 / 3);
			margin = (int) (viewHeight * 0.05);
		} else {
			margin = (int) (viewWidth * 0.05);
			cellSize = (int) (viewWidth * 0.9 / 3);
		}

		// Nodes are laid out by list index in row-major order, three per row. With the numbers
		// above, i = 4 gets left 54+324+54 = 432, right 54+324+324-54 = 648 and top 54+420+324+54
		// = 852.
		for (int i = 0, end = nodes.size(); i < end; i++) {
			int r1 = i / 3, r2 = i % 3;
			nodes.get(i).setLeftX(
					margin + offsetX + r2 * cellSize + cellSize
							/ padding);
			nodes.get(i).setTopY(
					margin + offsetY + r1 * cellSize + cellSize
							/ padding);
			nodes.get(i).setRightX(
					margin + offsetX + r2 * cellSize + cellSize
							- cellSize/ padding);
			nodes.get(i).setBottomY(
					margin + offsetY + r1 * cellSize + cellSize
							- cellSize/ padding);
			nodes.get(i).calculateCenter();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enabled) {
			return true;
		}

		GestureCell node;
		// This restores white after highlightLinks has switched the paint to red.
		paint.setColor(Color.rgb(255, 255, 255));

		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN://手指按下

			downX = (int) event.getX();
			downY = (int) event.getY();

			// A press between nodes leaves selectedNode null, and the first node the finger enters
			// during ACTION_MOVE becomes the start.
			selectedNode = findNodeAt(downX, downY);
			if (selectedNode != null) {
				selectedNode.setState(1);
				path.append(selectedNode.getNumber());
			}
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE: {

			int moveX = (int) event.getX();
			int moveY = (int) event.getY();

			// Repainting the saved lines wipes the previous move's line to the finger before a new
			// one is drawn.
			redrawLinks();

			node = findNodeAt(moveX, moveY);

			if (selectedNode != null || node != null) {
				if (selectedNode == null) {
					selectedNode = node;
					selectedNode.setState(1);
					path.append(selectedNode.getNumber());
				}
				// A node already in state 1 is never added again; in that case only a line to the
				// finger is drawn.
				if (node == null || selectedNode.equals(node)
						|| 1 == node.getState()) {
					canvas.drawLine(selectedNode.getCenterX(), selectedNode.getCenterY(),
							event.getX(), event.getY(), paint);
				} else {
					canvas.drawLine(selectedNode.getCenterX(), selectedNode.getCenterY(),
							node.getCenterX(), node.getCenterY(), paint);

					node.setState(1);
					GestureCell center = findMiddleNode(selectedNode, node);
					// An unselected node between the two is inserted: going from 1 to 3 appends
					// "2" and then "3", and stores two segments.
					if (center != null && 1 != center.getState()) {
						Pair<GestureCell, GestureCell> p1 = new Pair<GestureCell, GestureCell>(
								selectedNode, center);
						links.add(p1);
						path.append(center.getNumber());

						Pair<GestureCell, GestureCell> p2 = new Pair<GestureCell, GestureCell>(
								center, node);
						links.add(p2);
						path.append(node.getNumber());

						center.setState(1);
						selectedNode = node;
					} else {
						Pair<GestureCell, GestureCell> p = new Pair<GestureCell, GestureCell>(
								selectedNode, node);
						links.add(p);
						path.append(node.getNumber());
						selectedNode = node;
					}
				}

				invalidate();
			}

			break;
		}

		case MotionEvent.ACTION_UP: {
			if (verifyMode) {
				// This is an exact string match of node numbers in the order they were visited.
				if (expectedPattern.equals(path.toString()))
					listener.onVerifySuccess();
				else
					listener.onVerifyFailed();
			} else {
				listener.onPatternComplete(path.toString());
			}
			break;
		}

		}

		return true;
	}

	public interface OnPatternListener {
		void onVerifySuccess();

		void onVerifyFailed();

		void onPatternComplete(String pattern);
	}

	public void setVerify(boolean unlock) {
		verifyMode = unlock;
	}

}
