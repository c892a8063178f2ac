/*
 * Robolectric tests for ChristmasTreeSetting and SeekBarPreference. The engine preferences must
 * show their defaults, the market entries must open view intents with fixed market URIs, and a
 * seek-bar preference must store its value only when its dialog is closed with the positive
 * button. Dialog contents are found by walking the window's view tree, since the tests look for a
 * seek bar and for displayed text rather than for view ids.
 */
package com.go.livewallpaper.christmastree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private ChristmasTreeSetting activity;
	private PreferenceScreen screen;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(ChristmasTreeSetting.class).setup().get();
		screen = activity.getPreferenceScreen();
	}

	/** Clicks the preference with the key as the settings list does. */
	private void click(String key) {
		// onItemClick takes a list position, and the preference's order is used as that position;
		// this works only while orders line up with positions in the screen's list. A null parent
		// means no list header offset is applied.
		screen.onItemClick(null, null, activity.findPreference(key).getOrder(), 0);
	}

	@Test
	public void editsTheEngineSettingsAndOpensMarketLinks() {
		// Defaults: 150 flakes, fall speed 3, lights on and smoke off; WallpaperEngineTest relies
		// on smoke being off by default.
		assertEquals("150", ((ListPreference) activity.findPreference("snow_count")).getValue());
		assertEquals("3", ((ListPreference) activity.findPreference("snow_fall_speed")).getValue());
		assertTrue(((CheckBoxPreference) activity.findPreference("light")).isChecked());
		assertFalse(((CheckBoxPreference) activity.findPreference("smoke")).isChecked());

		click("more");
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=pub:\"Sample Studio\"", more.getDataString());
		click("matrix");
		assertEquals("market://details?id=com.go.livewallpaper.matrix3",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/**
	 * Depth-first search that returns the first view, in child order, for which the predicate
	 * holds, or null if none does.
	 */
	private static View find(View view, Predicate<View> match) {
		if (match.test(view))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), match);
			if (found != null)
				return found;
		}
		return null;
	}

	private static SeekBar seekBar(AlertDialog dialog) {
		return (SeekBar) find(dialog.getWindow().getDecorView(), v -> v instanceof SeekBar);
	}

	private static boolean shows(AlertDialog dialog, String text) {
		return find(dialog.getWindow().getDecorView(),
				v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null;
	}

	@Test
	public void seekBarPreferenceKeepsTheValueOnlyOnOk() {
		// Message from a string resource, "%" as the text after the value, default 40 and maximum
		// 80; the dialog is expected to show the message, "40%" at first and a bar that goes up to
		// 80.
		SeekBarPreference pref = new SeekBarPreference(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.dialogMessage, "@string/snow_count_title")
				.addAttribute(android.R.attr.text, "%")
				.addAttribute(android.R.attr.defaultValue, "40")
				.addAttribute(android.R.attr.max, "80")
				.build());
		pref.setKey("size");
		// Adding the preference to the screen gives it the shared preferences it stores into under
		// the key size.
		screen.addPreference(pref);
		// Idling the main looper runs any posted update, so the screen's list includes the new
		// preference before it is clicked.
		shadowOf(Looper.getMainLooper()).idle();

		click("size");
		AlertDialog dialog = (AlertDialog) pref.getDialog();
		SeekBar bar = seekBar(dialog);
		assertEquals(80, bar.getMax());
		assertTrue(shows(dialog, "40%"));
		assertTrue(shows(dialog, activity.getString(R.string.snow_count_title)));
		// Moving the bar without any click must already change the shown value to "70%".
		bar.setProgress(70);
		assertTrue(shows(dialog, "70%"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button stored 70 under size.
		assertEquals(70, pref.getSharedPreferences().getInt("size", 0));

		// Reopening must start from the stored 70, not from the default 40.
		click("size");
		dialog = (AlertDialog) pref.getDialog();
		assertTrue(shows(dialog, "70%"));
		seekBar(dialog).setProgress(10);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button discards 10, so the stored value stays 70.
		assertEquals(70, pref.getSharedPreferences().getInt("size", 0));
	}
}
