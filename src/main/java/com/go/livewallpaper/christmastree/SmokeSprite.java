package com.go.livewallpaper.christmastree;

import android.graphics.Canvas;

/**
 * Puff of smoke that rises slowly from its start point and starts again, drawn only while
 * showSmoke is set.
 */
public class SmokeSprite extends Sprite {
	private static final float RISE_PER_FRAME = 0.5f;
	private float startY;

	public SmokeSprite() {
		bitmap = BitmapCache.smoke;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		startY = y;
	}

	@Override
	public void draw(Canvas c) {
		if (ChristmasTreeWallpaperService.showSmoke) {
			y -= RISE_PER_FRAME;
			// Starts again once it has risen four times its height.
			if (y < startY - 4 * height)
				y = startY;
			c.drawBitmap(bitmap, x, y, null);
		}
	}
}
