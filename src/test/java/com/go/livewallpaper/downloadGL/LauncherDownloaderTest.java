/*
 * Checks that LauncherDownloader takes two paths depending on whether the launcher file already
 * exists in external storage. With no file, one download request to that path is queued and no
 * activity starts. Once the file exists, a second call queues nothing and starts an install
 * activity instead.
 */
package com.go.livewallpaper.downloadGL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LauncherDownloaderTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The path the downloader is expected to use as the download target; creating it later is what
	 * switches its behaviour.
	 */
	private final File launcherFile = new File(Environment.getExternalStorageDirectory(), "launcher.apk");

	@Test
	public void downloadsTheLauncherThenInstallsIt() throws Exception {
		new LauncherDownloader(app).download();
		ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
		assertEquals(Uri.parse("http://localhost:8080/launcher.apk"), request.getUri());
		assertEquals(Uri.fromFile(launcherFile), request.getDestination());
		assertNull(shadowOf(app).getNextStartedActivity());

		// createNewFile throws if the parent directory is missing, so the directories are made
		// first; an empty file is enough to stand for a finished download.
		launcherFile.getParentFile().mkdirs();
		launcherFile.createNewFile();
		new LauncherDownloader(app).download();
		// Still one request, so the second call queued nothing new.
		assertEquals(1, downloads.getRequestCount());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(launcherFile), install.getData());
		// The Android package archive MIME type lets the system installer handle the view intent.
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}
