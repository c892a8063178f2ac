/*
 * Shows the settings screen built from the setting XML. A click on the preference keyed "more" or
 * "matrix" opens an app store URI with ACTION_VIEW, and every click is still handed to the
 * superclass.
 */
package com.go.livewallpaper.christmastree;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class ChristmasTreeSetting extends PreferenceActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		String key = preference.getKey();
		if ("more".equals(key)) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Sample Studio\"")));
		}
		else if ("matrix".equals(key)) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.go.livewallpaper.matrix3")));
		}
		// The superclass still processes each click, so other keys behave as the base class
		// defines.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
