/*
 * Runtime annotation on a method that lists the permissions to request before it runs, and how a
 * denial is reported.
 */
package com.pridavio.common.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 执行方法前申请所需权限
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionProxy {
    /**
     * Denial is shown as a short toast; this is the default errorType.
     */
    int TOAST_ERROR = 1;
    int DIALOG_ERROR = 2;


    String[] request();
    int errorType() default TOAST_ERROR;


}
