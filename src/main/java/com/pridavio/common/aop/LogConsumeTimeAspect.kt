/*
 * Around advice for every method annotated with LogConsumeTime. It reads the annotation's
 * logPrefix, runs the method, and logs the elapsed wall-clock milliseconds under the tag
 * LogConsumeTime, then returns the method's own result.
 */
package com.pridavio.common.aop

import com.pridavio.common.kt.extend.printLog
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut
import org.aspectj.lang.reflect.MethodSignature

// 在连接点进行方法替换
@Aspect
class LogConsumeTimeAspect {

    @Pointcut("execution(@com.pridavio.common.aop.LogConsumeTime * *(..))")
    fun methodAnnotated() {

    }

    @Around("methodAnnotated()")
    fun aroundJoinPoint(joinPoint: ProceedingJoinPoint): Any? {
        val methodSignature = joinPoint.signature as MethodSignature
        val method = methodSignature.method

        // If the resolved method lacks the annotation, the advice returns null without calling
        // proceed, so the method body never runs.
        if (!method.isAnnotationPresent(LogConsumeTime::class.java)) {
            return null
        }

        val logConsumeTime = method.getAnnotation(LogConsumeTime::class.java)
        val logPrefix = logConsumeTime.logPrefix

        val startTime = System.currentTimeMillis()
        val result = joinPoint.proceed()
        val endTime = System.currentTimeMillis()
        printLog("LogConsumeTime", "${logPrefix}消耗时间：${endTime - startTime}")
        return result
    }
}
