package com.go.livewallpaper.christmastree;

import android.content.Intent;

import com.go.livewallpaper.downloadGL.LauncherChecker;

/**
 * Checks every second whether the launcher has been installed. Once it is, it asks the launcher
 * to hide this app's icon and closes MyThemes. Stops when the screen is finishing.
 */
class HideIconThread extends Thread {
	private static final long CHECK_INTERVAL = 1000;
	private final MyThemes themes;

	HideIconThread(MyThemes themes) {
		this.themes = themes;
	}

	@Override
	public void run() {
		while (!themes.isFinishing()) {
			if (LauncherChecker.isLauncherInstalled(themes)) {
				themes.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent("com.go.livewallpaper.action.hide_theme_icon");
						intent.putExtra("isKillProcess", false);
						intent.putExtra("thisPkgName", themes.getPackageName());
						themes.sendBroadcast(intent);
						themes.close();
					}
				});
				return;
			}
			try {
				sleep(CHECK_INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
