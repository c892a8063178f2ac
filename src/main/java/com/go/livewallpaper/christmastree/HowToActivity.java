/*
 * Opens the system live wallpaper chooser when some activity can handle it, and shows a toast
 * either way. If the launcher is installed, it broadcasts the hide-icon action. It has no layout
 * and finishes within onCreate.
 */
package com.go.livewallpaper.christmastree;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.go.livewallpaper.downloadGL.LauncherChecker;

import java.util.List;

public class HowToActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets isSecond before opening the chooser; the engine's next preview then skips the
		// guider once and resets the flag.
		if (hasActivityFor(this, WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)) {
			SharedPreferences preference = getSharedPreferences("com.go.livewallpaper", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preference.edit();
			edit.putBoolean("isSecond", true);
			edit.commit();
			startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
			Toast.makeText(this, R.string.howto_ok, Toast.LENGTH_LONG).show();

		}
		else {
			Toast.makeText(this, R.string.howto_nosupport, Toast.LENGTH_LONG).show();
		}
		// Unlike the engine's broadcast, this one carries no extras.
		if (LauncherChecker.isLauncherInstalled(HowToActivity.this)) {
			Intent hideIntent = new Intent();
			hideIntent.setAction("com.go.livewallpaper.action.hide_theme_icon");
			sendBroadcast(hideIntent);
		}
		finish();
	}

	/**
	 * Queries only activities matching MATCH_DEFAULT_ONLY; an empty result means the action is
	 * unsupported and returns false.
	 */
	private boolean hasActivityFor(Context context, String action) {
        Intent intent = new Intent(action);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
}
