/*
 * Builds the "me" tab: the logged-in phone, balance, call time, sign-in result and message count,
 * plus an entry point for each feature. After the activity is created it shows user info, requests
 * wallet and call time when logged in, and asks RequestFactory for grouped messages and a system
 * message. Replies to handler come back through handleMessage and are told apart by the "flag"
 * string in their data bundle. RichMsgTask fills each message group's item list from the local
 * store and, while a one-time flag is set, shows the first group that has a code as a bulletin on
 * the main activity.
 */
package com.dorlevel.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlevel.me.CzDrainageDialog;
import com.dorlevel.me.CzHelpFeedActivity;
import com.dorlevel.me.CzInviteTrafficActivity;
import com.dorlevel.me.CzUserDataActivity;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.BaseResponseHandler;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.DetailInfo;
import com.dorlevel.util.ItemInfo;
import com.dorlevel.util.MeFragmentHandler;
import com.dorlevel.util.ReportSender;
import com.dorlevel.util.RequestFactory;
import com.dorlevel.util.RichMsgDao;
import com.uull.R;

import java.util.ArrayList;

/**
 * 主界面第三个 tab "我的"：用户信息、余额、本月通话、签到、消息和各功能入口
 */
public class CzMeFragment extends CzBaseFragment implements View.OnClickListener {

	private TextView phoneView;
	private TextView balanceView;
	private TextView callTimeView;
	private TextView signResultView;
	private TextView messageView;

	private MeFragmentHandler meHandler;

