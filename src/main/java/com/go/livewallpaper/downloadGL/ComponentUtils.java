package com.go.livewallpaper.downloadGL;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Switches the app's own components on, and records whether the wallpaper is drawing.
 */
public class ComponentUtils {
	/**
	 * True while the wallpaper engine draws frames.
	 */
	public static boolean wallpaperActive = false;

	public static void enableComponent(Context context, String packageName, String className) {
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(packageName, className),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}
}
