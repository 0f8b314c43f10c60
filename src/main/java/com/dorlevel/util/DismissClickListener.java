/*
 * Dialog button listener that dismisses the dialog for any button; the stored owner is not read in
 * onClick.
 */
package com.dorlevel.util;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
    final DeleteRichMsgLongClickListener owner;

    DismissClickListener(DeleteRichMsgLongClickListener deleteRichMsgLongClickListener)
    {
        owner = deleteRichMsgLongClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
