/*
 * Handles the confirm button of a delete dialog for one rich message: when the item's level is not
 * -1, it deletes the message stored under that level and refreshes the owner's host on success,
 * and it dismisses the dialog in every case.
 */
package com.dorlevel.util;

import android.content.DialogInterface;

class DialogResultListener implements DialogInterface.OnClickListener {
    final DeleteRichMsgLongClickListener owner;
    private final DetailInfo dialogItem;

    DialogResultListener(DeleteRichMsgLongClickListener owner, DetailInfo dialogItem) {
        this.owner = owner;
        this.dialogItem = dialogItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialogItem.getLevel() != -1) {
            if (RichMsgDao.deleteMessage(String.valueOf(dialogItem.getLevel()), owner.host.context)) owner.host.notifyDataSetChanged();
        }
        dialog.dismiss();
    }

}
