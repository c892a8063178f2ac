package com.go.livewallpaper.christmastree;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Holds the tree layers and slides from one to the next.
 */
public class LayerManager {
	private final TreeLayer[] layers;
	private int current = 0;
	/**
	 * The layer the last slide left, drawn while any of it is still on the surface.
	 */
	private TreeLayer leaving = null;
	private int width;

	public LayerManager(Context context) {
		BitmapCache cache = new BitmapCache(context);
		layers = new TreeLayer[BitmapCache.trees.length];
		for (int i = 0; i < layers.length; i++)
			layers[i] = new TreeLayer(context, cache, BitmapCache.trees[i]);
	}

	public void setSize(int width, int height) {
		this.width = width;
		for (TreeLayer layer : layers)
			layer.setSize(width, height);
	}

	public TreeLayer getCurrentLayer() {
		return layers[current];
	}

	/**
	 * 1 makes the next layer current, one surface width to the right; 2 makes the previous one
	 * current, one width to the left.
	 */
	public void setDirection(int direction) {
		leaving = layers[current];
		current = (current + (direction == 1 ? 1 : layers.length - 1)) % layers.length;
		layers[current].setOffsetX(direction == 1 ? width : -width);
	}

	public void scroll(float dx) {
		layers[current].scroll(dx);
		if (leaving != null)
			leaving.scroll(dx);
	}

	public void setAllPaused(boolean paused) {
		for (TreeLayer layer : layers)
			layer.setPaused(paused);
	}

	public void draw(Canvas c) {
		if (leaving != null && Math.abs(leaving.getOffsetX()) < width)
			leaving.draw(c);
		layers[current].draw(c);
	}
}
