/*
 * Forwards each scroll position change of the X5 WebView to one optional listener, after the base
 * class has handled it; setting a new listener replaces the old one, and null turns forwarding
 * off.
 */
package com.dorlevel.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 可以监听滚动位置的 X5 WebView
 */
public class MyWebView extends WebView {

	private ScrollViewListener scrollViewListener;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	public interface ScrollViewListener {
		void onScrollChanged(WebView scrollView, int x, int y, int oldx, int oldy);
	}
}
