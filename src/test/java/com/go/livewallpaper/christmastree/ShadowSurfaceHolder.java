package com.go.livewallpaper.christmastree;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for the wallpaper's surface: lockCanvas() draws on a test bitmap, and each posted
 * canvas counts as a frame.
 */
@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
public class ShadowSurfaceHolder {
	static Bitmap bitmap;
	static int frames;

	@Implementation
	protected Canvas lockCanvas() {
		return bitmap == null ? null : new Canvas(bitmap);
	}

	@Implementation
	protected void unlockCanvasAndPost(Canvas canvas) {
		frames++;
	}
}
