/*
 * Shows centered toast messages through one shared Toast. The Toast is created on the first call
 * and then reused by setting its text and duration. cancelToast hides it and clears the field, so
 * the next call builds a new one.
 */
package com.milavan.tmsx.app.android.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.milavan.tmsx.app.android.TmsxApplication;

public class ToastUtil {

	private static Toast mToast;

	public static void show(int resId) {
		show(TmsxApplication.getInstance().getString(resId));
	}

	public static void show(String message) {

		if (TextUtils.isEmpty(message)) {
			return;
		}
		// Messages shorter than 10 characters get LENGTH_SHORT. For example, 9 characters gives
		// short and 10 gives long.
		show(message, message.length() < 10 ? Toast.LENGTH_SHORT
				: Toast.LENGTH_LONG);
	}

	public static void show(int resId, int duration) {
		show(TmsxApplication.getInstance().getString(resId), duration);
	}

	public static void show(String message, int duration) {

		try {

			if (mToast == null) {
				mToast = Toast.makeText(TmsxApplication.getInstance(), message,
						duration);
			} else {
				mToast.setText(message);
				mToast.setDuration(duration);
			}
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void cancelToast() {

		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}
}
