/*
 * Shows a list of ad images stacked in one frame, only one visible at a time, with a row of dot
 * indicators at the bottom. addAdData builds the images and dots and shows the first ad.
 * startAutoScroll posts scrollTask, which advances current and reposts itself every three seconds
 * until stopAutoScroll removes it.
 */
package com.dorlevel.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlevel.item.CzAdConfigItem;
import com.dorlevel.util.AdManager;
import com.uull.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播广告：每条广告一张图片，定时切换，点击按广告类型跳转
 */
public class AdWidget extends FrameLayout {

	private static final long SCROLL_DELAY = 3000;

	private List<ImageView> adViews = new ArrayList<ImageView>();
	private List<View> points = new ArrayList<View>();
	private LinearLayout pointLayout;
	private int current = 0;
	private Handler scrollHandler;

	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			// The index wraps around: with three ads, current 2 moves to 0.
			showAd((current + 1) % adViews.size());
			scrollHandler.postDelayed(this, SCROLL_DELAY);
		}
	};

	public AdWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 添加广告数据
	 */
	public void addAdData(List<CzAdConfigItem> list) {
		adViews.clear();
		points.clear();
		// This is 8 dp in pixels; at density 3 the dots are 24 px with 12 px margins on each side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		pointLayout = new LinearLayout(getContext());
		pointLayout.setGravity(Gravity.CENTER);
		for (CzAdConfigItem item : list) {
			ImageView image = new ImageView(getContext());
			AdManager.getInstance().loadImage(getContext(), image, item.img);
			AdManager.getInstance().setItemClick(getContext(), image, item);
			addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			adViews.add(image);
			View point = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size / 2, size / 2, size / 2);
			pointLayout.addView(point, lp);
			points.add(point);
		}
		// The dots stay hidden until setNeedPointBg(true) is called.
		pointLayout.setVisibility(View.GONE);
		addView(pointLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		showAd(0);
	}

	/**
	 * 是否显示带小圆点（指示器）的背景
	 */
	public void setNeedPointBg(boolean need) {
		// pointLayout is created in addAdData, so this must be called after it.
		pointLayout.setBackgroundColor(getResources().getColor(R.color.cz_point_bg));
		pointLayout.setVisibility(need ? View.VISIBLE : View.GONE);
	}

	private void showAd(int index) {
		current = index;
		for (int i = 0; i < adViews.size(); i++) {
			adViews.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
			points.get(i).setBackgroundColor(getResources().getColor(i == index ? R.color.white : R.color.cz_gray));
		}
	}

	public void startAutoScroll() {
		// new Handler() binds to the calling thread's Looper, so this overload needs a Looper
		// thread, normally the main thread.
		startAutoScroll(new Handler());
	}

	/**
	 * 用指定的 handler 定时切换广告
	 */
	public void startAutoScroll(Handler handler) {
		// Stopping first keeps a single repost chain even when this is called twice. With one ad
		// or none nothing is posted, which also keeps scrollTask from taking a modulo of zero.
		stopAutoScroll();
		scrollHandler = handler;
		if (adViews.size() > 1) {
			scrollHandler.postDelayed(scrollTask, SCROLL_DELAY);
		}
	}

	public void stopAutoScroll() {
		if (scrollHandler != null) {
			scrollHandler.removeCallbacks(scrollTask);
		}
	}
}
