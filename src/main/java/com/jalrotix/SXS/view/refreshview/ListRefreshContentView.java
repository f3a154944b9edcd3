/*
 * Content view for PullRefreshView that wraps a ListView, found by id inside an inflated layout.
 * It reports whether that list is scrolled fully to its first or last row. PullRefreshView uses
 * these answers to decide when a drag may become a pull. The constructor stores listId before
 * inflating and calling initContent, because initContent looks the list up by that id.
 */
package com.jalrotix.SXS.view.refreshview;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

public class ListRefreshContentView extends RefreshContentView {

    private ListView listView;
    private int listId;

    public ListRefreshContentView(Context context, int contentLayout, int listId) {
        super(context);
        // Must be set before initContent runs; the one-argument super constructor does not call
        // initContent, so this order holds.
        this.listId = listId;
        setContentView(contentLayout);
        this.initContent();
    }

    private boolean isListAtTop(AbsListView listView) {
        Adapter adapter = listView.getAdapter();
        // No adapter or an empty one counts as being at the top, so a pull can start on an empty
        // list.
        if (adapter == null || adapter.isEmpty())
            return true;
        // Only position 0 qualifies; the first visible child's top decides.
        if (listView.getFirstVisiblePosition() == 0) {
            View firstChild = listView.getChildAt(0);
            if (firstChild != null) {
                // The first row must sit at or below the top padding; a row scrolled partly out of
                // view fails.
                return firstChild.getTop() >= listView.getPaddingTop();
            }
        }
        return false;
    }

    private boolean isListAtBottom(AbsListView listView) {
        Adapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty())
            return true;
        // count is the last index, so only the last row qualifies: with 20 rows, a last visible
        // position of 19 passes.
        int count = listView.getCount() - 1;
        int position = listView.getLastVisiblePosition();
        if (position >= count) {
            // Converts the adapter position to a child index: with first visible 12 and last
            // visible 19, the last child is index 7.
            int childIndex = position - listView.getFirstVisiblePosition();
            View lastChild = listView.getChildAt(childIndex);
            if (lastChild != null) {
                // The last row's bottom must fit inside the height minus bottom padding, so a
                // partly hidden last row is not at the bottom.
                return lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
            }
        }
        return false;
    }

    @Override
    public boolean isAtBottom() {
        return isListAtBottom(listView);
    }

    @Override
    public boolean isAtTop() {
        return isListAtTop(listView);
    }

    @Override
    public void initContent() {
        listView = (ListView) this.findViewById(listId);
        // Turns off the list's own edge over-scroll, so the list does not show its own edge effect
        // while this container is pulled.
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
