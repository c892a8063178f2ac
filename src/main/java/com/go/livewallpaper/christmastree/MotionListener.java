package com.go.livewallpaper.christmastree;

/**
 * Told when a MotionCurve starts moving and when it reaches its end.
 */
public interface MotionListener {
	void onStart();

	void onEnd();
}
