package com.dorlevel.util;

import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * 片段的回调方法。声明在 util 包中，本包的监听类（FragmentActionClickListener、
 * FragmentAltActionClickListener、FragmentMessageCallback）才能调用子类的 protected 实现。
 * CzBaseFragment 继承本类，不再重新声明这三个方法。
 */
public abstract class FragmentCallbacks extends Fragment {

	// 标题栏左侧图片点击
	protected void onRechargeClick() {
	}

	// 标题栏右侧图片点击
	protected void onRightJumpClick() {
	}

	// handler 收到的消息
	protected void handleMessage(Message msg) {
	}
}
