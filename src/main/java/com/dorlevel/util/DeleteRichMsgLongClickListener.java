/*
 * Shows a confirmation dialog when a rich message row is long-pressed, and hands this listener and
 * the message to DialogResultListener for the answer and to DismissClickListener for dismissal.
 */
package com.dorlevel.util;

import android.view.View;

import com.uull.R;

class DeleteRichMsgLongClickListener implements View.OnLongClickListener {
    final RichMsgListAdapter host;

    private final DetailInfo message;

    DeleteRichMsgLongClickListener(RichMsgListAdapter host, DetailInfo message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public boolean onLongClick(final View v) {
        DialogHelper.getInstance().showDialog(host.context, host.activity.getString(R.string.information_activity_isdelete),
                "您确定要删除此条消息吗？",
                "确定",
                "取消",
                new DialogResultListener(this, message),
                new DismissClickListener(this));
        // Returning true consumes the long press, so the view does not also fire its click.
        return true;
    }
}
