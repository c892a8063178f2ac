package com.go.livewallpaper.downloadGL;

/**
 * Names shared by the launcher download and the screens that offer it.
 */
public class DownloadConstants {
	/**
	 * Boolean extra: a screen that gets it set to true refreshes its content.
	 */
	public static final String INTENT_RETURN_HOME = "return_home";
	/**
	 * The downloaded launcher package, in the root of external storage.
	 */
	public static final String LAUNCHER_FILE_NAME = "launcher.apk";
	public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
}
