package com.pridavio.common.aop;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * 防止重复点击：a call within value() ms of the last run of the same method on the same object
 * is dropped.
 */
@Aspect
public class BackpressureClickAspect {

    /**
     * Last run of each annotated method on each object.
     */
    private final Map<String, Long> mLastClickTimes = new HashMap<>();

    @Pointcut("execution(@com.pridavio.common.aop.BackpressureClick * *(..))")
    public void methodAnnotated() {
    }

    @Around("methodAnnotated()")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        BackpressureClick click = ((MethodSignature) joinPoint.getSignature()).getMethod().getAnnotation(BackpressureClick.class);
        String key = joinPoint.getSignature().toLongString() + "@" + System.identityHashCode(joinPoint.getThis());
        Long last = mLastClickTimes.get(key);
        long now = System.currentTimeMillis();
        if (last != null && now - last < click.value()) {
            return;
        }
        mLastClickTimes.put(key, now);
        joinPoint.proceed();
    }
}
