package com.go.livewallpaper.christmastree;

/**
 * Moves a point from a start to an end position, one step per advance(). The velocity grows by
 * the acceleration each step, and the point never passes the end.
 */
public class MotionCurve {
	private float x, y;
	private final float endX, endY;
	private final float acceleration;
	private float velocityX, velocityY;
	private boolean started = false;
	private boolean ended = false;
	private MotionListener listener;

	public MotionCurve(int type, float startX, float startY, float endX, float endY,
			float acceleration, float velocityX, float velocityY) {
		x = startX;
		y = startY;
		this.endX = endX;
		this.endY = endY;
		this.acceleration = acceleration;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
	}

	public void setListener(MotionListener listener) {
		this.listener = listener;
	}

	public void advance() {
		if (ended)
			return;
		if (!started) {
			started = true;
			if (listener != null)
				listener.onStart();
		}
		x = step(x, endX, velocityX);
		y = step(y, endY, velocityY);
		velocityX += Math.signum(velocityX) * acceleration;
		velocityY += Math.signum(velocityY) * acceleration;
		if (x == endX && y == endY) {
			ended = true;
			if (listener != null)
				listener.onEnd();
		}
	}

	/*
	 * Moves from by velocity, stopping at the end once it is reached or passed.
	 */
	private static float step(float from, float end, float velocity) {
		float next = from + velocity;
		return (next - end) * (from - end) <= 0 ? end : next;
	}

	public float getX() {
		return x;
	}
}
