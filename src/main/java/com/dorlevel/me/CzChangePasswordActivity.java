/*
 * Changes the login password. The click handler checks the three fields, encrypts the old and new
 * passwords with CryptoUtil under AppConstants.PASSWORD_KEY and sends them through
 * RequestFactory.changePwd. The reply arrives on the base handler and is handled in
 * handleBaseMessage. newPassword is kept in a field between these two steps so that its MD5 can be
 * saved when the reply reports success.
 */
package com.dorlevel.me;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.util.AppConstants;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.BaseResponseHandler;
import com.dorlevel.util.CryptoUtil;
import com.dorlevel.util.Md5Util;
import com.dorlevel.util.RequestFactory;
import com.uull.R;

import java.util.Hashtable;

/**
 * 修改密码：/user/change_pwd（oldpwd, newpwd，均以 CryptoUtil 加密）
 */
public class CzChangePasswordActivity extends CzBaseActivity implements View.OnClickListener {

	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText newPwdAgainEdit;
	/**
	 * Last new password typed at a click, read again when the success reply arrives; it is
	 * overwritten on every click, even one that fails validation.
	 */
	private String newPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cz_change_pwd_layout);
		titleView.setText(resources.getString(R.string.change_pwd_title));
		setLeftIcon(R.drawable.cz_back_selecter);
		oldPwdEdit = (EditText) findViewById(R.id.old_pwd_et);
		newPwdEdit = (EditText) findViewById(R.id.new_pwd_et);
		newPwdAgainEdit = (EditText) findViewById(R.id.new_pwd_again_et);
		findViewById(R.id.change_pwd_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String oldPassword = oldPwdEdit.getText().toString();
		newPassword = newPwdEdit.getText().toString();
		// An empty old or new password stops here; an empty confirmation next to a non-empty new
		// password is caught by the mismatch check instead.
		if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
			Toast.makeText(context, resources.getString(R.string.change_pwd_empty), Toast.LENGTH_SHORT).show();
		} else if (!newPassword.equals(newPwdAgainEdit.getText().toString())) {
			Toast.makeText(context, resources.getString(R.string.change_pwd_differ), Toast.LENGTH_SHORT).show();
		} else {
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("oldpwd", CryptoUtil.encrypt(oldPassword, AppConstants.PASSWORD_KEY));
			params.put("newpwd", CryptoUtil.encrypt(newPassword, AppConstants.PASSWORD_KEY));
			RequestFactory.getInstance(context).changePwd(params, handler);
		}
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		switch (msg.what) {
		case BaseResponseHandler.WHAT_SUCCESS:
			// Stores the MD5 hash of the new password, not the plain text, under
			// jkey_user_password.
			AppPrefs.putString(context, "jkey_user_password", Md5Util.md5(newPassword));
			Toast.makeText(context, resources.getString(R.string.change_pwd_success), Toast.LENGTH_SHORT).show();
			// The page closes only on success; after a failure the fields stay filled for another
			// try.
			finish();
			break;
		case BaseResponseHandler.WHAT_FAILURE:
			// The reason string from the reply bundle is shown as it is.
			Toast.makeText(context, msg.getData().getString("reason"), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
