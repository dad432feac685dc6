/*
 * Reads the installed package's versionName; a lookup failure is thrown to the caller.
 */
package com.evdera.shop.utlis;

import android.content.Context;

public class CommonUtlis {

	public static String getVersionName(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}
}
