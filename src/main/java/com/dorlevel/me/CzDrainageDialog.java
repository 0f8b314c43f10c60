package com.dorlevel.me;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.DrainageConfirmListener;
import com.uull.R;

/**
 * 引流对话框（对话框主题的Activity）：显示启动它的Bundle中的标题和内容（系统消息 SysMsgAction 的 title/context），
 * 按钮跟随 redirect_target 链接（CzUtil.handleLink）。显示过的消息id记为已读（ReadSysMsgID）。
 */
public class CzDrainageDialog extends CzBaseActivity {

	private String link;

	public static Context getContext(CzDrainageDialog dialog) {
		return dialog.context;
	}

	public static String getLink(CzDrainageDialog dialog) {
		return dialog.link;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cz_drainage_dialog);
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		link = extras.getString("redirect_target", "");
		((TextView) findViewById(R.id.drainage_title_tv)).setText(extras.getString("title"));
		((TextView) findViewById(R.id.drainage_content_tv)).setText(extras.getString("context"));
		Button confirmButton = (Button) findViewById(R.id.drainage_confirm_btn);
		String buttonText = extras.getString("redirect_btn_text");
		if (!TextUtils.isEmpty(buttonText)) {
			confirmButton.setText(buttonText);
		}
		confirmButton.setOnClickListener(new DrainageConfirmListener(this));
		String id = extras.getString("id");
		if (!TextUtils.isEmpty(id)) {
			AppPrefs.putString(context, "ReadSysMsgID", id);
		}
	}
}
