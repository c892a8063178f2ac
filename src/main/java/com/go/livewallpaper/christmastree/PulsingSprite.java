/*
 * Draws one light bitmap scaled about its centre, with the scale bouncing between 0 and 1 by a
 * step set through setPulseSpeed. Drawing and the scale change both happen only while the
 * service's showLights flag is true, so the pulse freezes when lights are off.
 */
package com.go.livewallpaper.christmastree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class PulsingSprite extends Sprite {
	private boolean pulsing = true;
	private BitmapCache owner;
	private Context context;
	private Paint paint;
	private Matrix matrix = new Matrix();
	private float scale;
	private float pulseSpeed;
	private int spare;
	
	private boolean growing;
	private int kind;
	
	/**
	 * whichBitmap 0, 1 and 2 select the large, middle and small light, and width and height are
	 * read from the chosen bitmap.
	 */
	public PulsingSprite(Context con, int whichBitmap, BitmapCache bc) {
		context = con;
		this.owner = bc;
		paint = new Paint();
		spare = 0;
		kind = whichBitmap;
		switch(kind) {
		case 0:
			bitmap = BitmapCache.largeLight;
			break;
		case 1:
			bitmap = BitmapCache.middleLight;
			break;
		case 2:
			bitmap = BitmapCache.smallLight;
			break;
		default:
			bitmap = null;
		}
		
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		scale = 1;
		growing = false;
	}

	@Override
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	public void setPulseSpeed(int ps) {
		pulseSpeed = ps;
	}

	public void setScale(float scale) {
		this.scale = scale;		
	}
	
	@Override
	public void draw(Canvas c) {
		if(ChristmasTreeWallpaperService.showLights) {
			// Update scale
			if(growing) scale += 1.0f/pulseSpeed;
			else		scale -= 1.0f/pulseSpeed;
			if(scale > 1) {
				scale = 1;
				growing = false;
			}else if(scale < 0) {
				scale = 0;
				growing = true;
			}
			 
			// Translate first, then scale about the bitmap's centre at its new position; reset
			// afterwards so the next frame starts from identity.
			matrix.postTranslate(x, y);
			matrix.postScale(scale, scale, x + width/2.0f, y + height/2.0f);
			c.drawBitmap(bitmap, matrix, null);
			matrix.reset();
		}
	}

}
