/*
 * A runtime-visible method annotation holding the request code of a permission request that
 * succeeded, readable through reflection.
 */
package com.jalrotix.permissiongen_utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionSuccess {
    /**
     * 申请权限成功的请求标示
     * @return 请求值
     */
    int requestCode() ;
}
