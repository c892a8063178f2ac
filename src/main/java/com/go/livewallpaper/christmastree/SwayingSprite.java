/*
 * Draws the candy cane bitmap rotated about its bottom centre, swinging toward a random target
 * angle in degrees. Each draw moves the angle by a fixed step and picks a new target once the old
 * one is reached. When mirrored is set, the bitmap is flipped horizontally.
 */
package com.go.livewallpaper.christmastree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class SwayingSprite extends Sprite {
	private Context context;
	private boolean unusedFlag = false;
	private boolean mirrored = false;
	private float angle = 0;
	private float targetAngle;
	private float angleStep;
	private boolean swingingRight;
	private Matrix matrix;
	
	public SwayingSprite(Context context, BitmapCache bitmapCache, boolean mirrored) {
		this.mirrored = mirrored;
		this.context = context;
		bitmap = BitmapCache.candyCane;
		matrix = new Matrix();
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		// Randomly decide to start swinging to the left or the right
		targetAngle = (float) (3*Math.random());
		if(Math.random() < 0.5) {
			targetAngle = -targetAngle;
			swingingRight = true;
		}else
			swingingRight = false;
		
		// About 0.067 degrees per frame, so swinging from 0 to a target of 2 takes 30 frames.
		angleStep = 0.2f/3.0f;
	}
	
	@Override
	public void draw(Canvas c) {
		if (mirrored) {
		  // Scale x by -1 flips the bitmap around x = 0, so after the translation it covers x -
		  // width to x.
		  float m[] = {-1, 0, 0, 0, 1, 0, 0, 0, 1};
		  matrix.setValues(m);
		}
		matrix.postTranslate(x, y);
		
		// Steps toward the target, and on reaching it picks a new target of up to 3 degrees either
		// way. The direction flag is then set by whether the new target lies below or above the
		// current angle.
		if(angle > targetAngle && swingingRight) {
			// Step to the left
			angle -= angleStep;
			swingingRight = true;
			if(angle <= targetAngle) { 
				targetAngle = (float) (3*Math.random());
				if(Math.random() < 0.5) targetAngle = -targetAngle;
				if(targetAngle < angle)
					swingingRight = true;
				else if(targetAngle > angle)
					swingingRight = false;
			}
		}else if(angle < targetAngle && !swingingRight) {
			// Step to the right
			angle += angleStep;
			swingingRight = false;
			if(angle >= targetAngle) {
				targetAngle = (float) (3*Math.random());
				if(Math.random() < 0.5) targetAngle = -targetAngle;
				if(targetAngle < angle)
					swingingRight = true;
				else if(targetAngle > angle)
					swingingRight = false;
			}
		}
		
		// The pivot is the bottom centre of the drawn image; the offset is negative when mirrored
		// because the flipped image lies to the left of x.
		matrix.postRotate(angle, x + (float)(mirrored ? -width : width) / 2, y + height);
		c.drawBitmap(bitmap, matrix, null);
		// Reset so the next frame rebuilds the matrix from identity; the unmirrored path relies on
		// this.
		matrix.reset();
	}

}
