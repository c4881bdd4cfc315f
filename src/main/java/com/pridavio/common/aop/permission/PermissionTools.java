/*
 * Keeps one shared instance holding a bound Context, the permissions still missing and one pending
 * CallBack. Callers chain bind, permission, call, then excute. excute either runs the callback at
 * once with null data or starts a system request. The system result must then reach
 * onRequestPermissionsResult, which builds Resultful entries, invokes the callback once and clears
 * it. The state is shared, so a new chain started before a result arrives replaces the missing
 * list and the pending callback.
 */
package com.pridavio.common.aop.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装的权限工具类，支持权限判断和申请以及申请结果处理
 */
public class PermissionTools {

    /**
     * 相机权限
     */
    public static final String CHECK_CAMERA = Manifest.permission.CAMERA;

    /**
     * 读取设备状态权限
     */
    public static final String CHECK_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    /**
     * 位置权限
     */
    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * 文档权限
     */
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String REQUEST_INSTALL_PACKAGES = Manifest.permission.REQUEST_INSTALL_PACKAGES;

    /**
     * READ_EXTERNAL_STORAGE
     */
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;


    public static final String CHECK_READ_CALL_LOG = android.Manifest.permission.READ_CALL_LOG;
    /**
     * 读通讯录权限
     */
    public static final String CHECK_READ_CONTACTS = Manifest.permission.READ_CONTACTS;

    public static final String CHECK_WRITE_CONTACTS = Manifest.permission.WRITE_CONTACTS;
    public static final String CHECK_SYSTEM_ALERT_WINDOW = android.Manifest.permission.SYSTEM_ALERT_WINDOW;
    public static final String CHECK_WRITE_SETTINGS = android.Manifest.permission.WRITE_SETTINGS;
    /**
     * 获取账户信息权限
     */
    public static final String CHECK_GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;

    /**
     * 读短信权限
     */
    public static final String CHECK_READ_SMS = Manifest.permission.READ_SMS;

    /**
     * 发短信权限
     */
    public static final String CHECK_SEND_SMS = Manifest.permission.SEND_SMS;


    public static final String CHECK_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;

    /**
     * Fixed code passed with every request; the result handler does not compare it.
     */
    private static final int PERMISSION_REQUEST_CODE = 10000;
    private CallBack callBack;
    /**
     * Created lazily on the first getInstance call and then reused by every caller.
     */
    private static PermissionTools permissionUtils;
    // 上下文
    private Context mContext;


    public static PermissionTools getInstance() {
        if (permissionUtils == null)
            permissionUtils = new PermissionTools();
        return permissionUtils;
    }

    /**
     * The bound Context must be an Activity if excute needs to request permissions, because it is
     * cast for ActivityCompat.requestPermissions.
     */
    public PermissionTools bind(Context mContext) {
        this.mContext = mContext;
        return this;
    }


    /**
     * Drops the Context reference once a result arrives, so the activity is not kept beyond the
     * request.
     */
    private void destroyContext() {
        if (mContext != null) {
            mContext = null;
        }
    }

    /**
     * Needs a bound Context; it is meant to be called after bind.
     */
    public boolean checkPermission(String permission) {
        boolean hasPermission = (ContextCompat.checkSelfPermission(mContext, permission)
                == PackageManager.PERMISSION_GRANTED);
        return hasPermission;
    }


    /**
     * Permissions from the latest permission call that are not yet granted.
     */
    ArrayList<String> pers = new ArrayList<String>();

    /**
     * 针对activity或fragment的需要权限申请的操作，需要提前启动的权限
     */
    public PermissionTools permission(String... permissions) {
        // Cleared first so the list reflects only this call. For example, asking for camera and
        // record audio with camera already granted leaves only record audio.
        pers.clear();
        //申请权限
        for (String per : permissions) {
            if (!checkPermission(per)) {
                pers.add(per);
            }
        }
        return this;
    }

    /**
     * 针对需要权限的操作，最后调用
     */
    public PermissionTools call(CallBack callBack) {

        // Replaces any callback still pending from an earlier chain.
        this.callBack = callBack;
        return this;
    }

    /**
     * 无权限申请，表明直接可以执行
     */
    public void excute() {
        try {
            int length = pers.size();
            // With anything missing, the callback is kept until onRequestPermissionsResult
            // delivers the outcome.
            if (length != 0) {
                String[] reqPer = pers.toArray(new String[length]);
                //申请权限
                ActivityCompat.requestPermissions((Activity) mContext, reqPer, PERMISSION_REQUEST_CODE);
            } else {
                if (null != callBack) {
                    callBack.onAction();
                    // Cleared after running so the same callback cannot fire a second time.
                    callBack = null;
                }
            }
        } catch (Throwable e) {
            // Any throwable, including one from the callback or the proceeding method, is logged
            // here and not rethrown.
            Log.d("请求权限", e.toString());
        }
    }

    /**
     * One list reused across results and cleared on each one; the callback receives this same
     * instance.
     */
    List<Resultful> list = new ArrayList<Resultful>();

    /**
     * 处理权限结果
     */
    public void onRequestPermissionsResult(String permissions[], int[] grantResults) {
        try {
            list.clear();
            // The Context is released even when no callback is pending.
            destroyContext();

            if (callBack == null)
                return;
            if (permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    // Stops at the shorter of the two arrays, so arrays of different lengths never
                    // index past grantResults.
                    if (i == grantResults.length) {
                        break;
                    }
                    list.add(new Resultful(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
                }
                callBack.onAction(list);
            } else {
                // An empty permissions array calls onAction(), which passes null data.
                // ApplyResultTools.mapping2 then returns empty, so PermissionProxyAspect proceeds.
                callBack.onAction();
            }
            callBack = null;
        } catch (Throwable e) {

        }
    }


}
