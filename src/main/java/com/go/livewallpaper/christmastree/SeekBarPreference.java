/*
 * Dialog preference that edits an integer with a SeekBar. The constructor reads dialogMessage,
 * text (used as a unit suffix), defaultValue (50 if absent) and max (100 if absent) from the
 * android namespace of the XML attributes. Every progress change updates the label and is
 * persisted at once. currentValue follows the bar, and savedValue keeps the last accepted value.
 * OK commits currentValue and notifies listeners, while cancel moves the bar back to savedValue.
 */
package com.go.livewallpaper.christmastree;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	private int maxValue;
	private Context context;
	private String dialogMessage, unitSuffix;
	/**
	 * currentValue is the value on the bar, and savedValue is the value to restore if the dialog
	 * is cancelled.
	 */
	private int currentValue = 1, savedValue = 1, defaultValue;
	
	// 控件
	private TextView valueView, messageView;
	private SeekBar seekBar;

	
	// 构造器
	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		// 上下文
		this.context = context;
		
		// 获取标签后的内容
		int dialogMessageId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "dialogMessage", 0);
		
		if (dialogMessageId != 0)
			dialogMessage = context.getResources().getString(dialogMessageId);
		else
			dialogMessage = "";
		
		unitSuffix = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 50);
		maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);

	}
	
	
	
	// onCreateDialogView
	@Override
	protected View onCreateDialogView() {
		
		LinearLayout.LayoutParams params;
		
		// 对话框主layout
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setPadding(6,6,6,6);
		
		// 提示信息
		messageView = new TextView(context);
		if (dialogMessage != null)
			messageView.setText(dialogMessage);
		mainLayout.addView(messageView);
		
		
		// seekBar 上面的值显示
		valueView = new TextView(context);
		valueView.setGravity(Gravity.CENTER_HORIZONTAL);
		valueView.setTextSize(32);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
		mainLayout.addView(valueView, params);

		// seekBar
		seekBar = new SeekBar(context);
		mainLayout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));

		// 如果可以持久(就是能够保存不恢复)
		if (shouldPersist())
			currentValue = getPersistedInt(defaultValue);
		
		savedValue = currentValue;
		seekBar.setMax(maxValue);
		// The listener comes after setMax, whose refresh would report progress 0 and persist it.
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setProgress(currentValue);
		
		return mainLayout;
	}
	
	
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		// Re-applies the maximum and current value each time the dialog view is bound.
		seekBar.setMax(maxValue);				// 设置进度
		seekBar.setProgress(currentValue);
	}
	
	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
		 
		// 这个应该不用对defaultValue 类型做啥判断
		if (restore)
			currentValue = shouldPersist() ? getPersistedInt(this.defaultValue) : 1;
		else
			currentValue = (Integer)defaultValue;
	
		savedValue = currentValue;
	}
	
	@Override
	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
		String t = String.valueOf(value);
		// Example: value 30 with text "%" shows "30%"; with no text attribute it shows "30".
		valueView.setText(unitSuffix == null ? t : t.concat(unitSuffix));	 // seekBar 上方数字显示 如, 100dp  10个像素
		// Persisting here stores the value while the user drags, before OK is pressed.
		if (shouldPersist()) 	// 兼容~
			persistInt(value);

		currentValue = value;
	}

	/**
	 * onStartTrackingTouch 开始触摸
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seek) {}
	 
	/**
	 * onStopTrackingTouch 停止触摸
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seek) {}

	
	// onDialogClosed
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			savedValue = currentValue;
			SharedPreferences.Editor et = getEditor();
			// Writes under the preference key and then calls callChangeListener; its boolean
			// result is ignored.
			et.putInt(getKey(), currentValue);
			et.commit();
			callChangeListener(currentValue);
		} else {
			// If the bar was moved, setting it back fires onProgressChanged, which persists the
			// restored value again.
			currentValue = savedValue;
			setCurrentValue(currentValue);
		}
		super.onDialogClosed(positiveResult);
	}

	public void setCurrentValue(int value) {
		currentValue = value; 
		// seekBar exists only after onCreateDialogView, so earlier calls just record the value.
		if (seekBar != null) {
			seekBar.setProgress(currentValue);
		}
	}
}
