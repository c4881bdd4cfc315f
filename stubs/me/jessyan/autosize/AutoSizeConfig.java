/*
 * Stand-in for AndroidAutoSize's AutoSizeConfig (not served by any registry here): only what this
 * project calls, written from its callers. The screen width is the display's width in px; the design
 * width is the app's manifest meta-data design_width_in_dp, read once.
 */
package me.jessyan.autosize;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

public class AutoSizeConfig {

    private static final String KEY_DESIGN_WIDTH_IN_DP = "design_width_in_dp";
    private static final AutoSizeConfig sInstance = new AutoSizeConfig();
    private int mDesignWidthInDp;

    public static AutoSizeConfig getInstance() {
        return sInstance;
    }

    public int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public int getDesignWidthInDp() {
        if (mDesignWidthInDp == 0) {
            try {
                ApplicationInfo info = Utils.getApp().getPackageManager()
                        .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA);
                mDesignWidthInDp = info.metaData == null ? 0 : info.metaData.getInt(KEY_DESIGN_WIDTH_IN_DP);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return mDesignWidthInDp;
    }
}
