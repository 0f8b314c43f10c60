/*
 * Shows a centered upgrade prompt with a formatted version label and release notes, sized from the
 * AppState screen dimensions. The caller constructs it and then calls setText to fill the two text
 * views that initView looks up. Declining with the later button or the back key first logs the
 * user out when the stored JKey_UpgradeMandatory value is "force" and the dialog was built with
 * isUpdateMain set. Accepting starts UpgradeDownloader with the stored upgrade URL. Every
 * dismissal, whatever the path, decrements the stored JKEY_CANCEL_NUMBER counter through
 * onDismiss.
 */
package com.dorlevel.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.Logger;
import com.dorlevel.util.AppState;
import com.dorlevel.util.UpgradeDownloader;
import com.umeng.analytics.MobclickAgent;
import com.uull.R;

public class UpdateDialog extends Dialog implements OnDismissListener,
		android.view.View.OnClickListener {

	private Context mContext;
	private TextView updateVersionTv;
	private TextView updateInfo;
	private Button updateLaterBtn, updateImmediatelyBtn;
	/**
	 * When true, and JKey_UpgradeMandatory is stored as "force", declining the prompt logs the
	 * user out.
	 */
	private boolean isUpdateMain = false;

	public UpdateDialog(Context context, boolean isUpdateMain) {
		super(context, R.style.CommonDialogStyle);
		mContext = context;
		this.isUpdateMain = isUpdateMain;
		init();
	}

	/**
	 * The context must be an Activity, since it is cast to one here. The content view is set
	 * before initView runs, so its findViewById calls resolve.
	 */
	private void init() {
		View contentView = View.inflate(mContext, R.layout.update_dialog, null);
		setContentView(contentView);
		setCancelable(true);
		// Calls the superclass directly, so the overriding setCanceledOnTouchOutside, which can
		// log out and dismiss, does not run while the dialog is being built.
		super.setCanceledOnTouchOutside(true);
		setOnDismissListener(this);

		Window dialogWindow = getWindow();
		LayoutParams p = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		p.x = 0;
		// Sizes come from AppState, not from the metrics read below: 80% of screen width and 60%
		// of screen height.
		p.width = (int) (AppState.screenWidth * 0.8);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		p.height = (int) (AppState.screenHeight * 0.6);
		p.alpha = 1.0f;

		dialogWindow.setAttributes(p);
		initView();
	}

	/**
	 * If versionName is null or too short, the caught substring exception leaves the version label
	 * unchanged, but the release notes are still set.
	 */
	public void setText(String versionName, String updateInfoText) {
		// Builds a display version like "V1.2.x" from fixed positions of the raw version string
		StringBuffer sb = new StringBuffer();
		try {
			sb.append(versionName.substring(1, 2));
			sb.append(".");
			sb.append(versionName.substring(4, 5));
			sb.append(".");
			// A '0' at index 6 is dropped. For example, "x1xx2x05" gives "V1.2.5", while
			// "x1xx2x15" gives "V1.2.15".
			if ("0".equals(versionName.subSequence(6,7))) {
				sb.append(versionName.substring(7));
			} else {
				sb.append(versionName.substring(6));
			}
			updateVersionTv.setText("V" + sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateInfo.setText(updateInfoText);
	}

	private void initView() {
		updateVersionTv = (TextView) findViewById(R.id.update_version);
		updateInfo = (TextView) findViewById(R.id.update_info);
		updateLaterBtn = (Button) findViewById(R.id.update_later_btn);
		updateImmediatelyBtn = (Button) findViewById(R.id.update_immediately_btn);
		updateLaterBtn.setOnClickListener(this);
		updateImmediatelyBtn.setOnClickListener(this);
	}

	/**
	 * Any outside call dismisses the dialog at once, after the same forced-logout check that the
	 * later button uses.
	 */
	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
		if (AppPrefs.getString(mContext, "JKey_UpgradeMandatory")
				.equals("force") && isUpdateMain)
			CzUtil.logout(mContext);
		dismiss();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_later_btn:
			if (AppPrefs.getString(mContext, "JKey_UpgradeMandatory")
					.equals("force") && isUpdateMain)
				CzUtil.logout(mContext);
			dismiss();
			break;
		case R.id.update_immediately_btn:
			// Records an analytics event and starts the download from the stored upgrade URL
			// before closing the prompt.
			MobclickAgent.onEvent(mContext, "CZ_UPDATE");
			new UpgradeDownloader(mContext).start(
					AppPrefs.getString(mContext, AppPrefs.JKEY_UPGRADE_URL),
					true, null);
			dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * The back key is consumed (returns true) and handled like the later button. Every other key
	 * goes to the default Dialog handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (AppPrefs.getString(mContext, "JKey_UpgradeMandatory")
					.equals("force") && isUpdateMain)
				CzUtil.logout(mContext);
			dismiss();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs after every dismissal, including after an upgrade starts, so the counter drops by
		// one each time with no lower bound here. The log shows the value before and after.
		int cancelNumber = AppPrefs.getInt(mContext, "JKEY_CANCEL_NUMBER");
		AppPrefs.putInt(mContext, "JKEY_CANCEL_NUMBER", cancelNumber - 1);
		Logger.log(this.getClass().getName(), "onDismissNum"
				+ "\t\t" + cancelNumber + "\t\t"
				+ AppPrefs.getInt(mContext, "JKEY_CANCEL_NUMBER"));
	}

}
