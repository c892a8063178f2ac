package com.go.livewallpaper.guide;

/**
 * Drawable names of the launcher previews that the guide shows.
 */
public class PreviewData {
	private String[] previewNames = new String[0];

	public void setPreviewNames(String[] names) {
		previewNames = names;
	}

	public String[] getPreviewNames() {
		return previewNames;
	}
}
