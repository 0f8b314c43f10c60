/*
 * Final step of registration and password reset. It takes the phone number and verification code
 * passed from the SMS code screen, checks the two password fields, and sends a registration or a
 * reset request based on the regorsetpwd extra. The password goes to the server through
 * CryptoUtil.encrypt with AppConstants.PASSWORD_KEY, while the copy saved locally on success is
 * its Md5Util.md5 digest, the form the login requests send. After success it stores the number and
 * the digest, opens the registration completed screen or the login screen, and finishes itself.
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
import com.dorlevel.util.CryptoUtil;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.Md5Util;
import com.dorlevel.util.RequestFactory;
import com.umeng.analytics.MobclickAgent;
import com.uull.R;

import java.util.Hashtable;

/**
 * 设置密码界面
 */
public class CzStartRegisterSetPwdActivity extends CzBaseActivity implements View.OnClickListener {

	private Button setPwdButton;
	private EditText passwordOneEdit;
	private EditText passwordTwoEdit;
	private String verifyCode;
	/**
	 * Set in onResume from the intent; only 3012 and 3042 make sendPasswordRequest send anything.
	 */
	private int regOrResetMode; // 注册 or 忘记密码
	private String newPassword;
	private String phoneNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cz_setpwd_layout);
		titleView.setText(resources.getString(R.string.cz_set_pwd));
		initViews();
		showLeftIcon(R.drawable.cz_back_selecter);
		CzApplication.getInstance().addActivity(this);
	}

	private void initViews() {
		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("phoneNum");
		verifyCode = intent.getStringExtra("verifycode");
		// Falls back to the number stored in AppPrefs when the extra is missing or empty.
		phoneNumber = TextUtils.isEmpty(phoneNumber) ? AppPrefs.getString(context, "PREFS_PHONE_NUMBER") : phoneNumber;
		passwordOneEdit = (EditText) findViewById(R.id.set_pwd_one);
		passwordTwoEdit = (EditText) findViewById(R.id.set_pwd_two);
		setPwdButton = (Button) findViewById(R.id.cz_setpwd_btn);
		setPwdButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cz_setpwd_btn:
			submitPassword();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read in onResume, so every return to the screen reads it again; it defaults to 0, for
		// which no request is sent.
		regOrResetMode = getIntent().getIntExtra("regorsetpwd", 0);
		MobclickAgent.onResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	private void submitPassword() {
		String passwordOne = passwordOneEdit.getText().toString();
		String passwordTwo = passwordTwoEdit.getText().toString();
		// Checks run in order: a field empty, the first password shorter than 6 characters, then a
		// mismatch; the second field needs no length check, because it must equal the first.
		if (TextUtils.isEmpty(passwordOne) || TextUtils.isEmpty(passwordTwo)) {
			Toast.makeText(context, resources.getString(R.string.setpwd_errer_promt1), Toast.LENGTH_SHORT).show();
		} else if (passwordOne.length() < 6) {
			Toast.makeText(context, resources.getString(R.string.setpwd_errer_promt2), Toast.LENGTH_SHORT).show();
		} else if (!passwordOne.equals(passwordTwo)) {
			Toast.makeText(context, resources.getString(R.string.setpwd_errer_promt3), Toast.LENGTH_SHORT).show();
		} else {
			sendPasswordRequest(passwordOne, regOrResetMode);
			// Kept for handleFlag, which stores its digest once the server accepts the request.
			newPassword = passwordOne;
		}
	}

	private void sendPasswordRequest(String pwd, int requestType) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		switch (requestType) {
		case 3012:
			// Registration also sends a device id from CzUtil.getTcpSid and the device model;
			// reset sends neither and uses the key names "account" and "passwd".
			String deviceID = CzUtil.getTcpSid(context);
			params.clear();
			params.put("phone", phoneNumber);
			params.put("code", verifyCode);
			params.put("device_id", deviceID);
			params.put("password", CryptoUtil.encrypt(pwd, AppConstants.PASSWORD_KEY));
			params.put("ptype", Build.MODEL);
			RequestFactory.getInstance(context).regSetPwd(params, handler);
			break;
		case 3042:
			params.clear();
			params.put("account", phoneNumber);
			params.put("code", verifyCode);
			params.put("passwd", CryptoUtil.encrypt(pwd, AppConstants.PASSWORD_KEY));
			RequestFactory.getInstance(context).resetPwd(params, handler);
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case BaseResponseHandler.WHAT_SUCCESS:
			handleFlag(bundle);
			break;
		case BaseResponseHandler.WHAT_FAILURE:
			Toast.makeText(context, bundle.getString("reason"), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	private void handleFlag(Bundle bundle) {
		// Both values are saved before the flag is examined, so they are stored on any success
		// reply.
		AppPrefs.putString(context, "jkey_user_password", Md5Util.md5(newPassword));
		AppPrefs.putString(context, "PREFS_PHONE_NUMBER", phoneNumber);
		String flag = bundle.getString("flag");
		if ("action.setregpwd".equals(flag)) {
			goToActivity(context, CzStartRegisterCompletedActivity.class);
			// finish takes this screen off the stack, so back from the next screen does not return
			// here.
			finish();
		} else if ("com.kc.logic.reset_pwd".equals(flag)) {
			goToActivity(context, CzStartLoginActivity.class);
			finish();
		}
	}

}
