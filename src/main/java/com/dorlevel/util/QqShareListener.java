/*
 * Callback passed to QQ share calls; all three callbacks have empty bodies, so completion,
 * cancellation and errors lead to no action.
 */
package com.dorlevel.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqShareListener implements IUiListener {
    final ShareHelper share;

    QqShareListener(ShareHelper shareHelper) {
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
