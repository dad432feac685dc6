/*
 * Hosts the shop page in a WebView and gives it a JavaScriptObject bridge under the name
 * "android", handing that bridge the activity's handler. Permission requests arrive as
 * PermissionBean messages on that handler and are kept in permissionBean. Its runnables then
 * answer the permission result, and its data is the URL that onActivityResult posts the captured
 * or picked picture to. The upload reply goes back to the page through JavaScriptObject.webToJs.
 */
package com.evdera.shop;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdera.shop.picture.SelectPic;
import com.evdera.shop.server.AsyncHttpClientUtil;
import com.evdera.shop.server.JsonHttpResponseHandlerUtil;
import com.evdera.shop.utlis.ConstantUtlis;
import com.evdera.shop.utlis.MToast;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * Replaced by every handled message, so the permission result and the upload both read
	 * whichever bean arrived last.
	 */
	private PermissionBean permissionBean;// 当前申请的权限

	// 收到权限申请：已授权则执行，否则向用户申请
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			permissionBean = (PermissionBean) msg.obj;
			if (checkSelfPermission(permissionBean.getPermission()) == PackageManager.PERMISSION_GRANTED) {
				permissionBean.getAllowableRunnable().run();
			} else {
				// The bean's id doubles as the request code that onRequestPermissionsResult
				// compares against.
				requestPermissions(new String[] { permissionBean.getPermission() }, permissionBean.getId());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		WebView webView = findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps page navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new JavaScriptObject(this, handler, webView), "android");
		webView.loadUrl(getString(R.string.shop_url));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == permissionBean.getId()) {
			// Only one permission is requested, so only the first result counts; an empty array,
			// as on an interrupted request, takes the refused path.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				permissionBean.getAllowableRunnable().run();
			} else {
				permissionBean.getDisallowableRunnable().run();
			}
		}
	}

	// 拍照或相册选取的图片上传到页面给的地址
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		RequestParams params = new RequestParams();
		try {
			if (requestCode == SelectPic.TAKE_PHOTO) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
				params.put("file", new ByteArrayInputStream(out.toByteArray()), "portrait.jpg");
			} else {
				// Any other code, PICK_PHOTO included, is read as a gallery content URI.
				params.put("file", getContentResolver().openInputStream(data.getData()), "portrait.jpg");
			}
		} catch (Exception e) {
			// Null data, a missing extra or an unreadable URI all end here, and nothing is posted.
			MToast.showToast(this, "上传图片失败");
			return;
		}
		AsyncHttpClientUtil.doPost(permissionBean.getData(), params, new JsonHttpResponseHandlerUtil(this, true) {
			@Override
			public void requestSuccess(JSONObject data) {
				JavaScriptObject.webToJs(ConstantUtlis.WEBTOJS_UPLOADPORTRAIT, data.toString());
			}

			@Override
			public void requestSuccessOther(JSONObject message) {
				// Replies the request helper does not count as success get the same toast, so the
				// page only hears of successful uploads.
				requestFailure();
			}

			@Override
			public void requestFailure() {
				super.requestFailure();
				MToast.showToast(MainActivity.this, "上传图片失败");
			}
		});
	}
}
