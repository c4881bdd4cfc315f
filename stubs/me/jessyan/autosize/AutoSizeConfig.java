/*
 * Stand-in for AndroidAutoSize's AutoSizeConfig (not served by any registry here): only what this
 * project calls, written from its callers. The screen width is the display's width in px; the design
 * width is the app's manifest meta-data design_width_in_dp.
 */
package me.jessyan.autosize;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

public class AutoSizeConfig {

    private static final String KEY_DESIGN_WIDTH_IN_DP = "design_width_in_dp";
    private static final AutoSizeConfig sInstance = new AutoSizeConfig();

    public static AutoSizeConfig getInstance() {
        return sInstance;
    }

    public int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public int getDesignWidthInDp() {
        try {
            ApplicationInfo info = Utils.getApp().getPackageManager()
                    .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(KEY_DESIGN_WIDTH_IN_DP);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