	/**
	 * 从消息库读取图文消息内容，更新消息条数；带弹框标题（pop_title）的消息每天弹出一次公告
	 */
	public class RichMsgTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// Each group in ReportSender.richMsgGroups has two slots: slot 0 is a DetailInfo and
			// slot 1 is the item list. Only the outer list is copied, so writes into slot 1 change
			// the shared groups that other code reads.
			for (ArrayList<Object> group : new ArrayList<ArrayList<Object>>(ReportSender.richMsgGroups)) {
				// The DetailInfo level, turned into a string, is the message id used to query
				// RichMsgDao.
				String msgId = String.valueOf(((DetailInfo) group.get(0)).getLevel());
				ArrayList<ItemInfo> items = RichMsgDao.queryMessages(msgId, activity);
				// An empty query result leaves slot 1 unchanged instead of replacing it with an
				// empty list.
				if (!items.isEmpty()) {
					group.set(1, items);
				}
			}
			// Counts groups, not items; for example three groups holding five items in total give
			// 3.
			return ReportSender.richMsgGroups.size();
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void onPostExecute(Integer count) {
			// The task can finish after the fragment has been detached; getString would then
			// throw, so the result is dropped.
			if (getActivity() == null) {
				return;
			}
			messageView.setText(getString(R.string.me_message) + "  " + getString(R.string.me_message_count, count));
			// With zero groups the stored flag is false.
			AppPrefs.putBoolean(activity, "jkey_show_message_me", count > 0);
			// The bulletin only pops up while Jkey_Show_message_bounced is true; the default is
			// false, so a missing key means no popup.
			if (!AppPrefs.getBooleanOrDefault(activity, "Jkey_Show_message_bounced", false)) {
				return;
			}
			for (ArrayList<Object> group : ReportSender.richMsgGroups) {
				DetailInfo detail = (DetailInfo) group.get(0);
				ArrayList<ItemInfo> items = (ArrayList<ItemInfo>) group.get(1);
				// Picks the first group whose DetailInfo has a non-empty code and at least one
				// item. The flag is cleared before the bulletin is shown, so it appears once until
				// the flag is set again. The host activity must be a CzMainActivity, or the cast
				// throws.
				if (!TextUtils.isEmpty(detail.getCode()) && !items.isEmpty()) {
					AppPrefs.putBoolean(activity, "Jkey_Show_message_bounced", false);
					((CzMainActivity) activity).showBulletin(items.get(0), detail);
					break;
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.cz_me_fragment, container, false);
		phoneView = (TextView) root.findViewById(R.id.me_phone_tv);
		balanceView = (TextView) root.findViewById(R.id.me_balance_tv);
		callTimeView = (TextView) root.findViewById(R.id.me_calltime_tv);
		signResultView = (TextView) root.findViewById(R.id.me_sign_result_tv);
		messageView = (TextView) root.findViewById(R.id.me_message_tv);
		// Every id here must exist in cz_me_fragment; a missing one makes findViewById return null
		// and setOnClickListener throw.
		int[] clickIds = { R.id.me_phone_tv, R.id.me_sign_btn, R.id.me_user_data_tv, R.id.me_message_tv, R.id.me_invite_tv,
				R.id.me_invite_traffic_tv, R.id.me_earn_tv, R.id.me_contact_tv, R.id.me_help_tv, R.id.me_set_tv };
		for (int id : clickIds) {
			root.findViewById(id).setOnClickListener(this);
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		meHandler = new MeFragmentHandler(this);
		refreshUserInfo();
		refreshAccount();
		// Grouped messages reply through meHandler, while every other request uses the base
		// handler and ends in handleMessage.
		RequestFactory.getInstance(activity).requestSortedGroupMessages(meHandler);
		RequestFactory.getInstance(activity).requestSysMessage(handler);
	}

	public void refreshUserInfo() {
		if (CzUtil.isLoggedIn(activity)) {
			phoneView.setText(AppPrefs.getString(activity, "PREFS_PHONE_NUMBER"));
		} else {
			phoneView.setText(R.string.me_not_login);
		}
	}

	public void refreshAccount() {
		// Old values are cleared before any request, so a logged-out user sees blank balance and
		// call time instead of stale numbers.
		balanceView.setText("");
		callTimeView.setText("");
		if (CzUtil.isLoggedIn(activity)) {
			RequestFactory.getInstance(activity).requestWallet(handler);
			RequestFactory.getInstance(activity).searchCallTime(handler);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundle = msg.getData();
		String flag = bundle.getString("flag");
		// For example, a success with flag action_search_balance and balance "12.5" fills the
		// balance label through the me_balance format string.
		if (msg.what == BaseResponseHandler.WHAT_SUCCESS) {
			if ("action_search_balance".equals(flag)) {
				balanceView.setText(getString(R.string.me_balance, bundle.getString("balance")));
			} else if ("action_search_calltime".equals(flag)) {
				callTimeView.setText(getString(R.string.me_calltime, bundle.getString("minutes"), bundle.getString("save")));
			} else if ("com.kc.action_sigin".equals(flag)) {
				signResultView.setText(bundle.getString("sign_result"));
			} else if ("action_sysmsg".equals(flag)) {
				// 系统消息：以引流对话框显示
				Intent intent = new Intent(activity, CzDrainageDialog.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else if (msg.what == BaseResponseHandler.WHAT_FAILURE && "com.kc.action_sigin".equals(flag)) {
			signResultView.setText(bundle.getString("reason"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_phone_tv:
			CzUtil.checkLoginOrGoLogin(activity);
			break;
		case R.id.me_sign_btn:
			// checkLoginOrPrompt returning false skips the sign-in request; the user data and
			// invite traffic entries use the same guard.
			if (CzUtil.checkLoginOrPrompt(activity)) {
				RequestFactory.getInstance(activity).signIn(handler);
			}
			break;
		case R.id.me_user_data_tv:
			if (CzUtil.checkLoginOrPrompt(activity)) {
				startActivity(new Intent(activity, CzUserDataActivity.class));
			}
			break;
		case R.id.me_message_tv:
			// The message, invite, earn, contact and settings entries all go through
			// CzUtil.handleLink with a fixed code string and a null third argument.
			CzUtil.handleLink(activity, "4002", null);
			break;
		case R.id.me_invite_tv:
			CzUtil.handleLink(activity, "3003", null);
			break;
		case R.id.me_invite_traffic_tv:
			if (CzUtil.checkLoginOrPrompt(activity)) {
				startActivity(new Intent(activity, CzInviteTrafficActivity.class));
			}
			break;
		case R.id.me_earn_tv:
			CzUtil.handleLink(activity, "3002", null);
			break;
		case R.id.me_contact_tv:
			CzUtil.handleLink(activity, "3018", null);
			break;
		case R.id.me_help_tv:
			// Help and feedback opens without a login check.
			startActivity(new Intent(activity, CzHelpFeedActivity.class));
			break;
		case R.id.me_set_tv:
			CzUtil.handleLink(activity, "3011", null);
			break;
		default:
			break;
		}
	}
}
