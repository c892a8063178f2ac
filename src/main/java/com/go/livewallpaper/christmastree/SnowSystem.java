package com.go.livewallpaper.christmastree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.Random;

/**
 * Falling snow: each frame every flake moves down, and a flake that left the bottom comes back
 * at the top at a random x.
 */
public class SnowSystem {
	private final Bitmap flake;
	private final Random random = new Random();
	private float[] flakeX = new float[0], flakeY = new float[0];
	/**
	 * Each flake falls at the fall speed times its own factor, between 0.5 and 1.5.
	 */
	private float[] speedFactor = new float[0];
	private float fallSpeed = 3;
	private int width, height;

	public SnowSystem(Context context, Bitmap flake) {
		this.flake = flake;
		// The display's size until the first canvas gives the real bounds.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	/**
	 * Keeps the flakes there are, up to count, and places new ones at random.
	 */
	public void setFlakeCount(int count) {
		int old = Math.min(count, flakeX.length);
		flakeX = Arrays.copyOf(flakeX, count);
		flakeY = Arrays.copyOf(flakeY, count);
		speedFactor = Arrays.copyOf(speedFactor, count);
		for (int i = old; i < count; i++) {
			flakeX[i] = random.nextFloat() * width;
			flakeY[i] = random.nextFloat() * height;
			speedFactor[i] = 0.5f + random.nextFloat();
		}
	}

	public void setFallSpeed(int speed) {
		fallSpeed = speed;
	}

	public void draw(Canvas c) {
		width = c.getWidth();
		height = c.getHeight();
		for (int i = 0; i < flakeX.length; i++) {
			flakeY[i] += fallSpeed * speedFactor[i];
			if (flakeY[i] > height) {
				flakeY[i] = -flake.getHeight();
				flakeX[i] = random.nextFloat() * width;
			}
			c.drawBitmap(flake, flakeX[i], flakeY[i], null);
		}
	}
}
