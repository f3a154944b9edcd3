/*
 * Content view built from a layout resource that always reports being at the top. As a result,
 * downward pulls are never cancelled because of content position, while upward pulls stay blocked
 * by the inherited isAtBottom.
 */
package com.jalrotix.SXS.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;

public class SXSRefreshContentView extends RefreshContentView {
    public SXSRefreshContentView(Context context, int res) {
        super(context, res);
    }

    public SXSRefreshContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isAtTop() {
        return true;
    }

    @Override
    public void initContent() {
        super.initContent();
    }
}
