/*
 * Names of the page's JavaScript functions that receive results, and request codes for permission
 * requests, which come back to onRequestPermissionsResult.
 */
package com.evdera.shop.utlis;

public class ConstantUtlis {

	// 页面接收结果的js函数名
	public static final String WEBTOJS_CLEARCACHE = "clearcacheResult";
	public static final String WEBTOJS_PHONEINFO = "phoneinfoResult";
	public static final String WEBTOJS_ALERT = "alertResult";
	public static final String WEBTOJS_UPLOADPORTRAIT = "uploadportraitResult";

	// 权限申请码
	public static final int PERMISSION_CAMERA = 1;
	public static final int PERMISSION_READ_PHONE_STATE = 2;
}
