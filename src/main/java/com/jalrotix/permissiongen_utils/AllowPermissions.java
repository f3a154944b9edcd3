/*
 * A runtime-visible annotation for a class, holding the array of permission names to request.
 */
package com.jalrotix.permissiongen_utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AllowPermissions {

 /**
  * 申请一组权限
  * @return 权限组
  */
  String[] value() ;

}
