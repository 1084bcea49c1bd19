/*
 * Hosts the Unity game and bridges Android lifecycle events to the shared static state in
 * Platform. onCreate reads build flags from string resources, records any launch extras from a
 * push notification, samples the network and registers a local broadcast receiver before Unity
 * continues. The start, stop, focus and pause callbacks keep Platform.hasFocus current, log
 * lifecycle pixels and forward pause and resume to Adjust. Billing results and teardown go to the
 * Google PaymentManager only when Platform reports a non-Amazon build.
 */
package com.sdk.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adjust.sdk.Adjust;

import java.util.Date;

public class MainUnityActivity extends UnityActivity {

	static {
		// The native library is loaded once, when the class is first initialized, before any
		// activity instance exists.
		System.loadLibrary("updatesdk");
	}

	static final String TAG = "platformsdk";
	
	private ConnectivityManager mConnectivityManager = null;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	static long lastOnCreateTimeStamp = 0;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				
			}
		}
	}
	
	@Override                      
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		Log.d(TAG, "[MainUnityActivity] onActivityResult(" + requestCode + "," + resultCode + ","
				+ intent);
		
		Platform.fullScreen();
		// When the build is not for Amazon, the Google PaymentManager sees the result first, and
		// the base class gets it only if the PaymentManager does not consume it. When
		// Platform.isAmazonApp() is true, the base class is never called.
		if (!Platform.isAmazonApp() && !PaymentManager.singletonGoogle().onActivityResult(requestCode, resultCode, intent)) {
			super.onActivityResult(requestCode, resultCode, intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "MainUnityActivity onCreate(), now: " + new Date().getTime());

		Log.d(TAG, "SDK Version: 2021.06.02");

		ProcessIntentParams(this.getIntent());
		boolean isAppForAmazon = false;
		// Each flag counts as true only if its resource string is exactly "true". All three are
		// stored in Platform before super.onCreate runs, so the base class's startup already sees
		// them.
		if (this.getString(R.string.isAppForAmazon).equals("true")) {
			Log.i(TAG, "isAppForAmazon is true");
			isAppForAmazon = true;
		} else {
			Log.i(TAG, "isAppForAmazon is false");
			isAppForAmazon = false;
		}
		Platform.isAppForAmazon = isAppForAmazon;

		Log.i(TAG, "nativeVariables == " + Platform.getVariableToNative());

		if (this.getString(R.string.is50mClient).equals("true")) {
			Log.i(TAG, "is50mClient is true");
			Platform.is50mClient = true;
		} else {
			Log.i(TAG, "is50mClient is false");
			Platform.is50mClient = false;
		}
		// The native variable becomes 1 for a 50m client and 0 otherwise. The logs on either side
		// show its value before and after the change.
		Platform.setVariableToNative(Platform.is50mClient ? 1 : 0);
		
		Log.i(TAG, "nativeVariables == " + Platform.getVariableToNative());

		if (this.getString(R.string.isHD).equals("true")) {
			Log.i(TAG, "isHD is true");
			Platform.isHD = true;
		} else {
			Log.i(TAG, "isHD is false");
			Platform.isHD = false;
		}
		super.onCreate(savedInstanceState);
		
		if (isAppForAmazon) {
			CookieSyncManager.createInstance(this);
		}
		
		// Any Throwable from the network lookup is only logged, so onCreate still goes on to
		// register the receiver.
		try {
			mConnectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
			Platform.mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();
			Platform.getNetworkType();
		} catch (Throwable e) {
			Log.e("Error", e.toString());
		}
		
		// This receiver is registered below for "registrationComplete" broadcasts and unregistered
		// in onDestroy. Its onReceive only fetches the default shared preferences.
		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				PreferenceManager.getDefaultSharedPreferences(context);
			}
		};
		registerReceiver();
	}

	private void ProcessIntentParams(Intent intent) {
		// The method returns early for a null intent or one with no extras. It leaves
		// Platform.openGameByFCM untouched in that case.
		if (intent == null || intent.getExtras() == null
				|| intent.getExtras().size() == 0)
		{
			Log.d(TAG, "ProcessIntentParams : is Fail intent:" + intent);
			return;
		}
		if (intent.hasExtra("notify_id")) {
			Log.d(TAG, "intent.not hasExtra notify_id");
			String notify_id = intent.getStringExtra("notify_id");
			Log.d(TAG, "intent.not hasExtra notify_id:" + notify_id);
			Platform.openGameByFCM = true;
			// The id is prefixed, so an extra notify_id of "42" is stored as "notify_42".
			Platform.openGameByFCM_ID = "notify_" + notify_id;
		} else {
			Log.d(TAG, "intent.not hasExtra notify_id");
		}

		Bundle extras = intent.getExtras();
		for (String key : extras.keySet()) {
			Log.d(TAG, String.format("Extra key:%s value:%s", key, extras.get(key)));
		}
		Log.d(TAG, "is callbyfcm:" + Platform.openGameByFCM);


	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Platform.hasFocus is updated before the base class handles the focus change.
		Platform.hasFocus = hasFocus;
		super.onWindowFocusChanged(hasFocus);
		Log.d(TAG, "[MainUnityActivity] WindowFocusChanged " + hasFocus);
		// Full screen is applied at once on gaining focus, then applied again 2000 ms later on the
		// main looper.
		if (hasFocus) {
			Platform.fullScreen();
			Handler handler = new Handler(getMainLooper());
			final Runnable r = new Runnable() {
				public void run() {
					Log.i(TAG, "run post dealyed for full screen");
					Platform.fullScreen();
				}
			};
			// delay 2 s to call
			handler.postDelayed(r, 2000);
		}
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "MainUnityActivity onPause().");
		super.onPause();

		Adjust.onPause();
		
		if (!Platform.isAmazonApp()) {
		}

		Platform.hasFocus = false;
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "MainUnityActivity onResume().");
		super.onResume();

		if (!Platform.isAmazonApp()) {
		}
		
		Platform.hasFocus = true;
		
		// Adjust.onResume runs on a background thread through AsyncTask, and any Throwable it
		// raises is printed rather than thrown back into onResume.
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				getApplicationContext();
				
				try {
					Adjust.onResume();
				} catch (Throwable thr) {
					thr.printStackTrace();
				}
				
				return null;
			}
					
		}.execute();

		// Push notifications are cancelled on every resume, not only on the first launch.
		GameNotificationManager.cancelAllPushNotifications(this);
	}
	
	@Override
	public void onStart() {
		Platform.LogPixel(Platform.Pixel_onStart);

		Log.d(TAG, "MainUnityActivity onStart().");
		super.onStart();

		Intent intent = getIntent();
		if (intent != null) {
			String openedFromPushNotification = intent.getStringExtra("open_type");
			// The open_type extra is removed once the FCM launch pixel has been logged. A later
			// onStart that sees the same intent therefore does not count the launch again.
			if (openedFromPushNotification != null) {
				Log.d(TAG, "App launched by " + openedFromPushNotification);

				// Yes, it was opened from push notification.
				Platform.LogPixel(Platform.Pixel_onFCMLaunch);
				intent.removeExtra("open_type");
			}
		}
		Platform.hasFocus = true;
	}

	@Override
	public void onStop() {
		Platform.LogPixel(Platform.Pixel_onStop);

		Log.d(TAG, "MainUnityActivity onStop().");
		super.onStop();
		Platform.hasFocus = false;
	}

	@Override
	public void onDestroy() {
		Platform.LogPixel(Platform.Pixel_onDestroy);
		Log.d(TAG, "MainUnityActivity onDestroy().");
		Platform.hasFocus = false;
		// Only non-Amazon builds dispose the Google PaymentManager singleton.
		if (Platform.isAmazonApp()) {
			// Google payment is not used in Amazon.
		} else {
			PaymentManager.singletonGoogle().dispose();
		}
		// The receiver is unregistered before super.onDestroy. This matches the registration made
		// through the same LocalBroadcastManager in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSignInFailed() {
		Log.i(TAG, "MainUnityActivity onSignInFailed().");
		// A failed sign-in restores full screen at once and again after 2000 ms, using the same
		// approach as onWindowFocusChanged.
		Platform.fullScreen();
		Handler handler = new Handler(getMainLooper());
		final Runnable r = new Runnable() {
			public void run() {
				Log.i(TAG, "run post dealyed for full screen");
				Platform.fullScreen();
			}
		};
		// delay 2 s to call
		handler.postDelayed(r, 2000);
	}

	@Override
	public void onSignInSucceeded() {
		Log.i(TAG, "MainUnityActivity onSignInSucceeded().");
		// A successful sign-in is handed to a new Login instance.
		new Login().googlePlayLoginSuccess();
	}
	
	private void registerReceiver(){
		// LocalBroadcastManager delivers only broadcasts sent inside this app's process.
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
				new IntentFilter("registrationComplete"));
	}
}
