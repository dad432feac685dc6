/*
 * Shows text as a short toast on the given context.
 */
package com.evdera.shop.utlis;

import android.content.Context;
import android.widget.Toast;

public class MToast {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
