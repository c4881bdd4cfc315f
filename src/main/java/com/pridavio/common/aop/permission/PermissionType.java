/*
 * Source-only string definition naming the permission labels, which match the text
 * ApplyResultTools.mappingPermission returns. Annotating a String parameter or field with it lets
 * lint flag values outside these constants. Its source retention means nothing of it remains at
 * runtime.
 */
package com.pridavio.common.aop.permission;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({PermissionType.CAMERA, PermissionType.AUDIO, PermissionType.READ_EXTERNAL_STORAGE, PermissionType.WRITE_EXTERNAL_STORAGE
        , PermissionType.LOCATION, PermissionType.READ_PHONE_STATE, PermissionType.GET_ACCOUNTS, PermissionType.READ_CONTACT
        , PermissionType.READ_SMS, PermissionType.SEND_SMS})
@Retention(RetentionPolicy.SOURCE)
public @interface PermissionType {
    String CAMERA = "相机";
    String AUDIO = "录音";
    String READ_EXTERNAL_STORAGE = "读取外部存储空间";
    String WRITE_EXTERNAL_STORAGE = "写入外部存储空间";
    String LOCATION = "获取定位";
    String READ_PHONE_STATE = "读取设备标识";
    String GET_ACCOUNTS = "获取手机的账户列表";
    String READ_CONTACT = "读取联系人";
    String READ_SMS = "读取短信";
    String SEND_SMS = "发送短信";


}
