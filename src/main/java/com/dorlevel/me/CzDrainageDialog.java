/*
 * Fills a CzAdConfigItem from the launching intent's extras and shows the title and content; the
 * confirm button is handled by DrainageConfirmListener, which reaches the item and context through
 * the static accessors. It calls setContentView directly instead of setContentLayout, so the base
 * title bar fields stay null and none of the title bar helpers may be called.
 */
package com.dorlevel.me;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.item.CzAdConfigItem;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.DrainageConfirmListener;
import com.uull.R;

/**
 * 引流对话框（对话框主题的Activity）：显示启动它的Bundle中的标题和内容（系统消息 SysMsgAction 的 title/context），
 * 按钮按 redirect_type 跟随 redirect_target 或 url（同广告点击 AdManager.handleAdClick）。显示过的消息id加入已读列表（ReadSysMsgID）。
 */
public class CzDrainageDialog extends CzBaseActivity {

	/**
	 * Filled in onCreate and read by the confirm listener through getItem, so its fields are set
	 * before the button can be tapped.
	 */
	private CzAdConfigItem item = new CzAdConfigItem();

	public static Context getContext(CzDrainageDialog dialog) {
		return dialog.context;
	}

	public static CzAdConfigItem getItem(CzDrainageDialog dialog) {
		return dialog.item;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses its own layout without the shared title bar frame, so titleView and the title
		// buttons are never bound here.
		setContentView(R.layout.cz_drainage_dialog);
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		item.name = extras.getString("title");
		item.adType = extras.getString("redirect_type");
		// redirect_target falls back to an empty string when absent, while the other fields fall
		// back to null.
		item.target = extras.getString("redirect_target", "");
		item.url = extras.getString("url");
		((TextView) findViewById(R.id.drainage_title_tv)).setText(extras.getString("title"));
		((TextView) findViewById(R.id.drainage_content_tv)).setText(extras.getString("context"));
		Button confirmButton = (Button) findViewById(R.id.drainage_confirm_btn);
		String buttonText = extras.getString("redirect_btn_text");
		// An empty or missing button text keeps the layout's default label.
		if (!TextUtils.isEmpty(buttonText)) {
			confirmButton.setText(buttonText);
		}
		confirmButton.setOnClickListener(new DrainageConfirmListener(this));
		String id = extras.getString("id");
		if (!TextUtils.isEmpty(id)) {
			// ReadSysMsgID is a comma-separated list; for example, with "5" stored, showing id 8
			// stores "5,8". No duplicate check is made, so an id shown twice is appended twice.
			String read = AppPrefs.getString(context, "ReadSysMsgID");
			AppPrefs.putString(context, "ReadSysMsgID", TextUtils.isEmpty(read) ? id : read + "," + id);
		}
	}
}
