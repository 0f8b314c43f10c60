/*
 * Rebinds the account to a new phone number in two steps that share one click handler. The
 * get-code button requests a code, and the confirm button sends the phone number with the entered
 * code. Both buttons first validate the phone field, and the number is kept in a field so the
 * success reply can store it. Replies arrive on the base handler, and only a success flagged
 * com.vs.change_pohne_two saves the number and closes the page.
 */
package com.dorlevel.me;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.BaseResponseHandler;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.RequestFactory;
import com.uull.R;

import java.util.Hashtable;

/**
 * 更换绑定手机号：先 /user/bind_req（phone）下发验证码，再 /user/bind_phone（phone, code）绑定
 */
public class CzChangePhoneActivity extends CzBaseActivity implements View.OnClickListener {

	private EditText phoneEdit;
	private EditText codeEdit;
	/**
	 * Phone number from the latest click; the final success stores whatever was typed at that
	 * click.
	 */
	private String phoneNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cz_change_phone_layout);
		titleView.setText(resources.getString(R.string.change_phone_title));
		setLeftIcon(R.drawable.cz_back_selecter);
		phoneEdit = (EditText) findViewById(R.id.change_phone_et);
		codeEdit = (EditText) findViewById(R.id.change_code_et);
		findViewById(R.id.change_get_code_btn).setOnClickListener(this);
		findViewById(R.id.change_phone_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		phoneNumber = phoneEdit.getText().toString();
		// Validation runs before the button is identified, so an invalid number blocks both the
		// get-code and the confirm buttons.
		if (!CzUtil.isValidPhone(phoneNumber)) {
			Toast.makeText(context, resources.getString(R.string.intput_phone_errer2), Toast.LENGTH_SHORT).show();
			return;
		}
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("phone", phoneNumber);
		switch (v.getId()) {
		case R.id.change_get_code_btn:
			RequestFactory.getInstance(context).requestBindCode(params, handler);
			break;
		case R.id.change_phone_btn:
			// The code field is not checked here and is sent as typed.
			params.put("code", codeEdit.getText().toString());
			RequestFactory.getInstance(context).bindPhone(params, handler);
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case BaseResponseHandler.WHAT_SUCCESS:
			// Every success shows its reason text, including the code request, which does not
			// close the page.
			Toast.makeText(context, bundle.getString("reason"), Toast.LENGTH_SHORT).show();
			// Only a success with this flag saves the number under PREFS_PHONE_NUMBER, the key
			// CzMeFragment reads for the phone line, and then finishes.
			if ("com.vs.change_pohne_two".equals(bundle.getString("flag"))) {
				AppPrefs.putString(context, "PREFS_PHONE_NUMBER", phoneNumber);
				finish();
			}
			break;
		case BaseResponseHandler.WHAT_FAILURE:
			Toast.makeText(context, bundle.getString("reason"), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
