/*
 * Builds a notice dialog from an ItemInfo's title, summary, image and optional button label. The
 * button opens the message link only while the DetailInfo is not expired, shows a toast otherwise,
 * and closes the dialog in both cases.
 */
package com.dorlevel.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevel.util.AdManager;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.DetailInfo;
import com.dorlevel.util.ItemInfo;
import com.uull.R;

/**
 * 公告弹框：显示一条富媒体消息（标题、摘要、图片），按钮打开消息链接
 */
public class BulletinDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private ItemInfo itemInfo;
	private DetailInfo detailInfo;

	public BulletinDialog(Context context, ItemInfo itemInfo, DetailInfo detailInfo) {
		super(context, R.style.CommonDialogStyle);
		this.context = context;
		this.itemInfo = itemInfo;
		this.detailInfo = detailInfo;
		setContentView(R.layout.bulletin_dialog);

		((TextView) findViewById(R.id.bulletin_title)).setText(itemInfo.getTitle());
		((TextView) findViewById(R.id.bulletin_summary)).setText(itemInfo.getSummary());
		AdManager.getInstance().loadImage(context, (ImageView) findViewById(R.id.bulletin_image), itemInfo.getImgUrl());
		Button button = (Button) findViewById(R.id.bulletin_btn);
		// An empty jump title keeps the button text set in the layout.
		if (!TextUtils.isEmpty(itemInfo.getJumpBtnTitle())) {
			button.setText(itemInfo.getJumpBtnTitle());
		}
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A click judged to be a double click does nothing, not even dismiss.
		if (!CzUtil.isDoubleClick()) {
			// 消息的有效期保存在 iconUrl 中
			if (CzUtil.isNotExpired(detailInfo.getIconUrl())) {
				// The cast requires the dialog to be built with an Activity context.
				CzUtil.handleMessageLink(itemInfo, (Activity) context);
			} else {
				Toast.makeText(context, "活动已结束，赶快去参加其他活动吧", Toast.LENGTH_SHORT).show();
			}
			dismiss();
		}
	}
}
