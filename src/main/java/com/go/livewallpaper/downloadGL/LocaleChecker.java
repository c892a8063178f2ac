package com.go.livewallpaper.downloadGL;

import android.content.Context;

/**
 * Tells whether the configured locale is Chinese.
 */
public class LocaleChecker {
	public static boolean isChinese(Context context) {
		return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
	}
}
