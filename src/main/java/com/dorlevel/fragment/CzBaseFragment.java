/*
 * Base fragment for the main tabs. It binds a title bar from the tab's own root view and sends
 * messages and image clicks to helper classes that hold this fragment. activity is set in
 * onAttach, so it is null before the fragment is attached. handler is created when the fragment is
 * constructed, on the constructing thread's looper, and hands each message to
 * FragmentMessageCallback.
 */
package com.dorlevel.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.util.FragmentActionClickListener;
import com.dorlevel.util.FragmentAltActionClickListener;
import com.dorlevel.util.FragmentCallbacks;
import com.dorlevel.util.FragmentMessageCallback;
import com.uull.R;

/**
 * 主界面各个 tab 的基类：标题栏（标题、左右图片）和消息处理
 */
public class CzBaseFragment extends FragmentCallbacks {

	protected Activity activity;
	protected Handler handler = new Handler(new FragmentMessageCallback(this));
	protected TextView titleView;
	protected ImageView leftImage;
	protected ImageView rightImage;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = getActivity();
	}

	/**
	 * 绑定页面标题栏：标题、左侧图片（充值）和右侧图片（跳转）
	 */
	public void initBaseView(View root) {
		// A subclass must call this with its inflated root before using the image background
		// setters, otherwise leftImage and rightImage are null.
		titleView = (TextView) root.findViewById(R.id.sys_title_txt);
		leftImage = (ImageView) root.findViewById(R.id.title_left_img);
		rightImage = (ImageView) root.findViewById(R.id.title_right_img);
		// Left and right image clicks go to separate listener classes, each given this fragment.
		leftImage.setOnClickListener(new FragmentActionClickListener(this));
		rightImage.setOnClickListener(new FragmentAltActionClickListener(this));
	}

	public void setLeftImageBackground(int colorRes) {
		leftImage.setBackgroundResource(colorRes);
	}

	public void setRightImageBackground(int colorRes) {
		rightImage.setBackgroundResource(colorRes);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false so key events are not consumed unless a subclass overrides this.
		return false;
	}
}
