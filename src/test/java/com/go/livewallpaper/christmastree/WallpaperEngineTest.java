/*
 * Robolectric tests of the wallpaper engine drawn into a 320 by 480 test bitmap: the surface
 * holder shadow counts each posted canvas as a frame, and the pixels left in the bitmap are
 * scanned for exact ARGB values expected in the trees, lights, snow and smoke. startEngine brings
 * up the service and an engine in the host's order, idle advances the main looper's clock so
 * delayed frames run, and setUp resets the shadows' static state before each test. The tests cover
 * drawing and stopping with visibility, applied settings, candy-cane sway, sliding between layers
 * on a fling, and the preview's guide and icon-hiding broadcast.
 */
package com.go.livewallpaper.christmastree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WallpaperEngineTest {
	/**
	 * colours() collects exact ARGB values, so a colour counts as drawn only if some pixel holds
	 * exactly this value after scaling and blending.
	 */
	static final int TREE1 = 0xFF00A000, TREE2 = 0xFF006E5A, WHITE = 0xFFFFFFFF, SMOKE = 0xFF969696;
	static final int[] LIGHTS = {0xFFFF0000, 0xFFFFDC00, 0xFF285AFF};
	private static final int WIDTH = 320, HEIGHT = 480;

	private Application app;
	private ChristmasTreeWallpaperService service;
	private ChristmasTreeEngine engine;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The shadows keep their state in static fields, so each test resets them to keep the
		// preview flag or frame count of an earlier test from carrying over.
		ShadowPreviewEngine.preview = false;
		ShadowSurfaceHolder.frames = 0;
		// lockCanvas draws on this bitmap, so every frame paints over the same pixels and the last
		// frame's colours are what the tests inspect.
		ShadowSurfaceHolder.bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	}

	/** Binds the service and brings up an engine as the wallpaper host does. */
	private void startEngine() {
		service = Robolectric.setupService(ChristmasTreeWallpaperService.class);
		engine = (ChristmasTreeEngine) service.onCreateEngine();
		// onCreate and then onSurfaceChanged with the test size follow the order in which the
		// wallpaper host calls them.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, WIDTH, HEIGHT);
	}

	private static void idle(long millis) {
		// idleFor advances the paused main looper's clock by the given span and runs every message
		// that falls due in it, including delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static Set<Integer> colours() {
		int[] pixels = new int[WIDTH * HEIGHT];
		// Copies every pixel; the set of distinct values lets a test ask whether a colour appears
		// anywhere on the surface.
		ShadowSurfaceHolder.bitmap.getPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
		Set<Integer> colours = new HashSet<Integer>();
		for (int pixel : pixels)
			colours.add(pixel);
		return colours;
	}

	private static boolean anyLight(Set<Integer> colours) {
		for (int light : LIGHTS)
			if (colours.contains(light))
				return true;
		return false;
	}

	private SharedPreferences launcherPrefs() {
		return app.getSharedPreferences("com.go.livewallpaper", Context.MODE_PRIVATE);
	}

	/**
	 * Registers a package with the launcher's name in the shadow package manager so
	 * LauncherChecker.isLauncherInstalled returns true; the other test classes call it too.
	 */
	static void installLauncher(Context context) {
		PackageInfo launcher = new PackageInfo();
		launcher.packageName = "com.gau.go.launcherex";
		shadowOf(context.getPackageManager()).installPackage(launcher);
	}

	@Test
	public void drawsTreeLightsAndSnowWhileVisible() {
		startEngine();
		engine.onVisibilityChanged(true);
		idle(300);
		Set<Integer> colours = colours();
		assertTrue(colours.contains(TREE1));
		for (int light : LIGHTS)
			assertTrue(colours.contains(light));
		assertTrue(colours.contains(WHITE));
		// Smoke is off by default, and SmokeSprite draws only while showSmoke is set.
		assertFalse(colours.contains(SMOKE));
		// At least 8 frames in 300 ms means a frame at least every 37.5 ms.
		assertTrue(ShadowSurfaceHolder.frames >= 8);

		engine.onVisibilityChanged(false);
		int frames = ShadowSurfaceHolder.frames;
		idle(300);
		// Once the engine is invisible, no frame may be posted at all.
		assertEquals(frames, ShadowSurfaceHolder.frames);
	}

	@Test
	public void appliesSettingsWhenVisible() {
		// These values go in the package's default preferences file; the list preferences hold
		// strings, so the numbers are written as text.
		app.getSharedPreferences("com.go.livewallpaper.christmastree_preferences", 0).edit()
				.putString("snow_count", "0").putString("snow_fall_speed", "5")
				.putBoolean("light", false).putBoolean("smoke", true).commit();
		startEngine();
		engine.onVisibilityChanged(true);
		idle(300);
		Set<Integer> colours = colours();
		assertTrue(colours.contains(TREE1));
		assertFalse(anyLight(colours));
		// A flake count of 0 leaves no flakes, so the snow colour must be absent.
		assertFalse(colours.contains(WHITE));
		assertTrue(colours.contains(SMOKE));
	}

	@Test
	public void mirroredCandyCaneSwaysAboutItsBottomCentre() {
		// The sprite gets a null cache, so the test depends on it reading the cane picture from
		// the static field this constructor fills.
		new BitmapCache(app);
		SwayingSprite cane = new SwayingSprite(app, null, true);
		cane.setPosition(100, 50);
		final float[] bottomCentre = new float[2];
		// Records where the picture's bottom-centre point lands under the sprite's matrix instead
		// of drawing.
		Canvas canvas = new Canvas(ShadowSurfaceHolder.bitmap) {
			@Override
			public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
				// (width / 2, height) is the bottom centre in picture coordinates; mapPoints
				// transforms it in place.
				bottomCentre[0] = bitmap.getWidth() / 2f;
				bottomCentre[1] = bitmap.getHeight();
				matrix.mapPoints(bottomCentre);
			}
		};
		for (int frame = 0; frame < 20; frame++) {
			cane.draw(canvas);
			// Mirrored, the bottom centre sits half the picture's width left of the x given; a 40
			// px wide cane placed at x 100 would give 80. It must stay put on every frame while
			// the rest of the cane sways.
			assertEquals(100 - BitmapCache.candyCane.getWidth() / 2f, bottomCentre[0], 0.001f);
			assertEquals(50 + BitmapCache.candyCane.getHeight(), bottomCentre[1], 0.001f);
		}
	}

	private void swipe(float fromX, float toX, long millis) {
		// Down, one move halfway and up, with event times 0, millis / 2 and millis, so the
		// distance over millis sets the swipe's speed.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		engine.onTouchEvent(MotionEvent.obtain(0, millis / 2, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		engine.onTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	private static void assertShowsTree(int shown, int gone) {
		Set<Integer> colours = colours();
		assertTrue(colours.contains(shown));
		assertFalse(colours.contains(gone));
	}

	@Test
	public void fastFlingSlidesToTheNextLayerAndBack() {
		startEngine();
		engine.onVisibilityChanged(true);
		// 50 px in 500 ms is 100 px/s, slow enough that the first tree stays.
		swipe(300, 250, 500);
		idle(300);
		assertShowsTree(TREE1, TREE2);

		// 200 px leftward in 100 ms is 2000 px/s, a fast fling that slides to the next layer.
		swipe(300, 100, 100);
		idle(40);
		Set<Integer> sliding = colours();
		// 40 ms in, both trees share the surface and no light colour shows, so the layers are
		// expected to draw without their sprites while sliding.
		assertTrue(sliding.contains(TREE1) && sliding.contains(TREE2));
		assertFalse(anyLight(sliding));
		idle(300);
		assertShowsTree(TREE2, TREE1);
		// Once the slide ends, the new layer's lights are drawn again.
		assertTrue(anyLight(colours()));

		// A fast rightward fling goes to the previous layer; with two layers that brings back the
		// first tree.
		swipe(100, 300, 100);
		idle(300);
		assertShowsTree(TREE1, TREE2);
	}

	@Test
	public void previewOffersTheGuideWhileTheLauncherIsMissing() {
		ShadowPreviewEngine.preview = true;
		startEngine();
		// With the launcher missing, creating a preview engine starts the guide with isSetting
		// true and enables the guide's component.
		Intent guide = shadowOf(service).getNextStartedActivity();
		assertEquals(GOLauncherGuider.class.getName(), guide.getComponent().getClassName());
		assertTrue(guide.getBooleanExtra("isSetting", false));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(app, GOLauncherGuider.class)));

		// "isSecond", set by HowToActivity, suppresses the guide once.
		launcherPrefs().edit().putBoolean("isSecond", true).commit();
		startEngine();
		assertNull(shadowOf(service).getNextStartedActivity());
		// The engine reads the flag and stores it back as false, so only one start of the guide is
		// skipped.
		assertFalse(launcherPrefs().getBoolean("isSecond", true));
	}

	@Test
	public void withTheLauncherInstalledTheFirstFrameHidesTheIcon() {
		ShadowPreviewEngine.preview = true;
		installLauncher(app);
		startEngine();
		// With the launcher installed, no guide is started.
		assertNull(shadowOf(service).getNextStartedActivity());
		engine.onVisibilityChanged(true);
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// Exactly one hide-icon broadcast follows becoming visible, and it names this app's
		// package.
		assertEquals(1, broadcasts.size());
		assertEquals("com.go.livewallpaper.action.hide_theme_icon", broadcasts.get(0).getAction());
		assertEquals(app.getPackageName(), broadcasts.get(0).getStringExtra("thisPkgName"));
	}
}
