/*
 * Stand-in for the QQ SDK's com.tencent.tauth.UiError (not served by a public registry): why a
 * share failed.
 */
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
    public String errorDetail;

    public UiError(String errorMessage, String errorDetail) {
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
