/*
 * Robolectric tests for MyThemes and HowToActivity. MyThemes is expected to pick its marker
 * picture by locale, queue the launcher download from its button, label that button for install
 * when launcher.apk already exists, forward to HowToActivity when the launcher is installed, and
 * close with a hide-icon broadcast once the launcher appears while it is open. HowToActivity is
 * expected to open the live wallpaper chooser and store isSecond when a chooser resolves, and
 * otherwise to show a no-support toast and broadcast the hide-icon action when the launcher is
 * installed.
 */
package com.go.livewallpaper.christmastree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherScreensTest {
	private static final String HIDE_ICON = "com.go.livewallpaper.action.hide_theme_icon";
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Reads back the drawable resource id that the markman view's background was created from,
	 * which is how the English and Chinese pictures are told apart.
	 */
	private static int markman(Activity themes) {
		return shadowOf(themes.findViewById(R.id.markman).getBackground()).getCreatedFromResId();
	}

	@Test
	public void myThemesDownloadsTheLauncherAndClosesOnceItIsInstalled() throws InterruptedException {
		MyThemes themes = Robolectric.buildActivity(MyThemes.class).setup().get();
		assertEquals(R.drawable.markman_en, markman(themes));
		themes.findViewById(R.id.download).performClick();
		assertEquals(1, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

		// The launcher is installed only after setup, so MyThemes stays open and its close must
		// come from a check that runs later.
		WallpaperEngineTest.installLauncher(app);
		// The close is posted to the main thread from a background check, so each round sleeps in
		// real time and then idles the main looper to run what was posted; 30 rounds of 100 ms
		// give up to 3 s, longer than HideIconThread's 1000 ms interval.
		for (int i = 0; i < 30 && !themes.isFinishing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(themes.isFinishing());
		List<Intent> broadcasts = shadowOf(themes.getApplication()).getBroadcastIntents();
		assertEquals(HIDE_ICON, broadcasts.get(0).getAction());
		// Default true, so the assertion passes only if the extra is present and set to false.
		assertFalse(broadcasts.get(0).getBooleanExtra("isKillProcess", true));
	}

	@Test
	@Config(qualifiers = "zh")
	public void chineseLocaleShowsTheChineseMarker() {
		// The zh qualifier makes the configured language zh, which LocaleChecker.isChinese tests
		// for.
		MyThemes themes = Robolectric.buildActivity(MyThemes.class).setup().get();
		assertEquals(R.drawable.markman_cn, markman(themes));
		// Finishing the screen stops any check that loops while the screen is not finishing, as
		// HideIconThread's loop does.
		themes.finish();
	}

	@Test
	public void downloadedLauncherIsOfferedForInstall() throws Exception {
		// The same path LauncherDownloader uses, so isDownloaded() is already true when the screen
		// is built.
		File file = new File(Environment.getExternalStorageDirectory(), "launcher.apk");
		// mkdirs creates the test's external storage directory in case it does not exist yet.
		file.getParentFile().mkdirs();
		file.createNewFile();
		MyThemes themes = Robolectric.buildActivity(MyThemes.class).setup().get();
		assertEquals(app.getString(R.string.install_button), ((Button) themes.findViewById(R.id.download)).getText().toString());
		themes.finish();
	}

	@Test
	public void myThemesForwardsToHowToWhenTheLauncherIsInstalled() {
		WallpaperEngineTest.installLauncher(app);
		MyThemes themes = Robolectric.buildActivity(MyThemes.class).setup().get();
		assertEquals(HowToActivity.class.getName(), shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
		assertTrue(themes.isFinishing());
	}

	@Test
	public void howToOpensTheLiveWallpaperChooser() {
		ResolveInfo chooser = new ResolveInfo();
		chooser.activityInfo = new ActivityInfo();
		chooser.activityInfo.packageName = "android";
		chooser.activityInfo.name = "LiveWallpaperChooser";
		// Makes the chooser intent resolve to an activity; the last test registers none and so
		// covers the no-support path.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), chooser);
		HowToActivity howTo = Robolectric.buildActivity(HowToActivity.class).setup().get();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(howTo).getNextStartedActivity().getAction());
		// isSecond is the flag that WallpaperEngineTest shows suppresses the preview's guide once.
		assertTrue(app.getSharedPreferences("com.go.livewallpaper", 0).getBoolean("isSecond", false));
		assertEquals(app.getString(R.string.howto_ok), ShadowToast.getTextOfLatestToast());
		assertTrue(howTo.isFinishing());
	}

	@Test
	public void howToWithoutAChooserSaysSoAndHidesTheIconWhenTheLauncherIsInstalled() {
		// No chooser is registered here, so HowToActivity reports no support and, with the
		// launcher installed, sends the hide-icon broadcast.
		WallpaperEngineTest.installLauncher(app);
		HowToActivity howTo = Robolectric.buildActivity(HowToActivity.class).setup().get();
		assertEquals(app.getString(R.string.howto_nosupport), ShadowToast.getTextOfLatestToast());
		assertEquals(HIDE_ICON, shadowOf(howTo.getApplication()).getBroadcastIntents().get(0).getAction());
	}
}
