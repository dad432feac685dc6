/*
 * Builds a titled dialog from dialog_my, with optional content text, input fields stacked in
 * ll_edit and buttons side by side in ll_btn. Callers take a fresh instance, add fields and
 * buttons, then show it. The buttons do not dismiss it themselves, so closing is left to each
 * listener.
 */
package com.evdera.shop.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdera.shop.R;

// 自定义弹窗
public class MyDialogBuilder extends Dialog {

	private View dialogView;
	private LinearLayout llEdit;
	private LinearLayout llBtn;

	private MyDialogBuilder(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogView = View.inflate(context, R.layout.dialog_my, null);
		llEdit = dialogView.findViewById(R.id.ll_edit);
		llBtn = dialogView.findViewById(R.id.ll_btn);
		setContentView(dialogView);
	}

	// 每次新建，保证弹窗从空开始
	public static MyDialogBuilder getInstance(Context context) {
		return new MyDialogBuilder(context);
	}

	// 显示动画，effect 0：淡入，duration秒
	public void withEffects(int effect, int duration) {
		// Only effect 0 animates; duration is in seconds, so 2 gives a 2000 ms fade in from
		// transparent.
		if (effect == 0) {
			AlphaAnimation animation = new AlphaAnimation(0, 1);
			animation.setDuration(duration * 1000);
			dialogView.startAnimation(animation);
		}
	}

	public void withTitle(String title) {
		((TextView) dialogView.findViewById(R.id.tv_title)).setText(title);
	}

	public void withContent(String content) {
		TextView tvContent = dialogView.findViewById(R.id.tv_content);
		tvContent.setText(content);
		// The content view is made visible only once text is set here.
		tvContent.setVisibility(View.VISIBLE);
	}

	// 添加输入框，id+100为其view id，isPwd为1时是密码框
	public void setEtClick(int id, String content, String hint, int isPwd) {
		EditText editText = new EditText(getContext());
		// A field with id 1 becomes view 101, and its text is later looked up by that id.
		editText.setId(id + 100);
		editText.setText(content);
		editText.setHint(hint);
		// Any other value leaves the default input type.
		if (isPwd == 1) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		llEdit.addView(editText);
	}

	// 添加按钮，style 0：黑色 1：红色
	public MyDialogBuilder setBtnClick(String name, int style, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(name);
		// Any style but 0 gives red.
		button.setTextColor(style == 0 ? Color.BLACK : Color.RED);
		button.setOnClickListener(listener);
		// Width 0 with weight 1 splits the row equally among all buttons.
		llBtn.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return this;
	}

	public View getDialogView() {
		return dialogView;
	}
}
