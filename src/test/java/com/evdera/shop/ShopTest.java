/*
 * Runs MainActivity under Robolectric and drives the JavaScriptObject registered as "android" on
 * its WebView. Results are checked through the WebView's last loaded URL, toasts, dialogs and the
 * main looper. Work the bridge queues for the main thread runs only once page() idles the looper,
 * so most checks call it first. A local HttpServer answers the picture uploads.
 */
package com.evdera.shop;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdera.shop.server.AesEncrypt;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// 从MainActivity启动，经页面桥完成各项工作
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	private String received;// 服务器收到的请求
	private MainActivity activity;
	private WebView webView;
	private JavaScriptObject bridge;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		webView = activity.findViewById(R.id.webview);
		bridge = (JavaScriptObject) shadowOf(webView).getJavascriptInterface("android");
	}

	// 本机服务器：/ok回答成功，/500回答错误网页，其余失败
	private String server() throws Exception {
		// Port 0 lets the system pick a free port, which the returned base URL carries.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// ISO-8859-1 maps every byte to one char, so the multipart body with JPEG bytes
			// survives and its headers can be searched as text.
			received = new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1");
			String path = exchange.getRequestURI().getPath();
			byte[] reply = (path.equals("/500") ? "<html>" : "{\"状态\":\"" + (path.equals("/ok") ? "成功" : "失败") + "\"}").getBytes("UTF-8");
			exchange.sendResponseHeaders(path.equals("/500") ? 500 : 200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	// 页面最后收到的内容
	private String page() {
		shadowOf(getMainLooper()).idle();
		// Results reach the page as javascript: URLs, so the last loaded URL is the last result,
		// e.g. javascript:clearcacheResult('{"状态":"成功"}').
		return shadowOf(webView).getLastLoadedUrl();
	}

	// 拒绝最近一次权限申请
	private void refuse() {
		// The bridge's request must be handled on the main thread before there is a permission
		// request to read.
		page();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
	}

	@Test
	public void startLoadsShopPageWithBridge() {
		assertEquals("http://localhost:8080/", page());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertNotNull(bridge);
	}

	@Test
	public void clearCacheEmptiesFolders() throws Exception {
		File cache = new File(activity.getCacheDir(), "a");
		File webview = new File(activity.getDir("webview", Activity.MODE_PRIVATE), "b");
		assertTrue(cache.createNewFile() && webview.createNewFile());
		bridge.clearcache("x");
		assertEquals("javascript:clearcacheResult('{\"状态\":\"成功\"}')", page());
		assertFalse(cache.exists() || webview.exists());
	}

	@Test
	public void spinnerShowsTitleUntilDelay() {
		bridge.hubshow("加载中");
		page();
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertEquals("加载中", shadowOf((ProgressDialog) spinner).getMessage());
		bridge.hubdismiss("2");
		// hubdismiss("2") waits two seconds: at 1900 ms the spinner is still up, and at 2100 ms it
		// is gone.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertTrue(spinner.isShowing());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(spinner.isShowing());
	}

	@Test
	public void phoneInfoRefusedThenGranted() {
		bridge.phoneinfo();
		refuse();
		assertEquals("获取手机信息失败", ShadowToast.getTextOfLatestToast());
		// The refusal sends nothing to the page, so the last URL is still the shop page.
		assertEquals("http://localhost:8080/", page());
		shadowOf(activity).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		bridge.phoneinfo();
		assertTrue(page().startsWith("javascript:phoneinfoResult('{\"软件版本\":\"1.0\",\"系统版本\":"));
	}

	@Test
	public void alertReportsFieldsAndCloses() {
		bridge.alertAddText("{\"名称\":\"1\",\"提示\":\"\",\"密码类型\":\"是\",\"键盘类型\":\"\"}");
		bridge.alertAddText("{\"名称\":\"2\",\"提示\":\"\",\"密码类型\":\"否\",\"键盘类型\":\"\"}");
		bridge.alertAddBtn("{\"名称\":\"确定\",\"样式\":\"红\"}");
		bridge.alertShow("{\"标题\":\"登录\",\"内容\":\"请输入\",\"默认按钮\":\"取消\"}");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("登录", dialog.<TextView>findViewById(R.id.tv_title).getText().toString());
		assertEquals("请输入", dialog.<TextView>findViewById(R.id.tv_content).getText().toString());
		// Fields named 1 and 2 became views 101 and 102 through setEtClick.
		dialog.<TextView>findViewById(101).setText("p\"w");
		dialog.<TextView>findViewById(102).setText("7");
		// Added buttons come before the default one, so child 0 is 确定, red from the 红 style.
		TextView ok = (TextView) dialog.<ViewGroup>findViewById(R.id.ll_btn).getChildAt(0);
		assertEquals(Color.RED, ok.getCurrentTextColor());
		ok.performClick();
		// The typed p"w is escaped twice: JSON gives p\"w, then the backslash is doubled for the
		// single-quoted JavaScript string, giving p\\"w, which the page reads back as p\"w.
		assertEquals("javascript:alertResult('{\"按钮\":\"确定\",\"1\":\"p\\\\\"w\",\"2\":\"7\"}')", page());
		assertFalse(dialog.isShowing());
		bridge.alertShow("{\"标题\":\"\",\"内容\":\"\",\"默认按钮\":\"好\"}");
		dialog = ShadowDialog.getLatestDialog();
		// Content stays hidden and only the default button exists, so fields and buttons from the
		// earlier alert do not carry over.
		assertEquals(View.GONE, dialog.findViewById(R.id.tv_content).getVisibility());
		ViewGroup buttons = dialog.findViewById(R.id.ll_btn);
		assertEquals(1, buttons.getChildCount());
		buttons.getChildAt(0).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void weixinPayWithoutWeChatIsUnpaid() {
		// The keys and values are unquoted, which org.json still parses; here sendReq is refused,
		// so startPay shows its toast.
		bridge.weixinpay("{appid:wx1,partnerid:1,prepayid:p,noncestr:n,timestamp:1,package:p,sign:s}");
		assertEquals("微信支付失败，请安装微信", ShadowToast.getTextOfLatestToast());
	}

	// 拍照上传到url，等到进度条显示后隐藏
	private void upload(String url) throws Exception {
		// Resetting makes the latest toast and dialog belong to this upload.
		ShadowToast.reset();
		ShadowDialog.reset();
		shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
		bridge.uploadportrait(url);
		page();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A 4×4 bitmap under "data" takes the TAKE_PHOTO path in onActivityResult.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		// Up to 300 rounds of 50 ms, about 15 s, waiting until a dialog has appeared and then
		// closed; idling the looper lets the HTTP callback run on the main thread.
		for (int i = 0; i < 300 && (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().isShowing()); i++) {
			Thread.sleep(50);// 等待loopj回到主线程
			page();
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// 成功时回答页面，其他状态或请求失败时提示
	@Test
	public void uploadPostsPhotoAndRoutesReply() throws Exception {
		String url = server();
		upload(url + "/ok");
		assertTrue(received.contains("filename=\"portrait.jpg\""));
		assertEquals("javascript:uploadportraitResult('{\"状态\":\"成功\"}')", page());
		// A 200 with 失败, a 500 with HTML and a refused connection on port 1 all end in the same
		// toast, and none reaches the page.
		upload(url + "/no");
		assertEquals("上传图片失败", ShadowToast.getTextOfLatestToast());
		upload(url + "/500");
		assertEquals("上传图片失败", ShadowToast.getTextOfLatestToast());
		upload("http://127.0.0.1:1/");
		assertEquals("上传图片失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aesRoundTripAndEmptyKey() {
		String key = "0123456789abcdef0123456789abcdef";
		String text = "商城order", cipher = AesEncrypt.mAesEncrypt(text, key);
		assertNotEquals(text, cipher);
		assertEquals(text, AesEncrypt.mAesDecrypt(cipher, key));
		// The test expects both calls to return null rather than throw when the key is empty.
		assertNull(AesEncrypt.mAesEncrypt(text, ""));
		assertNull(AesEncrypt.mAesDecrypt(cipher, ""));
	}
}
