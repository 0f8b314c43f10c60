/*
 * Login screen. It prefills the saved phone number, validates the account and password, and sends
 * an MD5 of the password, with network mode and device model, through RequestFactory.
 * handleBaseMessage handles the reply. On success it stores the same digest under
 * jkey_user_password, broadcasts com.vs.login.loading within the package, and finishes every
 * activity registered with CzApplication, this one included. The register and forgot-password
 * links both open CzSmsCodeActivity and differ only in the regorsetpwd code.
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
import com.dorlevel.util.AppConstants;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.BaseResponseHandler;
import com.dorlevel.util.Md5Util;
import com.dorlevel.util.NetworkMode;
import com.dorlevel.util.RequestFactory;
import com.umeng.analytics.MobclickAgent;
import com.uull.R;

import java.util.Hashtable;

public class CzLoginActivity extends CzBaseActivity implements View.OnClickListener {

	private EditText uidEdit, pwdEdit;
	private Button loginButton;
	private TextView forgetPwdText;
	private LinearLayout registerLayout;
	private String account, password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cz_login_layout);
		titleView.setText(resources.getString(R.string.cz_login));
		initViews();
		// Registering here lets finishActivities close this screen after a successful login.
		CzApplication.getInstance().addActivity(this);
	}

	private void initViews() {
		setLeftIcon(R.drawable.cz_back_selecter);
		uidEdit = (EditText) findViewById(R.id.login_uid_tv);
		pwdEdit = (EditText) findViewById(R.id.login_pwd_tv);
		loginButton = (Button) findViewById(R.id.cz_login_btn);
		registerLayout = (LinearLayout) findViewById(R.id.to_register_ll);
		forgetPwdText = (TextView) findViewById(R.id.to_forget_pwd_tv);

		String phoneNumber = AppPrefs.getString(context, "PREFS_PHONE_NUMBER");
		// A stored number is prefilled only when it is longer than five characters.
		if (phoneNumber.length() > 5) {
			uidEdit.setText(phoneNumber);
		}

		loginButton.setOnClickListener(this);

		registerLayout.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);

		// isNew comes from the is_new property read at splash time, which defaults to yes, so the
		// register link stays hidden unless the config says otherwise.
		if (AppConstants.isNew) {
			registerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.to_register_ll:
			intent = new Intent(context, CzSmsCodeActivity.class);
			// 3012 and 3042 are the codes CzRegisterSetPwdActivity switches on to choose
			// registration or password reset.
			intent.putExtra("regorsetpwd", 3012);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;
		case R.id.to_forget_pwd_tv:
			intent = new Intent(context, CzSmsCodeActivity.class);
			intent.putExtra("regorsetpwd", 3042);
			startActivity(intent);
			break;
		case R.id.cz_login_btn:
			doLogin();
			break;
		default:
			break;
		}
	}

	private void doLogin() {
		account = uidEdit.getText().toString();
		password = pwdEdit.getText().toString();
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
			// Checks run in order. An empty field shows promt1, a password under six characters
			// shows promt2, and only input that passes both is sent.
			if (password.length() < 6) {
				Toast.makeText(context, resources.getString(R.string.login_errer_promt2), Toast.LENGTH_SHORT).show();
				return;
			} else {
				final String netMode = NetworkMode.getNetMode();
				Hashtable<String, String> params = new Hashtable<String, String>();
				// Strips +86 only when it starts the account, so +86123456 becomes 123456; a +86
				// anywhere else is left alone.
				if (account.indexOf("+86") == 0) {
					account = account.substring(3, account.length());
				}
				params.put("account", account);
				// The request carries the MD5 digest, not the typed text, and handleBaseMessage
				// stores that same digest on success.
				params.put("passwd", Md5Util.md5(password));
				params.put("netmode", netMode);
				params.put("ptype", Build.MODEL);

				showProgressDialog(resources.getString(R.string.on_login));
				RequestFactory.getInstance(context).login(params, handler);
			}

		} else {
			Toast.makeText(context, resources.getString(R.string.login_errer_promt1), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void handleBaseMessage(Message msg) {
		// Every reply, success or failure, first closes the dialog opened in doLogin.
		dismissProgressDialog();
		Bundle bundle = msg.getData();
		String action = bundle.getString("flag");
		Intent intent;
		switch (msg.what) {
		// 异常返回处理
		case BaseResponseHandler.WHAT_FAILURE:
			String reason = bundle.getString("reason");
			Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
			// A failure blanks the stored password, the value CzRegisterCompletedActivity would
			// otherwise send on auto-login.
			AppPrefs.putString(context, "jkey_user_password", "");
			break;
		case BaseResponseHandler.WHAT_SUCCESS:
			// Only the login flag triggers storing the password, sending the broadcast and
			// finishing activities; other successful replies do nothing here.
			if (action.equals("action.login")) {
				AppPrefs.putString(context, "jkey_user_password", Md5Util.md5(password));
				intent = new Intent("com.vs.login.loading");
				context.sendBroadcast(intent.setPackage(AppConstants.packageName));
				CzApplication.getInstance().finishActivities();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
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
