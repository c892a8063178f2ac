/*
 * Runs the live wallpaper's engine. onCreate builds the layer manager and the snow system, and
 * onVisibilityChanged copies the saved preferences into them and starts a redraw loop: drawFrame
 * paints one frame and reposts EngineRedrawTask about every 33 ms while the wallpaper is visible.
 * Touch events feed a VelocityTracker, and a horizontal release faster than 300 px/s starts a
 * MotionCurve fling. drawFrame advances that curve each frame to scroll the current layer, and the
 * curve's onStart and onEnd callbacks pause and resume all layers. In preview mode the engine may
 * open GOLauncherGuider, and it shares showLights and showSmoke with the sprites through static
 * fields of the service.
 */
package com.go.livewallpaper.christmastree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.go.livewallpaper.downloadGL.ComponentUtils;
import com.go.livewallpaper.downloadGL.LauncherChecker;

class ChristmasTreeEngine extends WallpaperService.Engine implements MotionListener { 
    final ChristmasTreeWallpaperService wallpaperService;
    
    /*
     * The context is used a lot so keep a reference to it
     */
    private Context appContext;
    private boolean visible = false;
    private Paint paint = new Paint();
    private Handler handler = new Handler();
    private final Runnable redrawTask = new EngineRedrawTask(this);
    
    /**
     * Target frame period in milliseconds, about 30 frames per second; drawFrame subtracts its own
     * drawing time from it before reposting.
     */
    private int frameDelay = 33;
    private int surfaceHeight;
    private int surfaceWidth;
    /**
     * Both objects are created in onCreate, and the surface, visibility and touch callbacks rely
     * on them from then on.
     */
    private LayerManager layerManager = null;
    private SnowSystem snowfallRenderer = null;
    /**
     * True from onFling until the curve's onEnd; while it is set, drawFrame advances the curve
     * each frame and onFling ignores new flings.
     */
    private boolean flinging = false;
    
    // used to skip re-applying unchanged settings
    private float lastSpeed = -1;
    /**
     * The -1 start values differ from any non-negative setting, so the first visible call always
     * applies both values.
     */
    private float lastSnowCount = -1;

	/**
	 * Obtained in onCreate, recycled and set to null at each ACTION_UP, and obtained again at the
	 * top of the next onTouchEvent.
	 */
	private VelocityTracker velocityTracker; 
	/**
	 * Copy of the latest ACTION_DOWN, passed to onFling as the first event; the previous copy is
	 * recycled before it is replaced.
	 */
	private MotionEvent downEvent; 
	private int maxFlingVelocity;
	private MotionCurve flingAnimator;
	
	private final int flingThreshold = 300;
	/**
	 * Set after the first visible draw, so the launcher check and the hide-icon broadcast run once
	 * per engine.
	 */
	private boolean firstDrawDone = false;
	
