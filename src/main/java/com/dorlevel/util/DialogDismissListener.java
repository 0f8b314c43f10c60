/*
 * When the dialog this listener is attached to is dismissed, it asks RequestFactory for an updated
 * config and has the reply delivered to the main activity's handler.
 */
package com.dorlevel.util;

import android.content.DialogInterface;

import com.dorlevel.netPhone.CzMainActivity;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
	
	final CzMainActivity activity;
	
	public DialogDismissListener(CzMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * 对话框关闭后重新请求网络配置
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		RequestFactory.getInstance(activity.context).requestUpdateConfig(activity.handler);
	}
	
}
