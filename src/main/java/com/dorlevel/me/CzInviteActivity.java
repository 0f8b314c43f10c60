/*
 * Shows a referral screen: headline and detail text come from prefs, and the referral count is
 * read from prefs under the key chosen by getCountKey and redrawn on every onResume, while
 * onCreate asks RequestFactory for a fresh count. Subclasses change only the three hooks
 * getTitleRes, getCountKey and bindInviteButton, which onCreate and onResume call. The share
 * dialog is built lazily through getShareDialog and then kept on the activity.
 */
package com.dorlevel.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.InviteClickListener;
import com.dorlevel.util.RequestFactory;
import com.dorlevel.util.ShareHelper;
import com.uull.R;

/**
 * 推荐得话费：推荐文案、已推荐人数（/bounty/count），分享对话框
 */
public class CzInviteActivity extends CzBaseActivity {

	protected Button inviteButton;
	private TextView countView;
	private Dialog shareDialog;

	/**
	 * Builds the dialog on the first call for a given activity and returns that same instance on
	 * every later call; code outside the class reaches the private field only through here.
	 */
	public static Dialog getShareDialog(CzInviteActivity activity) {
		if (activity.shareDialog == null) {
			activity.shareDialog = activity.createShareDialog();
		}
		return activity.shareDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cz_invite_layout);
		setLeftIcon(R.drawable.cz_back_selecter);
		titleView.setText(resources.getString(getTitleRes()));
		((TextView) findViewById(R.id.invite_headline_tv)).setText(AppPrefs.getString(context, "friend_headline"));
		((TextView) findViewById(R.id.invite_detail_tv)).setText(AppPrefs.getString(context, "friend_detail"));
		countView = (TextView) findViewById(R.id.invite_count_tv);
		inviteButton = (Button) findViewById(R.id.invite_btn);
		// Runs after inviteButton is assigned, because overrides set a listener on it.
		bindInviteButton();
		RequestFactory.getInstance(context).requestInviteCount();
	}

	@Override
	protected void onResume() {
		super.onResume();
		countView.setText(resources.getString(R.string.invite_count, AppPrefs.getInt(context, getCountKey())));
	}

	protected int getTitleRes() {
		return R.string.invite_title;
	}

	protected String getCountKey() {
		return AppPrefs.JKEY_INVITE_NUMBER;
	}

	protected void bindInviteButton() {
		inviteButton.setOnClickListener(new InviteClickListener(this));
	}

	private Dialog createShareDialog() {
		final ShareHelper shareHelper = new ShareHelper(context);
		String[] targets = resources.getStringArray(R.array.share_targets);
		return new AlertDialog.Builder(context)
				.setTitle(R.string.share_title)
				.setItems(targets, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The index is the position in R.array.share_targets, so reordering that
						// array changes which share runs; positions 4 and above all send an SMS
						// with an empty body.
						switch (which) {
						case 0:
							shareHelper.shareToWeChatSession();
							break;
						case 1:
							shareHelper.shareToWeChatMoments();
							break;
						case 2:
							shareHelper.shareToQq();
							break;
						case 3:
							shareHelper.shareToQzone();
							break;
						default:
							shareHelper.sendSms("");
							break;
						}
					}
				}).create();
	}
}
