/*
 * Shows a toast with the given text and duration on the given context.
 */
package com.zallatix.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
