/*
 * Sets a password after SMS verification, for either registration or reset, chosen by the
 * regorsetpwd extra. It reads the phone number and verification code from the intent, validates
 * two password fields, and sends the encrypted password through RequestFactory. On success it
 * stores an MD5 of the new password together with the phone number, then moves on according to the
 * reply's flag. CzRegisterCompletedActivity later sends this stored digest for auto-login, and
 * CzLoginActivity stores the same kind of digest after a normal login.
 */
package com.dorlevel.start;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlevel.application.CzApplication;
import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.util.AppConstants;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.BaseResponseHandler;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.CryptoUtil;
import com.dorlevel.util.Md5Util;
import com.dorlevel.util.RequestFactory;
import com.umeng.analytics.MobclickAgent;
import com.uull.R;

import java.util.Hashtable;

public class CzRegisterSetPwdActivity extends CzBaseActivity implements View.OnClickListener {

	private String phoneNum, verifyCode, newPassword;
	private EditText pwdOneEdit, pwdTwoEdit;
	private Button submitButton;
	private int regorsetpwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cz_setpwd_layout);
		titleView.setText(resources.getString(R.string.cz_set_pwd));
		initViews();
		setLeftIcon(R.drawable.cz_back_selecter);
		CzApplication.getInstance().addActivity(this);
	}

	private void initViews() {
		Intent intent = getIntent();
		phoneNum = intent.getStringExtra("phoneNum");
		verifyCode = intent.getStringExtra("verifycode");
		
		if (TextUtils.isEmpty(phoneNum)) {
			// An empty phoneNum extra falls back to the saved phone number.
			phoneNum = AppPrefs.getString(context, "PREFS_PHONE_NUMBER");
		}
		
		pwdOneEdit = (EditText) findViewById(R.id.set_pwd_one);
		pwdTwoEdit = (EditText) findViewById(R.id.set_pwd_two);
		submitButton = (Button) findViewById(R.id.cz_setpwd_btn);
		
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cz_setpwd_btn:
			submitPassword();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, which always happens before any click. A missing extra gives 0,
		// which matches neither case in requestSetPassword, so no request is sent.
		regorsetpwd=getIntent().getIntExtra("regorsetpwd", 0);
		MobclickAgent.onResume(context);
	}
	 
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	private void submitPassword() {
		String password = pwdOneEdit.getText().toString();
		String repassword = pwdTwoEdit.getText().toString();
		if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(repassword)) {
			// Same rules as the login screen: both fields non-empty and at least six characters.
			// The two entries must also match, and each failure shows its own message.
			if (password.length() < 6) {
				Toast.makeText(context, resources.getString(R.string.setpwd_errer_promt2), Toast.LENGTH_SHORT).show();
				return;
			} else if (!password.equals(repassword)) {
				Toast.makeText(context, resources.getString(R.string.setpwd_errer_promt3), Toast.LENGTH_SHORT).show();
				return;
			} else {
				requestSetPassword(password,regorsetpwd);
				// Kept so that saveAndNavigate can store its digest once the reply arrives.
				newPassword = password;
			}
		} else {
			Toast.makeText(context, resources.getString(R.string.setpwd_errer_promt1), Toast.LENGTH_SHORT).show();
		}
	}

	private void requestSetPassword(String newPassword, int regorsetpwd) {
		String deviceId = null;
		Hashtable<String, String> params = new Hashtable<String, String>();
		switch (regorsetpwd) {
		// Registration sends the number under phone, plus a device id from CzUtil.getTcpSid and
		// the device model. The reset case uses the account and passwd keys instead and sends
		// neither extra field.
		case 3012:
			deviceId = CzUtil.getTcpSid(context);
			params.clear();
			params.put("phone", phoneNum);
			params.put("code", verifyCode);
			params.put("device_id", deviceId);
			// The password goes out encrypted with CryptoUtil, not as the MD5 digest that login
			// sends.
			params.put("password", CryptoUtil.encrypt(newPassword, AppConstants.PASSWORD_KEY));
			params.put("ptype", Build.MODEL);
			RequestFactory.getInstance(context).regSetPwd(params, handler);
			break;

		case 3042:
			params.clear();
			params.put("account", phoneNum);
			params.put("code", verifyCode);
			params.put("passwd", CryptoUtil.encrypt(newPassword, AppConstants.PASSWORD_KEY));
			RequestFactory.getInstance(context).resetPwd(params, handler);
			break;
		}
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case BaseResponseHandler.WHAT_SUCCESS:
			saveAndNavigate(bundle);
			break;
		case BaseResponseHandler.WHAT_FAILURE:
			String reason = bundle.getString("reason");
			Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}

	}

	private void saveAndNavigate(Bundle bundle) {
		// 保存密码和手机号码
		AppPrefs.putString(context, "jkey_user_password", Md5Util.md5(newPassword));
		AppPrefs.putString(context, "PREFS_PHONE_NUMBER", phoneNum);
		String action = bundle.getString("flag");
		// action.setregpwd leads to the registration-completed screen, and com.kc.logic.reset_pwd
		// leads back to login. Any other flag still saves both values but stays on this screen.
		if ("action.setregpwd".equals(action)) {
			openActivity(context, CzRegisterCompletedActivity.class);
			finish();
		} else if ("com.kc.logic.reset_pwd".equals(action)) {
			openActivity(context, CzLoginActivity.class);
			finish();
		}
	}
}
