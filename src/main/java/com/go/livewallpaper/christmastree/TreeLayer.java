package com.go.livewallpaper.christmastree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * One tree scene: the tree picture stretched over the surface at the layer's horizontal offset,
 * with its lights, candy canes and smoke on top.
 */
public class TreeLayer {
	/*
	 * Places as fractions of the surface: x, y, then the light's kind and pulse speed in frames,
	 * or whether the cane is mirrored.
	 */
	private static final float[][] LIGHTS = {
		{0.48f, 0.22f, 0, 20}, {0.40f, 0.38f, 1, 28}, {0.58f, 0.42f, 2, 36}, {0.33f, 0.58f, 0, 24},
		{0.55f, 0.62f, 1, 32}, {0.70f, 0.74f, 2, 40}, {0.28f, 0.80f, 1, 30}, {0.50f, 0.84f, 2, 26},
	};
	private static final float[][] CANES = {{0.32f, 0.46f, 0}, {0.70f, 0.52f, 1}};
	private static final float[] SMOKE = {0.47f, 0.2f};

	private final Bitmap tree;
	private final List<Sprite> sprites = new ArrayList<Sprite>();
	private final List<float[]> places = new ArrayList<float[]>();
	private final RectF treeBounds = new RectF();
	private float offsetX = 0;
	private int width, height;
	private boolean paused = false;

	public TreeLayer(Context context, BitmapCache cache, Bitmap tree) {
		this.tree = tree;
		for (float[] place : LIGHTS) {
			PulsingSprite light = new PulsingSprite(context, (int) place[2], cache);
			light.setPulseSpeed((int) place[3]);
			add(light, place);
		}
		for (float[] place : CANES)
			add(new SwayingSprite(context, cache, place[2] != 0), place);
		add(new SmokeSprite(), SMOKE);
	}

	private void add(Sprite sprite, float[] place) {
		sprites.add(sprite);
		places.add(place);
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		for (int i = 0; i < sprites.size(); i++)
			sprites.get(i).setPosition(offsetX + places.get(i)[0] * width, places.get(i)[1] * height);
	}

	public float getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(float x) {
		scroll(x - offsetX);
	}

	/**
	 * Moves the tree and its sprites horizontally by dx pixels.
	 */
	public void scroll(float dx) {
		offsetX += dx;
		for (Sprite sprite : sprites)
			sprite.shiftX(dx);
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void draw(Canvas c) {
		treeBounds.set(offsetX, 0, offsetX + width, height);
		c.drawBitmap(tree, null, treeBounds, null);
		// A paused layer leaves its sprites out, and so does not advance them either.
		if (!paused) {
			for (Sprite sprite : sprites)
				sprite.draw(c);
		}
	}
}
