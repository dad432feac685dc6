/*
 * Starts an app payment: startPay parses the JSON in message, copies its lowercase keys into a
 * PayReq, registers the app id from that JSON and sends the request.
 */
package com.evdera.shop.pay;

import android.content.Context;

import com.evdera.shop.utlis.MToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

// 微信支付
public class WXPay {

	private Context mContext;
	private String message;

	public WXPay(Context mContext, String message) {
		this.mContext = mContext;
		this.message = message;
	}

	public void startPay() {
		try {
			// org.json also accepts unquoted keys and values, as in {appid:wx1,...}.
			JSONObject json = new JSONObject(message);
			PayReq req = new PayReq();
			req.appId = json.getString("appid");
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.packageValue = json.getString("package");
			req.sign = json.getString("sign");
			IWXAPI api = WXAPIFactory.createWXAPI(mContext, req.appId);
			api.registerApp(req.appId);
			// 未安装微信时请求不被接受，即未支付
			if (!api.sendReq(req)) {
				MToast.showToast(mContext, "微信支付失败，请安装微信");
			}
		} catch (Exception e) {
			// A missing key or bad JSON is only logged; the user sees no toast in that case.
			e.printStackTrace();
		}
	}
}
