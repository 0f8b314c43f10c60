// Stand-in for the QQ open SDK (com.tencent.tauth, not served here): the share callback, with the
// onComplete(JSONObject) form that util/QqShareListener and util/QzoneShareListener override.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {

    /**
     * The QQ SDK's takes an Object.
     */
    void onComplete(JSONObject response);

    void onError(UiError e);

    void onCancel();
}
