/*
 * Base activity that places each page's layout under a shared title bar, routes title bar clicks
 * to overridable hooks, keeps at most one progress dialog and passes handler messages to
 * handleMessage. Subclasses call super.onCreate first, which sets context, resources and handler,
 * and then call setContentLayout. The title bar fields stay null until setContentLayout or
 * initTitleBar has run, so the title bar setters throw a NullPointerException if called earlier.
 * Messages posted to handler reach handleMessage, which by default hands them to
 * handleBaseMessage, the hook most subclasses override.
 */
package com.dorlevel.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.util.AdManager;
import com.dorlevel.widgets.MyProgressdialog;
import com.uull.R;

/**
 * 所有页面的基类：标题栏、加载框、页面跳转和消息处理
 */
public class CzBaseActivity extends Activity {

	protected Activity context;
	protected Activity baseActivity;
	protected Resources resources;
	protected Handler handler;
	protected TextView titleView;
	protected View titleBar;

	private Button leftButton;
	private Button rightButton;
	private ImageView rightImage;
	private MyProgressdialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不设置布局：子类可能在 super.onCreate 之后才 requestWindowFeature
		super.onCreate(savedInstanceState);
		context = this;
		baseActivity = this;
		resources = getResources();
		// The no-argument Handler binds to the looper of the thread running onCreate, the main
		// thread, so handleMessage runs on the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				CzBaseActivity.this.handleMessage(msg);
			}
		};
	}

	/**
	 * 在标题栏下面加载页面布局
	 */
	public void setContentLayout(int layoutRes) {
		// Inflates the shared frame first and then the page layout into its base_content
		// container; attachToRoot true adds the page view directly, so the returned view is not
		// needed.
		setContentView(R.layout.cz_base_layout);
		LayoutInflater.from(this).inflate(layoutRes, (ViewGroup) findViewById(R.id.base_content), true);
		// Title bar views are looked up only after the page is inflated, and initCommon needs them
		// to be non-null.
		initTitleBar();
		initCommon();
	}

	public void setLayout(int layoutRes) {
		setContentLayout(layoutRes);
	}

	/**
	 * 绑定当前布局中的标题栏
	 */
	public void initTitleBar() {
		titleBar = findViewById(R.id.title_bar);
		titleView = (TextView) findViewById(R.id.sys_title_txt);
		leftButton = (Button) findViewById(R.id.title_left_btn);
		rightButton = (Button) findViewById(R.id.title_right_btn);
		rightImage = (ImageView) findViewById(R.id.title_right_img);
	}

	public void initCommon() {
		// All three title views share one listener, which tells the left button apart from the
		// others by reference.
		leftButton.setOnClickListener(titleClickListener);
		rightButton.setOnClickListener(titleClickListener);
		rightImage.setOnClickListener(titleClickListener);
	}

	// 子类自己实现 OnClickListener，所以标题栏按钮用单独的监听
	private View.OnClickListener titleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Anything other than the left button, meaning the right button or the right image,
			// ends in onRightButtonClick.
			if (v == leftButton) {
				onLeftButtonClick();
			} else {
				onRightButtonClick();
			}
		}
	};

	public void setLeftIcon(int drawableRes) {
		leftButton.setBackgroundResource(drawableRes);
		leftButton.setVisibility(View.VISIBLE);
	}

	public void showLeftIcon(int drawableRes) {
		setLeftIcon(drawableRes);
	}

	public void setLeftButtonIcon(int drawableRes) {
		setLeftIcon(drawableRes);
	}

	public void setBackIcon(int drawableRes) {
		setLeftIcon(drawableRes);
	}

	public void showLeftButton(String text, int drawableRes) {
		setLeftIcon(drawableRes);
		leftButton.setText(text);
	}

	public void hideLeftButton() {
		leftButton.setVisibility(View.GONE);
	}

	public void showRightButton() {
		rightButton.setVisibility(View.VISIBLE);
	}

	public void setRightButton(String text, int drawableRes) {
		rightButton.setBackgroundResource(drawableRes);
		setRightButtonText(text);
	}

	public void setRightButtonText(String text) {
		rightButton.setText(text);
		rightButton.setVisibility(View.VISIBLE);
	}

	public void setRightButtonImage(String url) {
		// The image view is made visible first, and AdManager then loads the picture at url into
		// it.
		rightImage.setVisibility(View.VISIBLE);
		AdManager.getInstance().loadImage(this, rightImage, url);
	}

	public void resetTitleBar() {
		// Hides the buttons and clears the title text but leaves the title bar itself visible.
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		rightImage.setVisibility(View.GONE);
		titleView.setText("");
	}

	public void showTitleBar() {
		titleBar.setVisibility(View.VISIBLE);
	}

	public void setTitleBarColor(int color) {
		titleBar.setBackgroundColor(color);
	}

	public void showProgressDialog(String msg) {
		// Any earlier dialog is dismissed first, so calling this twice leaves only the newest
		// dialog on screen and in the field.
		dismissProgressDialog();
		progressDialog = new MyProgressdialog(this);
		progressDialog.setMsg(msg);
		progressDialog.show();
	}

	public void showLoadingDialog() {
		showProgressDialog(null);
	}

	public void showLoading() {
		showLoadingDialog();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The field is cleared even when the dialog was not showing, so dismissProgressDialog can
		// be called any number of times.
		progressDialog = null;
	}

	public void openActivity(Context ctx, Class<?> cls) {
		startActivity(new Intent(ctx, cls));
	}

	public void goToActivity(Context ctx, Class<?> cls) {
		openActivity(ctx, cls);
	}

	public Handler getHandler() {
		return handler;
	}

	public Activity getActivity() {
		return baseActivity;
	}

	/**
	 * handler 收到的消息
	 */
	protected void handleMessage(Message msg) {
		// A subclass that overrides handleMessage without calling super bypasses
		// handleBaseMessage.
		handleBaseMessage(msg);
	}

	protected void handleBaseMessage(Message msg) {
	}

	protected void onLeftButtonClick() {
		// By default the left button finishes the page; overriding onBackClick or
		// onLeftButtonClick changes that.
		onBackClick();
	}

	protected void onRightButtonClick() {
		// The right button and the right image both end here; invokeCallback does nothing unless a
		// subclass overrides it.
		invokeCallback();
	}

	protected void onBackClick() {
		finish();
	}

	protected void invokeCallback() {
	}
}
