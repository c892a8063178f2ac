/*
 * Either opens the package installer on the launcher package or queues its download, depending on
 * whether launcher.apk already exists in the root of external storage. The same path is the
 * download destination and the file the installer opens, so isDownloaded() becomes true once a
 * file is written there.
 */
package com.go.livewallpaper.downloadGL;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.go.livewallpaper.christmastree.R;

import java.io.File;

/**
 * Downloads the launcher package with the system's DownloadManager, or opens the package
 * installer on it once it is downloaded.
 */
public class LauncherDownloader {
	private final Context context;

	public LauncherDownloader(Context context) {
		this.context = context;
	}

	public void download() {
		Uri file = Uri.fromFile(launcherFile());
		// Only the file's existence is checked, not its size or content.
		if (isDownloaded()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(file, DownloadConstants.APK_MIME_TYPE);
			// NEW_TASK is needed when the context is not an activity, since starting an activity
			// from such a context requires it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			// Both the URL and the notification title come from string resources.
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(context.getString(R.string.launcher_url)));
			request.setDestinationUri(file);
			request.setTitle(context.getString(R.string.launcher_download_title));
			((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		}
	}

	public static boolean isDownloaded() {
		return launcherFile().exists();
	}

	private static File launcherFile() {
		return new File(Environment.getExternalStorageDirectory(), DownloadConstants.LAUNCHER_FILE_NAME);
	}
}
