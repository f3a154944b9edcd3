/*
 * Callback that X5WebView runs when a page's prompt call matches its registered bridge key.
 */
package com.jalrotix.SXS.root;

public abstract class JsBridgeCallback {

	public abstract void invoke();
}
