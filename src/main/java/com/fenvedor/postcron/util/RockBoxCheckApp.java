package com.fenvedor.postcron.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class RockBoxCheckApp {

    /**
     * Returns true or false if APP is installed in the cellphone
     * @param context
     * @param appPackageName
     * @return
     */

    public static boolean isAppInstalled(Context context, String appPackageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed.
            // Only a normal return reaches the line that sets installed to true.
            pm.getApplicationInfo(appPackageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
