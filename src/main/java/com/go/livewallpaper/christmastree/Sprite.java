package com.go.livewallpaper.christmastree;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Base for sprites: pixel position, bitmap size, and a draw call made every frame.
 */
public abstract class Sprite {

	/*
	 * Note that x and y are set in pixels, not generic values.
	 */
	protected float x, y;
	protected int width, height;

	
	Bitmap bitmap;
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Moves horizontally only; y is unchanged.
	 */
	public void shiftX(float dx) {
		x += dx; 
	}
	
	abstract public void draw(Canvas c);
}
