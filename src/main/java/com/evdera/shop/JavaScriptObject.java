/*
 * Bridge exposed to page JavaScript in a WebView. Its @JavascriptInterface methods take JSON
 * strings from the page and handle each one in one of three ways: they act directly, queue work on
 * the internal inHandler, or wrap a permission request in a PermissionBean for the outer Handler.
 * Results go back to the page through the static webToJs, which calls a named JS function with one
 * quoted string argument. The dialog methods share one cached MyDialogBuilder and the editList of
 * input ids: alertAddText and alertAddBtn add to the builder, alertShow shows it, and a button
 * click reports the inputs and resets both.
 */
package com.evdera.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.evdera.shop.pay.WXPay;
import com.evdera.shop.picture.SelectPic;
import com.evdera.shop.ui.widget.MyDialogBuilder;
import com.evdera.shop.utlis.CommonUtlis;
import com.evdera.shop.utlis.ConstantUtlis;
import com.evdera.shop.utlis.DataCleanManager;
import com.evdera.shop.utlis.MLoading;
import com.evdera.shop.utlis.MToast;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class JavaScriptObject {

	private Context mContext;
	/**
	 * Static so that webToJs can reach it without an instance. Each constructor call replaces it,
	 * so webToJs targets the most recently passed WebView and throws NullPointerException if no
	 * instance exists yet.
	 */
	private static WebView webView;
	private Handler outHandler;// 外部Handler
	private MyDialogBuilder myDialogBuilder;// 自定义alert
	public final static int SHOWDIALOG = 0;
	public final static int CLEARCACHE = 1;
	/**
	 * Holds the integer ids taken from alertAddText's 名称 values, and each field's EditText is
	 * looked up at id + 100. It is cleared whenever a dialog button is clicked.
	 */
	private ArrayList<Integer> editList = new ArrayList<>();

	public JavaScriptObject(Context mContext, Handler outHandler, WebView webView) {
		this.mContext = mContext;
		JavaScriptObject.webView = webView;
		this.outHandler = outHandler;
	}

	// 自定义alert
	public MyDialogBuilder myDialog() {
		// Created lazily and kept until a click handler nulls the field, so every call in between
		// configures the same builder.
		if (myDialogBuilder == null) {
			myDialogBuilder = MyDialogBuilder.getInstance(mContext);
			myDialogBuilder.withEffects(0, 1);
		}
		return myDialogBuilder;
	}

	// 显示加载动画
	private void showDialog(String title) {
		// The cast requires mContext to be an Activity; any other Context throws
		// ClassCastException.
		MLoading.showLoading((Activity) mContext, title);
	}

	// 隐藏加载动画
	private void unShowDialog() {
		MLoading.unShowLoading((Activity) mContext);
	}

	// 清除缓存
	// `{"状态":"成功"}`
	public void clearWebViewCache() {
		// 清除网页访问留下的缓存
		webView.clearCache(true);
		// 清除历史记录
		webView.clearHistory();
		// 清空表单数据
		webView.clearFormData();
		// 清理webview缓存
		DataCleanManager.cleanInternalCache(mContext);
		DataCleanManager.cleanApp_webview(mContext);
		webToJs(ConstantUtlis.WEBTOJS_CLEARCACHE, "{\"状态\":\"成功\"}");
	}

	public static void webToJs(final String function, final String message) {
		// 转义反斜杠、单引号和换行，避免破坏js字符串
		final String escaped = message == null ? null
				: message.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
		// post runs loadUrl on the WebView's UI thread, because the bridge methods that call this
		// run on another thread.
		webView.post(new Runnable() {
			@Override
			public void run() { // 在run中调用js中的函数
				webView.loadUrl("javascript:" + function + "('" + escaped + "')");
			}
		});
	}

	// 微信支付
	@JavascriptInterface
	public void weixinpay(String message) {
		new WXPay(mContext, message).startPay();
	}

	// 上传头像
	@JavascriptInterface
	public void uploadportrait(String message) {
		PermissionBean permissionBean = new PermissionBean();
		permissionBean.setId(ConstantUtlis.PERMISSION_CAMERA);
		permissionBean.setPermission("android.permission.CAMERA");
		permissionBean.setAllowableRunnable(new Runnable() {
			@Override
			public void run() {
				new SelectPic((Activity) mContext).showMenuWindow(webView);
			}
		});
		permissionBean.setDisallowableRunnable(new Runnable() {
			@Override
			public void run() {
				MToast.showToast(mContext, "上传图片失败");
			}
		});
		permissionBean.setData(message);
		// what stays 0, so the PermissionBean alone describes the request: its id, permission
		// name, data and the granted and denied runnables travel together.
		Message msg = new Message();
		msg.obj = permissionBean;
		outHandler.sendMessage(msg);

	}

	// 清除缓存
	@JavascriptInterface
	public void clearcache(String data) {
		Message msg = new Message();
		msg.what = CLEARCACHE;
		msg.obj = data;
		// Routed through inHandler so that clearing runs on inHandler's looper thread rather than
		// on the JavaScript bridge thread.
		inHandler.sendMessage(msg);
	}

	// 显示加载动画
	@JavascriptInterface
	public void hubshow(String data) {
		Message msg = new Message();
		msg.what = SHOWDIALOG;
		msg.obj = data;
		inHandler.sendMessage(msg);
	}

	// 隐藏加载动画，dismissTime延时时间（单位/秒）
	@JavascriptInterface
	public void hubdismiss(String dismissTime) {
		inHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				unShowDialog();
			}
		}, Integer.parseInt(dismissTime) * 1000);
	}

	// 获取手机相关信息
	// 获取设备ID
	@JavascriptInterface
	public void phoneinfo() {
		PermissionBean permissionBean = new PermissionBean();
		permissionBean.setId(ConstantUtlis.PERMISSION_READ_PHONE_STATE);
		permissionBean.setPermission("android.permission.READ_PHONE_STATE");
		permissionBean.setAllowableRunnable(new Runnable() {
			@Override
			public void run() {
				TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				String 软件版本 = null;
				try {
					软件版本 = CommonUtlis.getVersionName(mContext);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String 系统版本 = Build.VERSION.RELEASE;
				String 手机型号 = "Android";
				String 手机名称 = Build.MODEL; // 手机型号
				// Concatenating with "" turns a null from TelephonyManager into the text null, so
				// hashCode below never receives null.
				String imei = "" + tm.getDeviceId();
				String simno = "" + tm.getSimSerialNumber();
				String androidid = "" + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				// The most significant 64 bits are the Android ID hash; the least significant
				// combine the IMEI hash shifted into the upper half with the SIM serial hash.
				UUID deviceUuid = new UUID(androidid.hashCode(), ((long) imei.hashCode() << 32) | simno.hashCode());
				String 手机ID = deviceUuid.toString();

				String data = "{\"软件版本\":\"" + 软件版本 + "\",\"系统版本\":\"" + 系统版本 + "\",\"手机型号\":\"" + 手机型号 + "\",\"手机名称\":\"" + 手机名称
						+ "\",\"手机ID\":\"" + 手机ID + "\"}";
				webToJs(ConstantUtlis.WEBTOJS_PHONEINFO, data);
			}
		});
		permissionBean.setDisallowableRunnable(new Runnable() {
			@Override
			public void run() {
				MToast.showToast(mContext, "获取手机信息失败");
			}
		});
		Message msg = new Message();
		msg.obj = permissionBean;
		outHandler.sendMessage(msg);
	}

	// 自定义弹窗添加输入框
	// `{"名称":"111","内容":"222","提示":"","密码类型":"是/否","键盘类型":"数字"}`
	@JavascriptInterface
	public void alertAddText(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String name = jsonObject.getString("名称");
			String hint = jsonObject.getString("提示");
			String ispwd = jsonObject.getString("密码类型");
			String type = jsonObject.getString("键盘类型");
			myDialogBuilder = myDialog();
			// Required keys use getString, so a missing one throws and is only printed; 内容 uses
			// optString and defaults to empty. A 密码类型 of 是 maps to 1 and anything else to 0, and
			// 名称 must parse as an integer, so "111" becomes field 111.
			myDialogBuilder.setEtClick(Integer.parseInt(name), jsonObject.optString("内容"), hint, ispwd.equals("是") ? 1 : 0);
			editList.add(Integer.parseInt(name));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 自定义弹窗添加按钮
	// `{"名称":"确定","样式":"红/黑"}`
	@JavascriptInterface
	public void alertAddBtn(String message) {
		try {
			JSONObject jsonObject = new JSONObject(message);
			final String name = jsonObject.getString("名称");
			// Only 黑 selects style 0; any other value, including 红, gives 1.
			int style = jsonObject.getString("样式").equals("黑") ? 0 : 1;
			myDialogBuilder = myDialog();
			myDialogBuilder.setBtnClick(name, style, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With one field 111 holding abc, the reply is {"按钮":"确定","111":"abc"}.
					// JSONObject.quote escapes the values, and field 111's EditText is found at id
					// 211.
					String result = "{\"按钮\":" + JSONObject.quote(name);
					for (int i = 0; i < editList.size(); i++) {
						EditText editText = myDialogBuilder.getDialogView().findViewById(editList.get(i) + 100);
						result += ",\"" + editList.get(i) + "\":" + JSONObject.quote(editText.getText().toString());
					}
					result += "}";
					webToJs(ConstantUtlis.WEBTOJS_ALERT, result);
					myDialogBuilder.dismiss();
					// Nulling the builder and clearing editList make the next dialog call start
					// from a new builder.
					myDialogBuilder = null;
					editList.clear();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 自定义弹窗
	 * 
	 * @param message
	 *            {"标题":"土豪的任性","内容":"10元任性10元任性10元任性10元任性10元任性","默认按钮":"御驾亲征"}
	 */
	@JavascriptInterface
	public void alertShow(String message) {
		try {
			JSONObject jsonObject = new JSONObject(message);
			String name = jsonObject.getString("标题");
			String content = jsonObject.getString("内容");
			String btnName = jsonObject.getString("默认按钮");
			myDialogBuilder = myDialog();
			// An empty 内容 skips withContent, leaving only the title.
			if (!content.equals("")) {
				myDialogBuilder.withContent(content);
			}
			myDialogBuilder.withTitle(name);
			myDialogBuilder.setCancelable(false);
			// Only alertShow calls show(), so inputs and buttons added earlier to the same builder
			// appear with it. This default button closes the dialog without reporting anything to
			// the page.
			myDialogBuilder.setBtnClick(btnName, 0, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editList.clear();
					myDialogBuilder.dismiss();
					myDialogBuilder = null;
				}
			}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created when the object is constructed, so it uses the looper of the constructing thread.
	 * SHOWDIALOG shows the spinner with obj as its title, and CLEARCACHE runs clearWebViewCache.
	 */
	private Handler inHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOWDIALOG:
				showDialog((String) msg.obj);
				break;
			case CLEARCACHE:
				clearWebViewCache();
				break;

			default:
				break;
			}
		}
	};

}
