/*
 * Stand-in for the QQ SDK's com.tencent.tauth.IUiListener (not served by a public registry): the
 * callback of a share.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
