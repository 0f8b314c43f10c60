/*
 * Collects a phone number and an SMS verification code for either registration or password reset,
 * chosen by the "regorsetpwd" extra read in onStart: 3012 gives the registration title and calls,
 * and 3042 gives the reset calls. Both buttons check the number first, then requestCode or
 * submitCode fills the shared requestParams table and passes the activity's handler to
 * RequestFactory. Replies come back through handleMessage. A reply either shows the failure
 * reason, starts a 30-second countdown on the get-code button, or forwards the number and code to
 * the set-password screen. The countdown runs on delayed messages that the handler sends to
 * itself.
 */
package com.dorlevel.start;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorlevel.application.CzApplication;
import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.util.AppConstants;
import com.dorlevel.util.BaseResponseHandler;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.RequestFactory;
import com.umeng.analytics.MobclickAgent;
import com.uull.R;

import java.util.Hashtable;

/**
 * 获取短信验证码界面
 */
@SuppressLint("NewApi")
public class CzSmsCodeActivity extends CzBaseActivity implements View.OnClickListener {

	private Button getCodeButton;
	private Button registerButton;
	private EditText phoneEdit;
	private EditText codeEdit;

	private LinearLayout toLoginLayout;
	private String smsCode;
	private String phoneNumber;
	/**
	 * Read from the intent on every onStart; 3012 and 3042 are the only values that submitCode and
	 * requestCode act on, and any other value makes both do nothing.
	 */
	private int regOrResetMode; // 注册 or 重置密码
	// 登录与设置密码的界面，启动流程（CzStartSmsCodeActivity）换成它的界面
	protected Class<?> loginActivity = CzLoginActivity.class;
	protected Class<?> setPwdActivity = CzRegisterSetPwdActivity.class;
	/**
	 * Shared by both request methods and cleared before each fill, so a key from one request, such
	 * as "type", never carries into the next.
	 */
	Hashtable<String, String> requestParams;

