package com.go.livewallpaper.christmastree;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog shown while MyThemes closes.
 */
public class ExitDialog extends Dialog {
	public ExitDialog(Context context) {
		super(context);
	}
}
