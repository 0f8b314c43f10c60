/*
 * Login screen: checks the typed account and password, sends a login request through
 * RequestFactory and handles the reply in handleMessage. On success it finishes every tracked
 * activity, stores the Md5Util.md5 digest of the password under "jkey_user_password" and opens the
 * main screen. On failure it clears that stored value. The forget-password and register links open
 * CzStartSmsCodeActivity with regorsetpwd 3042 and 3012.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevel.application.CzApplication;
import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.util.AppConstants;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.BaseResponseHandler;
import com.dorlevel.util.Md5Util;
import com.dorlevel.util.NetworkMode;
import com.dorlevel.util.RequestFactory;
import com.umeng.analytics.MobclickAgent;
import com.uull.R;

import java.util.Hashtable;

/**
 * 登录页面
 */
public class CzStartLoginActivity extends CzBaseActivity implements View.OnClickListener {

	private LinearLayout toRegisterLayout;
	private TextView forgetPwdText;
	private EditText phoneEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private String account;
	/**
	 * Kept in a field because handleMessage digests it again to store it after a successful login.
	 */
	private String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cz_login_layout);
		titleView.setText(resources.getString(R.string.cz_login));
		initViews();

		CzApplication.getInstance().addActivity(this);
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.login_uid_tv);
		passwordEdit = (EditText) findViewById(R.id.login_pwd_tv);
		loginButton = (Button) findViewById(R.id.cz_login_btn);
		toRegisterLayout = (LinearLayout) findViewById(R.id.to_register_ll);
		forgetPwdText = (TextView) findViewById(R.id.to_forget_pwd_tv);
		// Filled from the number that the set-password screen saves under PREFS_PHONE_NUMBER; a
		// value of five characters or fewer is not shown.
		String phone = AppPrefs.getString(context, "PREFS_PHONE_NUMBER");
		if (phone.length() > 5) {
			phoneEdit.setText(phone);
		}
		loginButton.setOnClickListener(this);
		toRegisterLayout.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
		// In LOGIN_MODE the screen gets a back icon and the register link is hidden.
		if (AppConstants.LOGIN_MODE) {
			showLeftIcon(R.drawable.cz_back_selecter);
			toRegisterLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.to_forget_pwd_tv:
			Intent resetPwdIntent = new Intent(context, CzStartSmsCodeActivity.class);
			resetPwdIntent.putExtra("regorsetpwd", 3042);
			startActivity(resetPwdIntent);
			break;
		case R.id.cz_login_btn:
			doLogin();
			break;
		case R.id.to_register_ll:
			Intent registerIntent = new Intent(context, CzStartSmsCodeActivity.class);
			registerIntent.putExtra("regorsetpwd", 3012);
			// SINGLE_TOP reuses the SMS code screen if it is already on top instead of stacking a
			// second copy.
			registerIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(registerIntent);
			break;
		default:
			break;
		}
	}

	private void doLogin() {
		account = phoneEdit.getText().toString();
		password = passwordEdit.getText().toString();

		// Checks run in order: either field empty, then a password shorter than 6 characters; a
		// request is sent only when both pass.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			Toast.makeText(context, resources.getString(R.string.login_errer_promt1), Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6) {
			Toast.makeText(context, resources.getString(R.string.login_errer_promt2), Toast.LENGTH_SHORT).show();
		} else {
			String netmode = NetworkMode.getNetMode();
			Hashtable<String, String> params = new Hashtable<String, String>();
			// Only a leading "+86" is removed: "+86" followed by 11 digits sends just the 11
			// digits, and "+86" later in the string is kept.
			if (account.indexOf("+86") == 0) {
				account = account.substring(3, account.length());
			}
			params.put("account", account);
			// The password is sent as its Md5Util.md5 digest, the same form stored on success and
			// later sent as is by the registration-completed auto-login.
			params.put("passwd", Md5Util.md5(password));
			params.put("netmode", netmode);
			params.put("ptype", Build.MODEL);
			showProgressDialog(resources.getString(R.string.on_login));
			RequestFactory.getInstance(context).login(params, handler);
		}
	}

	@Override
	protected void handleMessage(Message message) {
		// Runs for every message, failures included, so the dialog shown in doLogin always closes.
		dismissProgressDialog();
		Bundle bundle = message.getData();
		String flag = bundle.getString("flag");
		switch (message.what) {
		case BaseResponseHandler.WHAT_SUCCESS:
			if (flag.equals("action.login")) {
				// Finishing all tracked activities first leaves the main screen with nothing
				// behind it to go back to.
				CzApplication.getInstance().finishAllActivities();
				AppPrefs.putString(context, "jkey_user_password", Md5Util.md5(password));
				startActivity(new Intent(context, CzMainActivity.class));
			}
			break;
		case BaseResponseHandler.WHAT_FAILURE:
			Toast.makeText(context, message.getData().getString("reason"), Toast.LENGTH_SHORT).show();
			// Clears the stored digest, so the auto-login on the registration completed screen no
			// longer has this password to send.
			AppPrefs.putString(context, "jkey_user_password", "");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
