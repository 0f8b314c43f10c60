/*
 * Shows the service phone, the service_qq number and the public account code stored in
 * preferences, and acts on taps. The phone line dials the number, the service_qq line asks for
 * confirmation before ContactUsQqListener runs, and the public account line shows an information
 * dialog. The listener classes receive this activity and reach its context through the static
 * accessor.
 */
package com.dorlevel.me;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.util.AppConstants;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.ContactUsCancelListener;
import com.dorlevel.util.ContactUsDismissListener;
import com.dorlevel.util.ContactUsQqListener;
import com.dorlevel.util.CzUtil;
import com.uull.R;

/**
 * 联系我们：客服电话、QQ、微信公众号
 */
public class CzContactUsActivity extends CzBaseActivity implements View.OnClickListener {

	private TextView phoneView;
	private TextView qqView;
	private TextView wxView;

	/**
	 * The listener classes live in another package and cannot read the protected context field, so
	 * they go through this accessor.
	 */
	public static Context getContext(CzContactUsActivity activity) {
		return activity.context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cz_contact_us_layout);
		titleView.setText(resources.getString(R.string.contact_title));
		setLeftIcon(R.drawable.cz_back_selecter);

		phoneView = (TextView) findViewById(R.id.contact_phone_tv);
		qqView = (TextView) findViewById(R.id.contact_qq_tv);
		wxView = (TextView) findViewById(R.id.contact_wx_tv);
		// Each row is its label, two spaces, then the stored value.
		phoneView.setText(resources.getString(R.string.contact_phone) + "  " + AppPrefs.getString(context, "service_phone"));
		qqView.setText(resources.getString(R.string.contact_qq) + "  " + AppPrefs.getString(context, "service_qq"));
		wxView.setText(resources.getString(R.string.contact_wx) + "  " + AppPrefs.getString(context, "jkey_wx_public_code"));
		// When showContactWx is false the row is hidden; its listener is still set below, but a
		// GONE view receives no taps.
		if (!AppConstants.showContactWx) {
			wxView.setVisibility(View.GONE);
		}
		phoneView.setOnClickListener(this);
		qqView.setOnClickListener(this);
		wxView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_phone_tv:
			String phone = AppPrefs.getString(context, "service_phone");
			// Nothing happens when no service phone has been stored.
			if (!TextUtils.isEmpty(phone)) {
				CzUtil.dialPhone(context, phone);
			}
			break;
		case R.id.contact_qq_tv:
			// The dialog title repeats the number; OK goes to ContactUsQqListener and cancel to
			// ContactUsCancelListener, both given this activity.
			new AlertDialog.Builder(context)
					.setTitle(resources.getString(R.string.contact_qq) + " " + AppPrefs.getString(context, "service_qq"))
					.setMessage(R.string.contact_qq_open)
					.setPositiveButton(R.string.cz_ok, new ContactUsQqListener(this))
					.setNegativeButton(R.string.cz_cancel, new ContactUsCancelListener(this))
					.show();
			break;
		case R.id.contact_wx_tv:
			// Single-button dialog that shows the public account code inside the contact_wx_info
			// format string.
			new AlertDialog.Builder(context)
					.setTitle(R.string.contact_wx)
					.setMessage(resources.getString(R.string.contact_wx_info, AppPrefs.getString(context, "jkey_wx_public_code")))
					.setPositiveButton(R.string.contact_known, new ContactUsDismissListener(this))
					.show();
			break;
		default:
			break;
		}
	}
}
