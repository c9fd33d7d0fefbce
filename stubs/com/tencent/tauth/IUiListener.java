package com.tencent.tauth;

/** Stand-in for the Tencent QQ SDK's callback (a sign-in service; see Tencent). */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
