package com.pridavio.common.vm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description 子Fragment的ViewModel的范围
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface PartRangeType {
    /**
     * 控制子Fragment的ViewModel的范围
     *
     * @return String[]
     */
    String[] partVM();
}
