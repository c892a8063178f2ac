package com.go.livewallpaper.downloadGL;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the launcher app is installed on the device.
 */
public class LauncherChecker {
	public static final String LAUNCHER_PACKAGE = "com.gau.go.launcherex";

	public static boolean isLauncherInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(LAUNCHER_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
