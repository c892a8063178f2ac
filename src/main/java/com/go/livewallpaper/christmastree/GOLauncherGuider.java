/*
 * Shows a guide screen inviting the user to get the launcher, but only when the launcher is
 * missing and no_more is false; otherwise it opens HowToActivity and finishes. The checkbox sets
 * noMore, and both buttons write it to no_more, which this activity and the engine's preview check
 * read. The download button starts LauncherDownloader. The got-it button opens HowToActivity
 * unless the guider was started from the wallpaper preview. Both buttons end through finishGuider,
 * which recycles the content view.
 */
package com.go.livewallpaper.christmastree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.go.livewallpaper.downloadGL.LauncherChecker;
import com.go.livewallpaper.downloadGL.LauncherDownloader;
import com.go.livewallpaper.guide.GuideConfig;
import com.go.livewallpaper.guide.PreviewData;
import com.go.livewallpaper.guide.ThemeContentView;

public class GOLauncherGuider extends Activity implements View.OnClickListener {

	/**
	 * Public and static, so it keeps the density measured by the most recent guider.
	 */
	public static float density = 1;
	
	private LayoutInflater inflater = null;
	private ThemeContentView contentView = null;
	private PreviewData previewsHolder = null;
	private boolean launched = false;

	private Button downloadButton = null;
	private Button gotItButton = null;
	private CheckBox showAgainCheckBox = null;
	
	private RelativeLayout guideLayout = null;
	
	private final String launcherPackage = LauncherChecker.LAUNCHER_PACKAGE;
	private LauncherDownloader downloader = null;
	
	private SharedPreferences prefs = null;
	
	private boolean noMore = false;
	/**
	 * Read from the isSetting extra, which the engine sets when it opens this guider from the
	 * wallpaper preview.
	 */
	private boolean fromSetting = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromSetting = getIntent().getBooleanExtra("isSetting", false);
		
		SharedPreferences preference = getSharedPreferences("com.go.livewallpaper", Context.MODE_PRIVATE);
		boolean isAlreadyPromoteGoTheme = preference.getBoolean("no_more", false);//判断是否弹出过推荐看go主题
		
		
		// The guide layout, its listeners and the preview names are set up only on this path, so
		// contentView stays null on the else path.
		if (!LauncherChecker.isLauncherInstalled(GOLauncherGuider.this) && !isAlreadyPromoteGoTheme) {
			initDisplayMetrics();
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = (ThemeContentView) inflater.inflate(R.layout.golauncher_guider, null);
			setContentView(contentView);
			
			downloadButton = findViewById(R.id.download_gl);
			downloadButton.setOnClickListener(GOLauncherGuider.this);
			gotItButton = findViewById(R.id.gotit);
			gotItButton.setOnClickListener(GOLauncherGuider.this);
			showAgainCheckBox = findViewById(R.id.showagain);
			showAgainCheckBox.setOnClickListener(GOLauncherGuider.this);
			
			// loadPreviews always returns true here, so the preview data is always handed to the
			// view.
			if (loadPreviews()) {
				contentView.setPreviewData(previewsHolder);
			}
		}
		else {
			Intent intent = new Intent(GOLauncherGuider.this, HowToActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finishGuider();
		}
	}
	
	private void initDisplayMetrics() {
		density = getResources().getDisplayMetrics().density;
		Display display = getWindowManager().getDefaultDisplay();
		// The comparison is strict, so a square display counts as landscape.
		GuideConfig.isPortrait = display.getWidth() < display.getHeight();
	}
	
	private boolean loadPreviews() {
		previewsHolder = new PreviewData();
		previewsHolder.setPreviewNames(getResources().getStringArray(R.array.launcher_previews));
		return true;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    	if (contentView != null) {
    		// contentView is null after the HowToActivity branch of onCreate or after
    		// finishGuider, hence the check.
    		contentView.changeOrientation(newConfig.orientation, previewsHolder);
    	}
	}

	@Override
	public void onClick(View view) {
		
		if (view == downloadButton) {
			SharedPreferences preference = getSharedPreferences("com.go.livewallpaper", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preference.edit();
			// noMore starts false and changes only with the checkbox, so a user who never touches
			// it stores false.
			edit.putBoolean("no_more", noMore);
			edit.commit();
			
			downloader = new LauncherDownloader(GOLauncherGuider.this);
			downloader.download();
			finishGuider();
		}
		else if (view == gotItButton) {
			SharedPreferences preference = getSharedPreferences("com.go.livewallpaper", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preference.edit();
			edit.putBoolean("no_more", noMore);
			edit.commit();
			// When started from the wallpaper preview, the guider only finishes instead of opening
			// HowToActivity.
			if (!fromSetting) {
				Intent intent = new Intent(GOLauncherGuider.this, HowToActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			finishGuider();
		}
		else if (view == showAgainCheckBox) {
			noMore = showAgainCheckBox.isChecked();
		}
	}
	public void finishGuider(){
		// Recycles the view once and clears the field, so later calls and onConfigurationChanged
		// skip it.
		if (contentView != null) {
			contentView.recycle();
		}
		contentView = null;
		finish();
	}
}
