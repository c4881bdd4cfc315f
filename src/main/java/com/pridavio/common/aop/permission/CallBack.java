/*
 * Result handler whose no-argument onAction forwards null to the list version, which subclasses
 * override.
 */
package com.pridavio.common.aop.permission;

import java.util.List;

/**
 * 封装结果的匿名实现类
 */
public abstract class CallBack {
    /**
     * 申请成功或者部分申请成功
     */
    protected void onAction() throws Throwable {
        onAction(null);
    }

    protected void onAction(List<Resultful> data) throws Throwable {
    }

}
