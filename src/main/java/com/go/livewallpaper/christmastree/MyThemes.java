/*
 * Entry activity that sends users who already have the launcher straight to HowToActivity and
 * finishes. Otherwise it shows the launcher layout with a locale-specific image and a download
 * button whose clicks go to ThemeClickListener, and it starts HideIconThread. onDestroy dismisses
 * the dialog, unregisters the receiver, clears the static instance and then ends the whole
 * process.
 */
package com.go.livewallpaper.christmastree;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;

import com.go.livewallpaper.downloadGL.DownloadConstants;
import com.go.livewallpaper.downloadGL.LauncherChecker;
import com.go.livewallpaper.downloadGL.LauncherDownloader;
import com.go.livewallpaper.downloadGL.LocaleChecker;

public class MyThemes extends Activity {
	public static float density = 1;
	public static MyThemes instance = null;
	private ImageView markmanView = null;
	private BroadcastReceiver receiver = null;
	private boolean pendingRefresh = false;
	private ExitDialog loadingDialog = null;
	LauncherDownloader downloader = null;
	
	private final String launcherPackage = LauncherChecker.LAUNCHER_PACKAGE;
	private Button downloadButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!LauncherChecker.isLauncherInstalled(MyThemes.this)) {
			setContentView(R.layout.launcher);
			markmanView = findViewById(R.id.markman);
			// The Chinese image is used when LocaleChecker matches; every other locale gets the
			// English one.
			if (LocaleChecker.isChinese(getApplicationContext())) {
				markmanView.setBackgroundResource(R.drawable.markman_cn);
			}
			else {
				markmanView.setBackgroundResource(R.drawable.markman_en);
			}
			setupDownloadButton();
			new HideIconThread(this).start();
		}
		else {
			Intent intent = new Intent(MyThemes.this, HowToActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (pendingRefresh) {
			refreshThemes();
			pendingRefresh = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		
		if (receiver != null) {
			try {
				// unregisterReceiver throws IllegalArgumentException for a receiver that is not
				// registered; that exception is caught and logged.
				getApplication().unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		instance = null;
		// Kills this app's process after cleanup, so every component running in that process stops
		// as well.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only an intent whose INTENT_RETURN_HOME extra is true triggers refreshThemes.
		if (intent.getBooleanExtra(DownloadConstants.INTENT_RETURN_HOME, false)) {
			refreshThemes();
		}
	}
	
	public void refreshThemes() {
	}

	public void close() {
		finish();
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	}
	
	private void setupDownloadButton() {
		downloadButton = findViewById(R.id.download);
		// findViewById returns null when the layout has no view with that id.
		if(downloadButton != null) {
			downloadButton.setOnClickListener(new ThemeClickListener(MyThemes.this));
			
			// After LauncherDownloader reports a finished download, the button shows the install
			// label instead.
			if(LauncherDownloader.isDownloaded()) {
				downloadButton.setText(getString(R.string.install_button));
			}
		}
	}
}
