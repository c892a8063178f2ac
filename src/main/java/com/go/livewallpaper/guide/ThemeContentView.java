/*
 * Fills the child layout R.id.previews with one image per preview name, each set to a fixed height
 * in dp times the guider's density, taller in portrait than in landscape. Each fill first recycles
 * and removes the images already in the row, so changeOrientation rebuilds the row at the new
 * height rather than adding more images. GuideConfig.isPortrait is static state that
 * changeOrientation writes and setPreviewData reads.
 */
package com.go.livewallpaper.guide;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.go.livewallpaper.christmastree.GOLauncherGuider;
import com.go.livewallpaper.christmastree.R;

/**
 * Root view of the guide screen. Shows the launcher previews in a row, smaller in landscape.
 */
public class ThemeContentView extends LinearLayout {
	private static final int PORTRAIT_HEIGHT_DP = 200;
	private static final int LANDSCAPE_HEIGHT_DP = 120;

	public ThemeContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPreviewData(PreviewData data) {
		recycle();
		LinearLayout previews = findViewById(R.id.previews);
		// At a density of 2.0, portrait gives 200 * 2 = 400 px and landscape 120 * 2 = 240 px;
		// adjustViewBounds with WRAP_CONTENT lets the width follow the picture's proportions.
		int height = (int) ((GuideConfig.isPortrait ? PORTRAIT_HEIGHT_DP : LANDSCAPE_HEIGHT_DP) * GOLauncherGuider.density);
		for (String name : data.getPreviewNames()) {
			// getIdentifier returns 0 for a name that has no drawable in this package.
			int id = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
			ImageView preview = new ImageView(getContext());
			preview.setAdjustViewBounds(true);
			preview.setImageBitmap(BitmapFactory.decodeResource(getResources(), id));
			previews.addView(preview, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height));
		}
	}

	public void changeOrientation(int orientation, PreviewData data) {
		// Any orientation other than landscape, including undefined, counts as portrait.
		GuideConfig.isPortrait = orientation != Configuration.ORIENTATION_LANDSCAPE;
		setPreviewData(data);
	}

	/**
	 * Removes the previews and frees their bitmaps.
	 */
	public void recycle() {
		LinearLayout previews = findViewById(R.id.previews);
		// The casts hold because setPreviewData adds only ImageViews holding decoded bitmaps; any
		// other child in this row would fail them.
		for (int i = 0; i < previews.getChildCount(); i++) {
			((BitmapDrawable) ((ImageView) previews.getChildAt(i)).getDrawable()).getBitmap().recycle();
		}
		// Views are removed only after the loop, which reads the children by index.
		previews.removeAllViews();
	}
}
