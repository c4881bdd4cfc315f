/*
 * Wraps each method carrying PermissionProxy so that it runs only once the listed permissions are
 * granted. The advice takes a Context from the method's arguments and drives the PermissionTools
 * singleton through bind, permission, call and excute. The callback either proceeds with the
 * original call or reports the denied permissions as a toast or dialog. If every permission is
 * already granted, the callback runs at once. Otherwise it runs later, when the activity forwards
 * the system result to PermissionTools, which BaseActivity does.
 */
package com.pridavio.common.aop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.pridavio.common.R;
import com.pridavio.common.aop.permission.ApplyResultTools;
import com.pridavio.common.aop.permission.CallBack;
import com.pridavio.common.aop.permission.PermissionTools;
import com.pridavio.common.aop.permission.Resultful;
import com.pridavio.common.widget.dialog.ConfirmDialog;

import java.lang.reflect.Method;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class PermissionProxyAspect {


    @Pointcut("execution(@com.pridavio.common.aop.PermissionProxy * *(..))")
    public void methodAnnotated() {
    }

    @Around("methodAnnotated()")
    public void aroundJoinPoint(final ProceedingJoinPoint joinPoint) throws Throwable {
        Context context = null;
        int length = joinPoint.getArgs().length;
        // Scans the arguments in order and stops at the first Context, View or Fragment, so that
        // argument alone decides the host.
        for (int i = 0; i < length; i++) {
            Object arg = joinPoint.getArgs()[i];
            if (arg instanceof Context) {
                context = (Context) arg;
                break;
            }
            if (arg instanceof View) {
                context = ((View) arg).getContext();
                break;
            }
            if (arg instanceof Fragment) {
                context = ((Fragment) arg).getContext();
                break;
            }
        }
        // When no argument supplies a Context, or a Fragment returns a null context, the wrapped
        // method is skipped without any message.
        if (context == null) {
            return;
        }
        // The found Context must be a FragmentActivity; any other Context type fails this cast. A
        // finishing activity skips the call.
        if (((FragmentActivity) context).isFinishing()) {
            return;
        }
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        Method method = methodSignature.getMethod();
        if (!method.isAnnotationPresent(PermissionProxy.class)) {
            return;
        }
        final PermissionProxy permissions = method.getAnnotation(PermissionProxy.class);
        final Context host = context;

        // bind stores the host in the singleton, and permission keeps only the names not yet
        // granted. call stores this callback, and excute either runs it now with null data or
        // starts the system request.
        PermissionTools.getInstance().bind(context).permission(permissions.request()).call(new CallBack() {
            @Override
            protected void onAction(List<Resultful> data) throws Throwable {
                // mapping2 returns an empty string both for null data, which is the immediate
                // all-granted path, and for a list with no denied entry, so either case proceeds.
                String remind  = ApplyResultTools.mapping2(data);
                if (TextUtils.isEmpty(remind)) {
                    // Runs the original method with its original arguments; for a deferred request
                    // this happens inside the permission-result callback.
                    joinPoint.proceed();
                } else {
                    String tips = Utils.getApp().getString(R.string.permission_denied_tips_formate, remind);
                    // An errorType other than TOAST_ERROR or DIALOG_ERROR reports nothing, and the
                    // method does not run.
                    if (permissions.errorType() == PermissionProxy.TOAST_ERROR) {
                        ToastUtils.showShort(tips);
                    } else if (permissions.errorType() == PermissionProxy.DIALOG_ERROR) {
                        ConfirmDialog dialog = new ConfirmDialog(host, 0.72F).Build();
                        dialog.setMsg(tips);
                        dialog.show();
                    }
                }
            }

        }).excute();

    }


}
