/*
 * Sends every POST through one shared static AsyncHttpClient, logging the URL and parameters
 * before passing them and the response handler to the client.
 */
package com.evdera.shop.server;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

/**
 * 向服务器发送相关信息类
 * 
 */
public class AsyncHttpClientUtil {

	// 创建请求客户端
	public static AsyncHttpClient client = new AsyncHttpClient();
    private static final String TAG = "AsyncHttpClientUtil";
	/**
	 * 向服务器发送相关信息，POST请求方式
	 * @param url 路径
	 * @param params 参数
	 * @param responseHandler 回调接口
	 * @return RequestHandle 请求句柄
	 */
	public static RequestHandle doPost(String url, RequestParams params,AsyncHttpResponseHandler responseHandler) {
        Log.i(TAG, "doPost---" + url + "--" + params);
		// Returns at once, and the handler's callbacks fire when the request finishes; the
		// returned RequestHandle lets callers cancel it.
		return client.post(url, params, responseHandler);
	}

}
