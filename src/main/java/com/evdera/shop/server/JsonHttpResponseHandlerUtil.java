/*
 * Base response handler that decodes replies as UTF-8 JSON and routes successful bodies by their
 * "状态" field. It can optionally show the MLoading spinner for the life of the request. Subclasses
 * override the requestStart, requestSuccess, requestSuccessOther and requestFailure hooks, which
 * the library callbacks onStart, onSuccess and onFailure invoke.
 */
package com.evdera.shop.server;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evdera.shop.utlis.MLoading;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHttpResponseHandlerUtil extends JsonHttpResponseHandler {

	private Context mContext = null; // 上下文
	/**
	 * When true, mContext must be an Activity, because the spinner calls cast it.
	 */
	private boolean isLoading = false;// 是否显示进度条

	// 初始化上下文
	public JsonHttpResponseHandlerUtil(Context context) {
		super("utf-8");
		this.mContext = context;
	}

	// 初始化上下文、进度条
	public JsonHttpResponseHandlerUtil(Context context, boolean isLoading) {
		super("utf-8");
		this.mContext = context;
		this.isLoading = isLoading;
	}

	// 请求开始时调用函数，可以复写该方法
	public void requestStart() {
		if (isLoading) {
			MLoading.showLoading((Activity) mContext, "");
		}
	}

	// 请求成功时调用函数，注意不代表服务器上有响应的数据访问，复写该方法进行data数据处理
	public void requestSuccess(JSONObject data) throws JSONException {
		// 复写该方法时要注意根据需求去处理data数据
	}

	// 非成功时调用时调用函数，可以复写该方法表示什么也没做
	public void requestSuccessOther(JSONObject message) throws JSONException {
		// 复写该方法时要注意根据需求去处理data数据
	}

	// 请求失败时调用函数，可以复写该方法。但请加上消除进度条
	public void requestFailure() {
		if (isLoading) {
			MLoading.unShowLoading((Activity) mContext);
		}
	}

	@Override
	public void onStart() {
		Log.e("HttpResponse", "onStart");
		super.onStart();
		requestStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Log.e("HttpResponse", "onSuccess");
		// The spinner is hidden before dispatch, so overridden success hooks do not need to hide
		// it.
		if (isLoading) {
			MLoading.unShowLoading((Activity) mContext);
		}
		try {
			// Only an exact 成功 goes to requestSuccess. Any other value, or a missing key
			// (optString gives ""), goes to requestSuccessOther.
			if ("成功".equals(response.optString("状态"))) {
				requestSuccess(response);
			} else {
				requestSuccessOther(response);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}
	@Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    	Log.e("HttpResponse", "onFailure");
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // Both failure paths, for a JSON error body and for a plain-text one, end in
        // requestFailure, which hides the spinner unless a subclass overrides it.
        requestFailure();
    }

	// 非JSON的错误回复
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		requestFailure();
	}
	
	@Override
    public void onCancel() {
    	super.onCancel();
    	Log.e("HttpResponse", "onCancel");
    }

}
