/*
 * Shows a bottom popup menu to take or pick a picture; a tap closes the menu and, for the first
 * two buttons, starts the camera or the gallery for a result. The host activity gets that result
 * in onActivityResult, where TAKE_PHOTO and PICK_PHOTO tell the two sources apart.
 */
package com.evdera.shop.picture;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evdera.shop.R;

// 选择头像菜单
public class SelectPic implements View.OnClickListener {

	public static final int TAKE_PHOTO = 1;
	public static final int PICK_PHOTO = 2;
	private Activity mActivity;
	private PopupWindow menuWindow;

	public SelectPic(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void showMenuWindow(View parent) {
		View view = View.inflate(mActivity, R.layout.select_pic, null);
		view.findViewById(R.id.btn_take_photo).setOnClickListener(this);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		menuWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Every button closes the menu, so cancel needs no branch of its own; menuWindow is set by
		// showMenuWindow, which must run first.
		menuWindow.dismiss();
		if (v.getId() == R.id.btn_take_photo) {
			mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
		} else if (v.getId() == R.id.btn_pick_photo) {
			mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
		}
	}
}
