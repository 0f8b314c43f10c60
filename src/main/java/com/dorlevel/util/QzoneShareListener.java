/*
 * Callback passed to Qzone share calls; its complete, cancel and error methods are all empty, so
 * the share's outcome triggers nothing here.
 */
package com.dorlevel.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QzoneShareListener implements IUiListener {
    final ShareHelper share;

    QzoneShareListener(ShareHelper shareHelper) {
        this.share = shareHelper;
    }

    @Override
    public void onCancel() {
    }
    @Override
    public void onComplete(JSONObject response) {
    }
    @Override
    public void onError(UiError e) {
    }
}
