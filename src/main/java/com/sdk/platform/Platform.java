/*
 * Static state shared between the Android side and the game: build and client flags, window focus,
 * push-launch markers and the last active network. Small helpers read this state, log named
 * lifecycle events and hide the system bars. The fields are plain public statics that any caller
 * may assign directly.
 */
package com.sdk.platform;

import android.app.Activity;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import com.unity3d.player.UnityPlayer;

public class Platform {

	public static final String Pixel_onStart = "onStart";
	public static final String Pixel_onStop = "onStop";
	public static final String Pixel_onDestroy = "onDestroy";
	public static final String Pixel_onFCMLaunch = "onFCMLaunch";
	public static final int NETWORK_TYPE_NONE = -1;

	public static boolean isAppForAmazon = false;
	public static boolean is50mClient = false;
	public static boolean isHD = false;
	public static boolean hasFocus = false;
	public static boolean openGameByFCM = false;
	public static String openGameByFCM_ID = null;
	public static NetworkInfo mActiveNetInfo = null;

	public static native int getVariableToNative();

	public static native void setVariableToNative(int value);

	public static boolean isAmazonApp() {
		return isAppForAmazon;
	}

	public static int getNetworkType() {
		// With no stored network info the result is NETWORK_TYPE_NONE (-1); otherwise it is the
		// ConnectivityManager type constant of that network.
		return mActiveNetInfo == null ? NETWORK_TYPE_NONE : mActiveNetInfo.getType();
	}

	public static void LogPixel(String pixel) {
		Log.i(MainUnityActivity.TAG, "LogPixel: " + pixel);
	}

	public static void fullScreen() {
		final Activity activity = UnityPlayer.currentActivity;
		// System UI flags are set on the UI thread, so the change is posted there;
		// UnityPlayer.currentActivity must already be set, or this call fails with a null
		// reference.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			}
		});
	}
}
