/*
 * Turns a list of Resultful permission results into readable text naming only the denied entries.
 * mapping writes one line per denied permission, each prefixed with a dash and tab. mapping2 joins
 * the names with commas. Both return an empty string for a null or empty list, or when nothing was
 * denied.
 */
package com.pridavio.common.aop.permission;

import java.util.List;

public class ApplyResultTools {

    public static String mapping(List<Resultful> data) {
        if (null == data || data.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (Resultful r : data) {
            if (!r.isAllow()) {
                // Each entry adds its dash, tab and newline, so a built string is never shorter
                // than three characters.
                sb.append("-\t" + mappingPermission(r));
                sb.append("\n");
            }
        }
        // Removes the trailing newline left by the last entry.
        if (sb.length() > 1) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }

    public static String mapping2(List<Resultful> data) {
        if (null == data || data.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (Resultful r : data) {
            if (!r.isAllow()) {
                // For example, denied camera and record-audio entries give their two names joined
                // by one comma once the last comma is trimmed.
                sb.append(mappingPermission(r));        //示例：表示名称，可修改自己本地显示名称
                sb.append(",");
            }
        }
        if (sb.length() > 1) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }

    /**
     * Matches the entry's code against the permission-name constants in PermissionTools. Names not
     * listed here, such as coarse location or install packages, map to an empty string.
     */
    private static String mappingPermission(Resultful r) {
        switch (r.getCode()) {
            case PermissionTools.CHECK_CAMERA:
                return "相机";
            case PermissionTools.READ_EXTERNAL_STORAGE:
                return "读取外部存储空间";
            case PermissionTools.WRITE_EXTERNAL_STORAGE:
                return "写入外部存储空间";
            case PermissionTools.ACCESS_FINE_LOCATION:
                return "获取定位";
            case PermissionTools.CHECK_READ_PHONE_STATE:
                return "读取设备标识";
            case PermissionTools.CHECK_GET_ACCOUNTS:
                return "获取手机的账户列表";
            case PermissionTools.CHECK_READ_CONTACTS:
                return "读取联系人";
            case PermissionTools.CHECK_READ_SMS:
                return "读取短信";
            case PermissionTools.CHECK_SEND_SMS:
                return "发送短信";
            case PermissionTools.CHECK_RECORD_AUDIO:
                return "录音";

            default:
                break;
        }
        return "";
    }



}
