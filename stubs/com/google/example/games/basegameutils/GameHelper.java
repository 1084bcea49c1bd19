// Stand-in for Google Play Games sign-in (the service is not here): sign-in on start fails; the result of its
// own sign-in request reports success for RESULT_OK and failure otherwise.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

public class GameHelper {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	public static final int RC_SIGN_IN = 9001;
	private GameHelperListener mListener;

	public GameHelper(Activity activity) {
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
	}

	public void onStart(Activity activity) {
		mListener.onSignInFailed();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			mListener.onSignInSucceeded();
		} else {
			mListener.onSignInFailed();
		}
	}
}
