/*
 * Full-screen intro pages shown in a ScrollLayout, with a row of dot images where the dot for the
 * current page is disabled. Page changes move the disabled dot and log analytics events. Leaving
 * happens through the skip or experience buttons or a non-end change callback. A user who is
 * logged in and did not log out with the button simply finishes back to the caller. Anyone else
 * goes through enterApp, which opens SMS-code or password login when login is required and
 * otherwise finishes.
 */
package com.dorlevel.netPhone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlevel.application.CzApplication;
import com.dorlevel.start.CzStartLoginActivity;
import com.dorlevel.start.CzStartSmsCodeActivity;
import com.dorlevel.widgets.OnViewChangeListener;
import com.dorlevel.widgets.ScrollLayout;
import com.dorlevel.util.AppConstants;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.CzUtil;
import com.umeng.analytics.MobclickAgent;
import com.uull.R;

public class SlideActivity extends Activity implements View.OnClickListener,
		OnViewChangeListener {

	private ScrollLayout scrollLayout;

	private LinearLayout pageIndicatorLayout;
	private ImageView[] pageDots;
	private int pageCount;
	private int currentPage;

	private Button skipButton;
	private Button skipButtonAlt;
	private Button experienceButton;

	private Context context;

	/**
	 * True only for a logged-in user who has not used the logout button.
	 */
	private boolean canFinish = false;
	/**
	 * Counts non-end change callbacks so that enterApp runs only on the first one.
	 */
	int swipeCount = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.vs_viewpager_image);

		context = this;

		initViews();
		MobclickAgent.onEvent(context, "Sta_StartScreen1");
		canFinish = CzUtil.isLoggedIn(context);
		canFinish = !AppPrefs.getBooleanOrDefault(context,AppPrefs.IS_LOGOUT_BUTTON, false) && canFinish;

		CzApplication.getInstance().addActivity(this);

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

	/**
	 * 
	 * @Title: initViews
	 * @Description: 初始化View
	 * @return void 返回值
	 */
	private void initViews() {
		scrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayout);
		pageIndicatorLayout = (LinearLayout) findViewById(R.id.llayout);
		scrollLayout.SetOnViewChangeListener(this);
		// The indicator layout must have at least as many ImageView children as the scroll layout
		// has pages.
		pageCount = scrollLayout.getChildCount();
		pageDots = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			pageDots[i] = (ImageView) pageIndicatorLayout.getChildAt(i);
			pageDots[i].setEnabled(true);
			pageDots[i].setTag(i);
		}
		currentPage = 0;
		pageDots[currentPage].setEnabled(false);
		scrollLayout.SetOnViewChangeListener(this);
		skipButton = (Button) findViewById(R.id.go_to_btn_11);

		skipButtonAlt = (Button) findViewById(R.id.go_to_btn_12);
		experienceButton = (Button) findViewById(R.id.go_to_btn_13);

		skipButton.setOnClickListener(this);
		skipButtonAlt.setOnClickListener(this);
		experienceButton.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void OnViewChange(int page, boolean isEnd) {
		onPageChanged(page, isEnd);
	}

	/**
	 * 页面切换时做相应地处理
	 * 
	 * @param page
	 *            当前的页
	 * @param isEnd
	 *            到头判断
	 */
	private void onPageChanged(int page, boolean isEnd) {
		// When isEnd is true the page index moves the dots; out-of-range or repeated pages are
		// ignored.
		if (isEnd) {

			if (page < 0 || page > pageCount - 1 || currentPage == page) {
				return;
			}
			if (page == 1) {
				MobclickAgent.onEvent(context, "Sta_StartScreen2");
			} else if (page == 2) {
				MobclickAgent.onEvent(context, "Sta_StartScreen3");
			}
			pageDots[currentPage].setEnabled(true);
			pageDots[page].setEnabled(false);
			currentPage = page;
		} else {
			if (canFinish) {
				finish();
			} else {
				if (swipeCount < 1) {
					enterApp();
				}
			}
			swipeCount++;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_to_btn_11:
		case R.id.go_to_btn_12:
			if (canFinish) {
				finish();
			} else {
				enterApp();
			}
			MobclickAgent.onEvent(context, "SLIDE_SKIP");
			break;
		case R.id.go_to_btn_13:
			if (canFinish) {
				finish();
			} else {
				enterApp();
			}
			// 进入体验
			MobclickAgent.onEvent(context, "SLIDE_EXPERIENCE");

			break;
		default:
			break;
		}

	}

	private void enterApp() {

		// When login is not required the slides just close. Otherwise AppConstants.useSmsLogin
		// chooses the SMS-code screen, which gets regorsetpwd 3012, over the password login
		// screen.
		boolean isMustLogin = AppPrefs.getBooleanOrDefault(context,"JKEY_MUST_LOGIN", false);
		if (isMustLogin) {
			if (AppConstants.useSmsLogin && isMustLogin) {
				Intent intent = new Intent(context,
						CzStartSmsCodeActivity.class);
				// 标识注册传3012
				intent.putExtra("regorsetpwd",
						3012);
				startActivity(intent);

			} else {
				Intent i = new Intent();
				i.setClass(context, CzStartLoginActivity.class);
				startActivity(i);
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
