/*
 * Finds out which process of the app the code runs in. getProcessSuffix matches the current pid
 * against the package's running processes and reduces the name to a short label. getProcessName
 * tries a chain of sources in turn and falls through to the next whenever one throws.
 * SessionTracker stores the full name as the proc parameter of its on_time events.
 */
package app.analytics;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils {

    /**
     * Example with package com.x: process com.x gives "main" and com.x:push gives "push". A
     * process that only shares the prefix without a colon, or no match at all, gives "unknow". A
     * failing system call is caught and ends the same way.
     */
    public static String getProcessSuffix(Context ctx) {
        try {
            ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            int mCurPid = Process.myPid();
            String packageName = ctx.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == mCurPid && appProcess.processName.startsWith(packageName)) {
                    if (packageName.equals(appProcess.processName)) {
                        return "main";
                    }
                    String[] parts = appProcess.processName.split(":");
                    if (parts.length > 1) {
                        return parts[parts.length - 1];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknow";
    }


    public static String getProcessName(Context context) {
        // From Android 9 the platform call answers directly and no fallback is tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // Below Android 9, reflection on ActivityThread is tried first. API 18 and later use
        // currentProcessName, and older versions only offer the package name. A null returned by
        // the invoke is passed back as is rather than falling through.
        try {
            @SuppressLint("PrivateApi")
            Class activityThread = Class.forName("android.app.ActivityThread");
            @SuppressLint("DiscouragedPrivateApi")
            Method method;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                method = activityThread.getDeclaredMethod("currentProcessName");
            } else {method = activityThread.getDeclaredMethod("currentPackageName");
            }
            return (String) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int pid = Process.myPid();
        BufferedReader reader = null;
        try {
            // ISO-8859-1 maps every byte to one char, so reading cannot fail on encoding.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/cmdline"), "iso-8859-1"));
            int c;
            StringBuilder name = new StringBuilder();
            // read returns 0 at the NUL that ends the process name in cmdline and -1 at end of
            // file. Both stop the loop, so only the first argument is kept.
            while ((c = reader.read()) > 0) {
                name.append((char) c);
            }
            return name.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Last resort: the ActivityManager entry with this pid, or an empty string if the list is
        // null or has no match.
        String processName = "";
        ActivityManager manager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        if (runningApps == null) {
            return processName;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningApps) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }
}
