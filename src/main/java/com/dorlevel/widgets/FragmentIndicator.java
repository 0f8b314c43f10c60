/*
 * Builds three equal-width text tabs in code and colours the selected one blue and the rest gray.
 * A click reads the tab's index from its tag, selects that tab, then tells the listener. The third
 * tab can show a red dot and extra text.
 */
package com.dorlevel.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uull.R;

/**
 * 主界面底部的 tab 栏：流量、随身WiFi、我的
 */
public class FragmentIndicator extends LinearLayout implements View.OnClickListener {

	private static final int[] TAB_TEXTS = { R.string.main_tab_traffic, R.string.main_tab_mifi, R.string.main_tab_me };

	private TextView[] tabs = new TextView[TAB_TEXTS.length];
	private OnIndicateListener onIndicateListener;
	private GradientDrawable redHot;

	public FragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < TAB_TEXTS.length; i++) {
			tabs[i] = new TextView(context);
			tabs[i].setText(TAB_TEXTS[i]);
			tabs[i].setGravity(Gravity.CENTER);
			// The tag holds the index that onClick reads back, 0 to 2 in TAB_TEXTS order.
			tabs[i].setTag(i);
			tabs[i].setOnClickListener(this);
			addView(tabs[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		int dot = (int) (8 * getResources().getDisplayMetrics().density);
		redHot = new GradientDrawable();
		redHot.setShape(GradientDrawable.OVAL);
		redHot.setColor(getResources().getColor(R.color.cz_red));
		redHot.setSize(dot, dot);
		setIndicator(0);
	}

	/**
	 * 选中第 which 个 tab
	 */
	public void setIndicator(int which) {
		// An index outside 0 to 2 leaves every tab gray.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == which ? R.color.cz_blue : R.color.cz_gray));
		}
	}

	public void setOnIndicateListener(OnIndicateListener listener) {
		onIndicateListener = listener;
	}

	/**
	 * “我的”tab 上的红点
	 */
	public void showMeRedHot(boolean show, String text) {
		TextView me = tabs[2];
		// The 8 dp oval goes to the right of the text when show is true and is removed otherwise.
		me.setCompoundDrawablesWithIntrinsicBounds(null, null, show ? redHot : null, null);
		// Text is appended only when show is true and text is non-empty, so a label plus "3" reads
		// as the label followed by 3; in every other case the plain label is restored.
		me.setText(show && text != null && text.length() > 0 ? getResources().getString(TAB_TEXTS[2]) + text
				: getResources().getString(TAB_TEXTS[2]));
	}

	@Override
	public void onClick(View v) {
		int which = (Integer) v.getTag();
		setIndicator(which);
		if (onIndicateListener != null) {
			onIndicateListener.onIndicate(v, which);
		}
	}

	public interface OnIndicateListener {
		void onIndicate(View v, int which);
	}
}
