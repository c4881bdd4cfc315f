package com.pridavio.common.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * 防止重复点击：a call within value() ms of the last one that ran is dropped.
 */
@Aspect
public class BackpressureClickAspect {

    private long mLastClickTime = 0L;

    @Pointcut("execution(@com.pridavio.common.aop.BackpressureClick * *(..))")
    public void methodAnnotated() {
    }

    @Around("methodAnnotated()")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        BackpressureClick click = ((MethodSignature) joinPoint.getSignature()).getMethod().getAnnotation(BackpressureClick.class);
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < click.value()) {
            return;
        }
        mLastClickTime = now;
        joinPoint.proceed();
    }
}
