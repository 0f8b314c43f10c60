/*
 * Adds a setter for the distance a finger must move before the pull-to-refresh drag starts.
 */
package com.dorlevel.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * 可设置触发距离的下拉刷新布局
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 手指移动超过这个距离才开始下拉
	 */
	public void setTouchSlop(int touchSlop) {
		try {
			// Writes the private mTouchSlop field of SwipeRefreshLayout by reflection; if the
			// field cannot be found or set, the stack trace is printed and the old slop stays.
			Field field = SwipeRefreshLayout.class.getDeclaredField("mTouchSlop");
			field.setAccessible(true);
			field.setInt(this, touchSlop);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