    ChristmasTreeEngine(ChristmasTreeWallpaperService service) {
		// Engine is an inner class of WallpaperService, so its constructor needs the enclosing
		// service instance.
		service.super();
		wallpaperService = service;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {

    	super.onCreate(surfaceHolder);
    	// In preview only, the guider component is enabled when the launcher is missing, and the
    	// guider is opened unless no_more or isSecond is set. HowToActivity sets isSecond before
    	// it opens the wallpaper chooser, so the next preview skips the guider once and then
    	// clears the flag.
    	if (isPreview()) {
			SharedPreferences preference = wallpaperService.getSharedPreferences("com.go.livewallpaper", Context.MODE_PRIVATE);
			boolean isAlreadyPromoteGoTheme = preference.getBoolean("no_more", false);//判断是否弹出过推荐看go主题
			boolean isSecond = preference.getBoolean("isSecond", false);
			
			if (!LauncherChecker.isLauncherInstalled(wallpaperService)) {
				ComponentUtils.enableComponent(wallpaperService.getApplicationContext(), wallpaperService.getApplicationContext().getPackageName(), GOLauncherGuider.class.getName());
			}
			
			if (!isAlreadyPromoteGoTheme && !isSecond && !LauncherChecker.isLauncherInstalled(wallpaperService)) {
				Intent intent = new Intent(wallpaperService, GOLauncherGuider.class);
				// With isSetting set, the guider's got-it button finishes without opening
				// HowToActivity.
				intent.putExtra("isSetting", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				wallpaperService.startActivity(intent);
			}
			
			if (isSecond) {
				SharedPreferences.Editor edit = preference.edit();
				edit.putBoolean("isSecond", false);
				edit.commit();
			}
    	}
    	
    	appContext = wallpaperService.getApplicationContext();
    	
    	/*
    	 * Setup velocity tracking.
    	 */
    	velocityTracker = VelocityTracker.obtain();
    	// Upper bound handed to computeCurrentVelocity, so very fast swipes are clamped to it.
    	maxFlingVelocity = ViewConfiguration.get(appContext).getScaledMaximumFlingVelocity();
    	
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        // These display dimensions are used until onSurfaceChanged supplies the real surface size.
        surfaceWidth = dm.widthPixels;
        surfaceHeight = dm.heightPixels;

        setTouchEventsEnabled(true);
    	
        layerManager = new LayerManager(appContext);
        snowfallRenderer = new SnowSystem(appContext, BitmapCache.snowImage);
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset,
            float xOffsetStep, float yOffsetStep,
            int xPixelOffset, int yPixelOffset) {
    }
	
    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
    	ComponentUtils.wallpaperActive = false;
        // Removes the pending frame so that no further draw is scheduled for the destroyed
        // surface.
        handler.removeCallbacks(redrawTask);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
		// layerManager is created in onCreate, which runs before any surface callback.
		layerManager.setSize(surfaceWidth, surfaceHeight);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    	this.visible = visible;
        if (visible) {

            SharedPreferences prefs = wallpaperService.getSharedPreferences(
            		"com.go.livewallpaper.christmastree_preferences", Context.MODE_PRIVATE);
            // The preference stores numbers as strings, such as "150", so they are parsed here.
            int snowCount = Integer.valueOf(prefs.getString("snow_count", "150"));
            
            // The snow is changed only when a setting differs from the value applied at the last
            // visible call.
            if(snowCount != lastSnowCount) {
            	lastSnowCount = snowCount;
            	snowfallRenderer.setFlakeCount(snowCount);
            }

            int snowSpeed = Integer.valueOf(prefs.getString("snow_fall_speed", "3"));
            
            if(snowSpeed != lastSpeed) {
            	lastSpeed = snowSpeed;
            	snowfallRenderer.setFallSpeed(snowSpeed);
            }

            ChristmasTreeWallpaperService.showLights = prefs.getBoolean("light", true);

            ChristmasTreeWallpaperService.showSmoke = prefs.getBoolean("smoke", false);
			
			// Draws at once; drawFrame keeps reposting itself while visible, which starts the
			// loop.
			drawFrame();
			
			if (!firstDrawDone) {
				if (!LauncherChecker.isLauncherInstalled(wallpaperService)) {
					ComponentUtils.enableComponent(wallpaperService.getApplicationContext(), wallpaperService.getApplicationContext().getPackageName(), GOLauncherGuider.class.getName());
				}
				else {
					// 应该发送桌面隐藏图标广播
					Intent intent = new Intent();
					// When the launcher is installed, a broadcast carrying this package name and
					// isKillProcess false asks it to hide the app icon.
					intent.setAction("com.go.livewallpaper.action.hide_theme_icon");
					intent.putExtra("isKillProcess", false);
					intent.putExtra("thisPkgName", wallpaperService.getPackageName());
					wallpaperService.sendBroadcast(intent);
				}
			}
			
			firstDrawDone = true;
        } else {
            // drawFrame reposts only while visible, so removing the pending task ends the loop.
            handler.removeCallbacks(redrawTask);
        }
    }

    final void drawFrame() {
        long start = System.currentTimeMillis();
        final SurfaceHolder holder = getSurfaceHolder();
        Canvas c = null;
        if (holder != null)
        	c = holder.lockCanvas();
        try {
        	// Set on every frame and cleared in onSurfaceDestroyed.
        	ComponentUtils.wallpaperActive = true;
    		paint.setAntiAlias(true);
    		paint.setStyle(Paint.Style.FILL);
    		paint.setColor(Color.BLACK);
    		// Fills the whole surface with black before anything else is drawn; the snow is drawn
    		// last so it stays above the layers.
    		c.drawRect(0, 0, surfaceWidth, surfaceHeight, paint);
    		
    		if(flinging) 
    			applyFlingOffset();
    		layerManager.draw(c);
    		snowfallRenderer.draw(c);
        } catch(Exception e){
        	e.printStackTrace();
        } finally {
            if (c != null)
				holder.unlockCanvasAndPost(c);
        }
        // Removing first leaves only one pending task, even when drawFrame is called directly (as
        // from onVisibilityChanged) while another task is queued.
        handler.removeCallbacks(redrawTask);
        if (visible) {
            long duration = System.currentTimeMillis() - start;
            // Example: a frame that took 10 ms is reposted after 23 ms, and one that took 40 ms is
            // posted at once.
            if(duration < frameDelay)
    			handler.postDelayed(redrawTask, frameDelay - duration);
            else
            	handler.post(redrawTask);
        }
    }
    
    /*
     * Advances the fling animation and scrolls the current layer to follow it.
     */
	private void applyFlingOffset() {
		TreeLayer layer = layerManager.getCurrentLayer();
		flingAnimator.advance();
		if(layer != null) {
			// The scroll amount is the gap between the curve's x and the layer's current offset,
			// so it is relative, not absolute; the curve advances even when no layer is current.
			float offset = flingAnimator.getX() - layer.getOffsetX();
			layerManager.scroll(offset);
		}
	}

	@Override
	public void onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		
		// ACTION_MASK strips the pointer index, so the pointer-specific variants of an action also
		// match.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if(downEvent != null)
				downEvent.recycle();
			downEvent = MotionEvent.obtain(ev);
			break;
		case MotionEvent.ACTION_UP:
            // A unit of 1000 gives pixels per second; only the x velocity is used.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			final int velocityX = (int) velocityTracker.getXVelocity();
			if(Math.abs(velocityX) > flingThreshold)
				onFling(downEvent, ev, velocityX, 0);
			
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
	}
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Negative x velocity selects direction 1 and a curve built with surfaceWidth and -120;
		// positive velocity selects direction 2 with -surfaceWidth and 120. Any fling while one is
		// already running is ignored, and the method returns false in every case.
		if(velocityX < 0 && !flinging) {
			layerManager.setDirection(1);
			flingAnimator = new MotionCurve(1, surfaceWidth, 0, 0, 0, 5, -120, 0);
			flingAnimator.setListener(this);
			flinging = true;
			return false;
		}
		if(velocityX > 0 && !flinging) {
			layerManager.setDirection(2);
			flingAnimator = new MotionCurve(1, -surfaceWidth, 0, 0, 0, 5, 120, 0);
			flingAnimator.setListener(this);
			flinging = true;
			return false;
		}

		return false;
		
	}

	/*
     * MotionCurve callbacks (for fling)
     */
	@Override
	public void onStart() {
		// Passes the current flinging flag to every layer as its paused state.
		layerManager.setAllPaused(flinging);
	}

	@Override
	public void onEnd() {
		// Clearing the flag first unpauses the layers and lets the next fling start.
		flinging = false;
		layerManager.setAllPaused(flinging);
	}

}
