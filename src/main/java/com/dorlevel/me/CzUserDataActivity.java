/*
 * Profile screen: onCreate wires the birthday row and the change-phone, change-password and logout
 * views to the single onClick switch. onResume rereads the phone number and birthday from prefs,
 * so values saved elsewhere appear when the screen comes back. The birthday row opens a date
 * dialog whose confirm goes to BirthdayConfirmListener, and logout asks first and hands confirm to
 * LogoutConfirmListener. The static getters let those outside listeners reach the activity's
 * context and birthday view.
 */
package com.dorlevel.me;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dorlevel.application.CzApplication;
import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.BirthdayConfirmListener;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.DismissDialogListener;
import com.dorlevel.util.LogoutConfirmListener;
import com.uull.R;

import java.util.Locale;

/**
 * 个人资料：手机号、生日，更换手机号、修改密码、退出登录
 */
public class CzUserDataActivity extends CzBaseActivity implements View.OnClickListener {

	/**
	 * 生日选择器，getBirthday() 返回 yyyy-MM-dd
	 */
	public static class BirthdayPicker extends DatePicker {
		public BirthdayPicker(Context context) {
			super(context);
		}

		public String getBirthday() {
			// getMonth is zero-based, hence the + 1: 5 January 1990 gives "1990-01-05". Locale.US
			// keeps ASCII digits whatever the device locale.
			return String.format(Locale.US, "%04d-%02d-%02d", getYear(), getMonth() + 1, getDayOfMonth());
		}
	}

	public BirthdayPicker birthdayPicker;

	private TextView phoneView;
	private TextView birthdayView;

	public static Context getContext(CzUserDataActivity activity) {
		return activity.context;
	}

	public static TextView getBirthdayView(CzUserDataActivity activity) {
		return activity.birthdayView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cz_user_data_layout);
		titleView.setText(resources.getString(R.string.user_data_title));
		setLeftIcon(R.drawable.cz_back_selecter);

		phoneView = (TextView) findViewById(R.id.user_phone_tv);
		birthdayView = (TextView) findViewById(R.id.user_birthday_tv);
		birthdayView.setOnClickListener(this);
		findViewById(R.id.user_change_phone_tv).setOnClickListener(this);
		findViewById(R.id.user_change_pwd_tv).setOnClickListener(this);
		findViewById(R.id.user_logout_btn).setOnClickListener(this);
		CzApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		phoneView.setText(resources.getString(R.string.user_phone) + "  " + AppPrefs.getString(context, "PREFS_PHONE_NUMBER"));
		birthdayView.setText(AppPrefs.getString(context, "jkey_birthday"));
		// The hint shows only while the text is empty, so it appears when no birthday is stored.
		birthdayView.setHint(R.string.user_birthday);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_birthday_tv:
			// A new picker is made on each tap, so the field always holds the picker of the latest
			// dialog.
			birthdayPicker = new BirthdayPicker(context);
			new AlertDialog.Builder(context)
					.setTitle(R.string.user_birthday_pick)
					.setView(birthdayPicker)
					.setPositiveButton(R.string.cz_ok, new BirthdayConfirmListener(this))
					.setNegativeButton(R.string.cz_cancel, new DismissDialogListener(this))
					.show();
			break;
		case R.id.user_change_phone_tv:
			// Both rows open in-app links through CzUtil.handleLink with fixed ids and no extra
			// data.
			CzUtil.handleLink(context, "3014", null);
			break;
		case R.id.user_change_pwd_tv:
			CzUtil.handleLink(context, "3022", null);
			break;
		case R.id.user_logout_btn:
			new AlertDialog.Builder(context)
					.setMessage(R.string.user_logout_confirm)
					.setPositiveButton(R.string.cz_ok, new LogoutConfirmListener(this))
					.setNegativeButton(R.string.cz_cancel, new DismissDialogListener(this))
					.show();
			break;
		default:
			break;
		}
	}
}
