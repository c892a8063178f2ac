/*
 * Robolectric tests for GOLauncherGuider. They check that the preview row is rebuilt lower after a
 * turn to landscape, that the download button stores the show-again choice as no_more and queues
 * one download, that the got-it button opens HowToActivity only when the guide was not opened with
 * isSetting, and that an installed launcher sends the user straight on to HowToActivity. Each test
 * launches the screen through start().
 */
package com.go.livewallpaper.christmastree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.go.livewallpaper.guide.GuideConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GOLauncherGuiderTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private ActivityController<GOLauncherGuider> start(boolean isSetting) {
		// isSetting marks a guide opened from the wallpaper preview; WallpaperEngineTest checks
		// that the engine sets it to true.
		Intent intent = new Intent(app, GOLauncherGuider.class).putExtra("isSetting", isSetting);
		// setup() takes the activity through create, start, resume and visible, so its layout and
		// click listeners exist before a test looks them up.
		return Robolectric.buildActivity(GOLauncherGuider.class, intent).setup();
	}

	private static void assertStartedHowTo(Intent started) {
		assertEquals(HowToActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void showsThePreviewsAgainWhenTurned() {
		ActivityController<GOLauncherGuider> controller = start(false);
		// The same previews view is read again after the turn, so the row has to be rebuilt in
		// place for the later checks to see it.
		ViewGroup previews = (ViewGroup) controller.get().findViewById(R.id.previews);
		assertTrue(GuideConfig.isPortrait);
		assertEquals(2, previews.getChildCount());
		int portraitHeight = previews.getChildAt(0).getLayoutParams().height;

		// Switching the qualifiers and then delivering the new configuration is how the test
		// simulates turning the device.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(app.getResources().getConfiguration());
		assertFalse(GuideConfig.isPortrait);
		assertEquals(2, previews.getChildCount());
		// With the same density, landscape uses 120 dp against 200 dp in portrait, so the first
		// preview must be lower.
		assertTrue(previews.getChildAt(0).getLayoutParams().height < portraitHeight);
	}

	@Test
	public void downloadRemembersTheChoiceAndDownloads() {
		GOLauncherGuider guider = start(true).get();
		// Show-again is clicked first so that no_more is stored as true when the download click is
		// handled.
		guider.findViewById(R.id.showagain).performClick();
		guider.findViewById(R.id.download_gl).performClick();
		assertTrue(app.getSharedPreferences("com.go.livewallpaper", 0).getBoolean("no_more", false));
		// The DownloadManager shadow counts enqueued requests; exactly one means a download was
		// queued rather than the installer opened.
		assertEquals(1, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
		assertTrue(guider.isFinishing());
	}

	@Test
	public void gotItOpensHowToUnlessStartedFromThePreview() {
		GOLauncherGuider guider = start(false).get();
		guider.findViewById(R.id.gotit).performClick();
		assertStartedHowTo(shadowOf(guider).getNextStartedActivity());
		assertTrue(guider.isFinishing());

		guider = start(true).get();
		guider.findViewById(R.id.gotit).performClick();
		// Started with isSetting true, got-it only closes the guide and starts nothing.
		assertNull(shadowOf(guider).getNextStartedActivity());
		assertTrue(guider.isFinishing());
	}

	@Test
	public void withTheLauncherInstalledForwardsToHowTo() {
		// Registers the launcher package with the shadow package manager, so LauncherChecker finds
		// it before the screen starts.
		WallpaperEngineTest.installLauncher(app);
		GOLauncherGuider guider = start(false).get();
		// The forward happens during setup, without any click.
		assertStartedHowTo(shadowOf(guider).getNextStartedActivity());
		assertTrue(guider.isFinishing());
	}
}
