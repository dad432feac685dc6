/*
 * Keeps a single static progress dialog: showing a new one first dismisses the old one, and hiding
 * also drops the reference.
 */
package com.evdera.shop.utlis;

import android.app.Activity;
import android.app.ProgressDialog;

// 加载动画，同时只显示一个
public class MLoading {

	private static ProgressDialog dialog;

	public static void showLoading(Activity activity, String title) {
		unShowLoading(activity);
		dialog = new ProgressDialog(activity);
		dialog.setMessage(title);
		dialog.show();
	}

	public static void unShowLoading(Activity activity) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
