/*
 * Builds a loading dialog in code: a spinner followed by a message, laid out in a row, which a
 * touch outside does not close.
 */
package com.dorlevel.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uull.R;

/**
 * 加载中对话框：转圈加一行文字
 */
public class MyProgressdialog extends Dialog {

	private TextView msgText;

	public MyProgressdialog(Context context) {
		super(context, R.style.CommonDialogStyle);
		// This is 16 dp in pixels, for example 48 px at density 3, used around the row and between
		// the spinner and the text.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		msgText = new TextView(context);
		msgText.setPadding(padding, 0, 0, 0);
		msgText.setTextColor(context.getResources().getColor(R.color.cz_text_color));
		// The message stays hidden until setMsg gets a non-empty text; null or empty text hides it
		// again.
		msgText.setVisibility(View.GONE);
		layout.addView(msgText);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	public void setMsg(String msg) {
		msgText.setText(msg);
		msgText.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
	}
}
