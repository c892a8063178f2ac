package com.go.livewallpaper.christmastree;

import android.view.View;

import com.go.livewallpaper.downloadGL.LauncherDownloader;

/**
 * Download button of MyThemes: downloads the launcher, or installs it once downloaded.
 */
class ThemeClickListener implements View.OnClickListener {
	private final MyThemes themes;

	ThemeClickListener(MyThemes themes) {
		this.themes = themes;
	}

	@Override
	public void onClick(View view) {
		themes.downloader = new LauncherDownloader(themes);
		themes.downloader.download();
	}
}
