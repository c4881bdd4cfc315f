/*
 * An immutable pair of a code and an allow flag, both set once in the constructor and only read
 * afterwards.
 */
package com.pridavio.common.aop.permission;

/**
 * 单个权限的申请结果
 */
public class Resultful {

    private final String code;
    private final boolean allow;

    public Resultful(String code, boolean allow) {
        this.code = code;
        this.allow = allow;
    }

    public String getCode() {
        return code;
    }

    public boolean isAllow() {
        return allow;
    }
}
