package com.go.livewallpaper.christmastree;

import android.service.wallpaper.WallpaperService;

/**
 * Live wallpaper service that creates the Christmas tree engine.
 */
public class ChristmasTreeWallpaperService extends WallpaperService {

	/**
	 * Holds the most recently created engine; each onCreateEngine call replaces it.
	 */
	public static ChristmasTreeEngine engine = null;
	/**
	 * Set by the engine from preferences each time it becomes visible, and read by sprites while
	 * drawing.
	 */
	public static boolean showLights;
	public static boolean showSmoke;

	@Override
    public Engine onCreateEngine() {
        engine = new ChristmasTreeEngine(this); 
		return engine;
    }

}
