package com.go.livewallpaper.guide;

/**
 * Layout state of the guide screen.
 */
public class GuideConfig {
	public static boolean isPortrait = true;
}