	// 验证码倒计时相关
	private final int codeCountdownTotal = 30;
	/**
	 * Counts down while the get-code button is disabled, and is set back to codeCountdownTotal
	 * when the countdown ends, so the next code request again starts at 30.
	 */
	private int codeCountdown = codeCountdownTotal;
	/**
	 * Must differ from BaseResponseHandler's success and failure codes, because handleMessage
	 * sends all three through one switch.
	 */
	private final int countdownMessageWhat = 1001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cz_register_setpwd_layout);
		showLeftIcon(R.drawable.cz_back_selecter);
		initViews();

		CzApplication.getInstance().addActivity(this);
	}

	private void initViews() {
		requestParams = new Hashtable<String, String>();
		getCodeButton = (Button) findViewById(R.id.get_code);
		registerButton = (Button) findViewById(R.id.cz_regiser_btn);
		phoneEdit = (EditText) findViewById(R.id.reg_phonenum);
		codeEdit = (EditText) findViewById(R.id.reg_code);
		toLoginLayout = (LinearLayout) findViewById(R.id.to_login_ll);
		getCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		toLoginLayout.setOnClickListener(this);
		// onStart runs after onCreate and sets this layout's visibility again from the mode, so
		// its choice is the one that shows.
		if (!AppConstants.LOGIN_MODE) {
			toLoginLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Read on every click before the switch, so both requests use the number as currently
		// typed.
		phoneNumber = phoneEdit.getText().toString();
		switch (v.getId()) {
		case R.id.get_code:
			if (checkPhone(phoneNumber)) {
				requestCode(regOrResetMode);
			}
			break;
		case R.id.cz_regiser_btn:
			if (checkPhone(phoneNumber)) {
				submitCode(regOrResetMode);
			}
			break;
		case R.id.to_login_ll:
			Intent itLogin = new Intent(context, loginActivity);
			itLogin.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(itLogin);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only for a non-empty number that passes CzUtil.isValidPhone; otherwise it shows
	 * one of two toasts (empty or invalid) and returns false.
	 */
	public boolean checkPhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, resources.getString(R.string.intput_phone_errer1), Toast.LENGTH_SHORT).show();
		} else if (!CzUtil.isValidPhone(phone)) {
			Toast.makeText(context, resources.getString(R.string.intput_phone_errer2), Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, which picks the reset-password title and leaves
		// both buttons sending nothing.
		regOrResetMode = intent.getIntExtra("regorsetpwd", 0);
		if (regOrResetMode == 3012) {
			toLoginLayout.setVisibility(View.VISIBLE);
			titleView.setText(resources.getString(R.string.cz_register));
			MobclickAgent.onEvent(context, "REGISTER_ONSTART");
		} else {
			toLoginLayout.setVisibility(View.GONE);
			showLeftIcon(R.drawable.cz_back_selecter);
			titleView.setText(resources.getString(R.string.cz_reset_pwd));
			MobclickAgent.onEvent(context, "FORGET_PASSWORD_ONCLICK");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void submitCode(int requestType) {
		// Kept in a field because handleFlag passes this exact code to the set-password screen
		// once the check succeeds.
		smsCode = codeEdit.getText().toString();
		switch (requestType) {
		// The registration check sends the number as "phone"; the reset check sends it as
		// "account".
		case 3012:
			requestParams.clear();
			requestParams.put("code", smsCode);
			requestParams.put("phone", phoneNumber);
			RequestFactory.getInstance(context).regCheckCode(requestParams, handler);
			break;
		case 3042:
			requestParams.clear();
			requestParams.put("account", phoneNumber);
			requestParams.put("code", smsCode);
			RequestFactory.getInstance(context).resetPwdCheck(requestParams, handler);
			break;
		default:
			break;
		}
	}

	public void requestCode(int requestType) {
		requestParams.clear();
		switch (requestType) {
		case 3012:
			requestParams.put("phone", phoneNumber);
			requestParams.put("type", "0");
			RequestFactory.getInstance(context).register(requestParams, handler);
			break;
		case 3042:
			requestParams.put("account", phoneNumber);
			RequestFactory.getInstance(context).resetPwdApply(requestParams, handler);
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case countdownMessageWhat:
			// Trace: the button first shows 30s, and the tick 1 s later drops it to 29; the tick
			// that finds 2 shows 1s; the next tick finds 1, so it re-enables the button and resets
			// the count, about 30 s after the start.
			if (codeCountdown > 1) {
				--codeCountdown;
				getCodeButton.setText(Html.fromHtml(resources.getString(R.string.getting_code) + "<font color=" + "#FF6600" + ">" + "(" + codeCountdown + "s)" + "</font>"));
				// Each tick schedules the next one, so the chain stops when the else branch skips
				// the resend.
				handler.sendEmptyMessageDelayed(countdownMessageWhat, 1000);
			} else {
				getCodeButton.setClickable(true);
				getCodeButton.setText(resources.getString(R.string.get_code));
				codeCountdown = codeCountdownTotal;
			}
			break;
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
		// The flag names the request that succeeded: the reset code request starts the countdown,
		// and the two check requests open the set-password screen.
		String flag = bundle.getString("flag");
		if (flag.equals("com.kc.logic.reset_pwd_apply")) {
			Toast.makeText(context, bundle.getString("reason"), Toast.LENGTH_SHORT).show();
			// Blocks another code request while the countdown runs; the last countdown tick makes
			// the button clickable again.
			getCodeButton.setClickable(false);
			getCodeButton.setText(Html.fromHtml(resources.getString(R.string.getting_code) + "<font color=" + "#FF6600" + ">" + "(" + codeCountdown + "s)" + "</font>"));
			handler.sendEmptyMessageDelayed(countdownMessageWhat, 1000);
		} else if (flag.equals("action.RegisterValidation")) {
			Intent it = new Intent(context, setPwdActivity);
			it.putExtra("verifycode", smsCode);
			it.putExtra("phoneNum", phoneNumber);
			// The mode tells the set-password screen whether to send the registration request or
			// the reset request.
			it.putExtra("regorsetpwd", 3012);
			startActivity(it);
		} else if (flag.equals("com.kc.logic.reset_pwd_check")) {
			Intent it = new Intent(context, setPwdActivity);
			it.putExtra("verifycode", smsCode);
			it.putExtra("phoneNum", phoneNumber);
			it.putExtra("regorsetpwd", 3042);
			startActivity(it);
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
