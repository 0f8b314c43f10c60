// Stand-in for the QQ open SDK (com.tencent.tauth, not served here): the error handed to
// IUiListener.onError.
package com.tencent.tauth;

/**
 * Lacks the SDK's errorCode, errorMessage and errorDetail.
 */
public class UiError {
}
