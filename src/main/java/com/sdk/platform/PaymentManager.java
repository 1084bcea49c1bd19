/*
 * Keeps one lazily created billing object and recognises activity results that carry its purchase
 * request code.
 */
package com.sdk.platform;

import android.content.Intent;
import android.util.Log;

public class PaymentManager {

	public static final int RC_REQUEST = 10001;
	private static PaymentManager sGoogle;

	public static synchronized PaymentManager singletonGoogle() {
		if (sGoogle == null) {
			sGoogle = new PaymentManager();
		}
		return sGoogle;
	}

	/**
	 * Returns true only for RC_REQUEST, telling the caller the result was handled here; any other
	 * code returns false without logging.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_REQUEST) {
			return false;
		}
		Log.d(MainUnityActivity.TAG, "[PaymentManager] purchase result " + resultCode + "," + data);
		return true;
	}

	public void dispose() {
		// Clearing the shared field makes the next singletonGoogle call build a fresh instance.
		sGoogle = null;
	}
}
