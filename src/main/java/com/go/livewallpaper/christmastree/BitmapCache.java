/*
 * Decodes every picture the wallpaper draws from the app's resources into public static fields
 * that sprites and layers read directly. Nothing is kept per instance, so a BitmapCache must be
 * constructed before any field is read, and constructing another one replaces every field with
 * newly decoded bitmaps.
 */
package com.go.livewallpaper.christmastree;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the scene's pictures once; the sprites and layers read them from the static fields.
 */
public class BitmapCache {
	public static Bitmap snowImage;
	public static Bitmap largeLight, middleLight, smallLight;
	public static Bitmap candyCane;
	public static Bitmap smoke;
	public static Bitmap[] trees;

	/**
	 * The constructor's only effect is filling the static fields, so LayerManager creates one
	 * before it builds any layer.
	 */
	public BitmapCache(Context context) {
		Resources res = context.getResources();
		snowImage = BitmapFactory.decodeResource(res, R.drawable.snow);
		largeLight = BitmapFactory.decodeResource(res, R.drawable.light_large);
		middleLight = BitmapFactory.decodeResource(res, R.drawable.light_middle);
		smallLight = BitmapFactory.decodeResource(res, R.drawable.light_small);
		candyCane = BitmapFactory.decodeResource(res, R.drawable.candy_cane);
		smoke = BitmapFactory.decodeResource(res, R.drawable.smoke);
		// LayerManager builds one layer per entry, so the length of this array sets how many tree
		// layers there are.
		trees = new Bitmap[] { BitmapFactory.decodeResource(res, R.drawable.tree1),
				BitmapFactory.decodeResource(res, R.drawable.tree2) };
	}
}
