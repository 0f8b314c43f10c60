/*
 * Hosts a swipeable welcome guide: a ScrollLayout of pages with a matching row of indicator dots,
 * where the disabled dot marks the current page. ScrollLayout reports page changes through
 * OnViewChange. A settled page updates the dots and sends analytics for the second and third
 * pages, while the other callback case routes the user onward only once, guarded by jumpCount. All
 * four buttons end the guide by hiding this view, and the done button routes first. Routing
 * depends on hasAccount and the preferences read in goToActivity.
 */
package com.dorlevel.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorlevel.util.AppConstants;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.Logger;
import com.dorlevel.util.SchemeHandler;
import com.umeng.analytics.MobclickAgent;
import com.uull.R;

public class WifiSlideView extends RelativeLayout implements OnClickListener,
        OnViewChangeListener {

    private Context mContext;

    private ScrollLayout mScrollLayout;

    private ImageView[] pageDots;

    private int viewPageCount;// 实际图片的加载数量

    private int currentItem;// 当前图片页面索引

    private LinearLayout pointLLayout;
    private Button mGoTo1Btn, mGoTo2Btn, mGoTo3Btn, mRightNowDoneBtn;
    /**
     * True only when the user is logged in and IS_LOGOUT_BUTTON is not set. It is computed once,
     * in initView.
     */
    private boolean hasAccount = false;

    private static final String TAG = "WifiSlideView";

    public WifiSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void initView() {
        hasAccount = CzUtil.isLoggedIn(mContext);
        // A stored true IS_LOGOUT_BUTTON overrides the login check, so the user is treated as
        // having no account.
        hasAccount = AppPrefs.getBooleanOrDefault(mContext,
                AppPrefs.IS_LOGOUT_BUTTON, false) ? false : hasAccount;

        LayoutInflater.from(mContext).inflate(R.layout.wifi_viewpager_image,
                this, true);
        mScrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayout);
        pointLLayout = (LinearLayout) findViewById(R.id.llayout);

        mScrollLayout.SetOnViewChangeListener(this);

        // There is one dot per page, and dot i is the i-th child of the dot row. That row
        // therefore needs at least as many ImageView children as ScrollLayout has pages, or the
        // cast or setEnabled call fails.
        viewPageCount = mScrollLayout.getChildCount();
        pageDots = new ImageView[viewPageCount];
        for (int i = 0; i < viewPageCount; i++) {
            pageDots[i] = (ImageView) pointLLayout.getChildAt(i);
            pageDots[i].setEnabled(true);
            pageDots[i].setTag(i);
        }

        // The guide starts on page 0, which is marked by disabling its dot.
        currentItem = 0;
        pageDots[currentItem].setEnabled(false);

        mScrollLayout.SetOnViewChangeListener(this);
        mGoTo1Btn = (Button) findViewById(R.id.go_to_btn_11);
        mGoTo2Btn = (Button) findViewById(R.id.go_to_btn_12);
        mGoTo3Btn = (Button) findViewById(R.id.go_to_btn_14);
        mRightNowDoneBtn = (Button) findViewById(R.id.go_to_btn_13);

        mGoTo1Btn.setOnClickListener(this);
        mGoTo2Btn.setOnClickListener(this);
        mGoTo3Btn.setOnClickListener(this);
        mRightNowDoneBtn.setOnClickListener(this);
    }

    @Override
    public void OnViewChange(int page, boolean isEnd) {
        // 设置当前的图片页面索引提示
        setCurrentPoint(page, isEnd);
    }

    private void setCurrentPoint(int position, boolean isEnd) {
        if (isEnd) {
            Logger.log(TAG, TAG + ":\t\t\t\t" + isEnd);
            // Positions outside 0 to viewPageCount - 1 and repeats of the current page are
            // ignored, so analytics and dot changes happen only on a real page change.
            if (position < 0 || position > viewPageCount - 1
                    || currentItem == position) {
                return;
            }
            if (position == 1) {
                MobclickAgent.onEvent(mContext, "Sta_StartScreen2");
            } else if (position == 2) {
                MobclickAgent.onEvent(mContext, "Sta_StartScreen3");
            }
            // Re-enables the old dot and disables the new one. For example, moving from page 0 to
            // page 2 enables dot 0 and disables dot 2.
            pageDots[currentItem].setEnabled(true);
            pageDots[position].setEnabled(false);

            currentItem = position;
        } else {
            // Scrolled past the last page: leave the guide only once
            if (hasAccount && jumpCount < 1) {
                String goodsToJump = AppPrefs.getString(mContext,
                        "JKEY_DATA_WIFI_GOODS");
                SchemeHandler.handleUrl(goodsToJump, mContext, 0, null);
                setVisibility(View.GONE);
            } else if (jumpCount < 1) {
                goToActivity();
            }
            // Incremented on every such callback, so once the first one has routed, later ones do
            // nothing.
            jumpCount++;
        }
    }

    /**
     * Counts end-of-guide callbacks. Only the first one, seen while the count is still 0, triggers
     * navigation.
     */
    int jumpCount = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The done button routes the same way goToActivity does, then hides the guide. The other
        // three buttons only hide it.
        case R.id.go_to_btn_13:
            if (!hasAccount) {
                goToActivity();
            } else {
                String goodsToJump = AppPrefs.getString(mContext,
                        "JKEY_DATA_WIFI_GOODS");
                SchemeHandler.handleUrl(goodsToJump, mContext, 0, null);
            }
            setVisibility(View.GONE);
            break;
        case R.id.go_to_btn_11:
        case R.id.go_to_btn_12:
        case R.id.go_to_btn_14:
            setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * When not logged in, opens the stored goods link unless JKEY_MUST_LOGIN is set. In that case
     * it opens a login link: "3012" with the Activity when AppConstants.useActivityLogin is set,
     * otherwise "3013" with the plain context. When logged in, it opens the goods link. The guide
     * is hidden in every case.
     */
    private void goToActivity() {
        boolean mustLogin = AppPrefs.getBooleanOrDefault(mContext,
                "JKEY_MUST_LOGIN", false);
        String goodsToJump = AppPrefs.getString(mContext,
                "JKEY_DATA_WIFI_GOODS");
        if (!hasAccount) {
            if (!mustLogin) {
                SchemeHandler.handleUrl(goodsToJump, mContext, 0, null);
            } else if (AppConstants.useActivityLogin) {
                CzUtil.handleLink((Activity) mContext, "3012", null);
            } else {
                CzUtil.handleLink(mContext, "3013", null);
            }
        } else {
            SchemeHandler.handleUrl(goodsToJump, mContext, 0, null);
        }
        setVisibility(View.GONE);
    }
}
