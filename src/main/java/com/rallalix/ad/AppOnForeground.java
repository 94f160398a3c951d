/*
 * Tracks whether the app has moved between foreground and background, using one static flag.
 * isAppOnForeground scans the running processes for the one whose name equals the package name and
 * that has foreground importance. onStop clears the flag only when that check fails. onResume,
 * when the flag is clear, starts the target activity and sets the flag. The flag starts false, so
 * the first onResume also starts the target.
 */
package com.rallalix.ad;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

/**
 * 获取程序的前后台切换
 * 
 **/
public class AppOnForeground {
	
	/**
	 * Static, so it is shared by every activity that calls onStop and onResume.
	 */
	private  static boolean isActive=false;
    /**
     * 判断程序是在前台还是后台
     * 
     * @param context
     */
    public static boolean isAppOnForeground(Activity context) {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) context
                .getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();

        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list counts as background.
        if (appProcesses == null)
            return false;
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
   
    /**
     * 应用切后台
     * 
     * @param context
     */
    public static void onStop(Activity context) {
        if (!isAppOnForeground(context)) {
            Log.i("TAG", "app \u6769\u6d98\u53c6\u935a\u5ea1\u5f74 --");
        	isActive=false;
        	System.out.println("322--houtai");

        }
    }
    /**
     * 应用切前台
     * 
     * @param context
     */
    public static void onResume(Activity context, Class<? extends Activity> targetActivityClass) {
        // Example: onStop runs while the app is in the background, so the flag becomes false. The
        // next onResume starts targetActivityClass once and sets the flag to true, and later
        // resumes do nothing until another onStop finds the app in the background.
        if (!isActive) {
            // 从后台返回
        	if(targetActivityClass!=null){
        		
        		Intent mainIntent = new Intent();
        		mainIntent.setClass(context, targetActivityClass);
        		context.startActivity(mainIntent);
        	}
        	isActive=true;
        }
    }
}
