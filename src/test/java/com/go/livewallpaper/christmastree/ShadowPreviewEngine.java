package com.go.livewallpaper.christmastree;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for the wallpaper host's answer to isPreview(): an engine made by
 * onCreateEngine() in a test has no wallpaper connection.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowPreviewEngine {
	static boolean preview;

	@Implementation
	protected boolean isPreview() {
		return preview;
	}
}
