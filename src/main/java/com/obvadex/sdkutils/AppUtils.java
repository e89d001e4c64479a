package com.obvadex.sdkutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvadex.b.Base64Encode;

import org.json.JSONArray;

import java.util.List;

/**
 * The device's network state, its installed apps and its MAC-based id.
 */
public class AppUtils {
    private static AppUtils instance;

    public static synchronized AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The package names of the apps the user installed, as a Base64 JSON array.
     */
    public String getMyAllApps(Context context) {
        JSONArray apps = new JSONArray();
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.put(info.packageName);
            }
        }
        return Base64Encode.encode(apps.toString().getBytes());
    }

    /**
     * The MD5 of the device's MAC address.
     */
    public String getMacId(Context context) {
        return MD5.getMD5(PhoneInfoUtils.getMac(context).getBytes());
    }
}
