/*
 * Runnable that the engine's handler posts; running it draws one frame, and drawFrame posts it
 * again, which forms the redraw loop.
 */
package com.go.livewallpaper.christmastree;

class EngineRedrawTask implements Runnable {
	final ChristmasTreeEngine engine;
	EngineRedrawTask(ChristmasTreeEngine engine) {
		this.engine = engine;
	}
	@Override
	public void run() {
		engine.drawFrame();
	}
}
