/*
 * Robolectric tests that launch MainUnityActivity and check how its lifecycle changes Platform's
 * static fields, log output, window flags and notifications. Helpers start an activity, count log
 * lines and test the immersive flags. Platform fields are static and outlive each activity, so
 * reset restores the three that tests set or check before they change.
 */
package com.sdk.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.example.games.basegameutils.GameHelper;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainUnityActivityTest {

	/**
	 * The four flags Platform.fullScreen applies; a window counts as full screen only when all of
	 * them are set.
	 */
	static final int FULL = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

	@Before
	public void reset() {
		Platform.isAppForAmazon = false;
		Platform.openGameByFCM = false;
		Platform.openGameByFCM_ID = null;
	}

	/**
	 * setup runs the activity through create, start and resume before returning the controller.
	 */
	static ActivityController<MainUnityActivity> launch(Intent intent) {
		return Robolectric.buildActivity(MainUnityActivity.class, intent).setup();
	}

	/**
	 * Counts captured entries under tag whose text equals message exactly, so tests can assert how
	 * many times something was logged.
	 */
	static int logged(String tag, String message) {
		return (int) ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(message)).count();
	}

	/**
	 * True only if the flags were set on entry and are set again after the looper advances two
	 * seconds with them cleared, which shows a delayed second full-screen call.
	 */
	static boolean fullScreenAgainAfter2s(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		boolean atOnce = (decor.getSystemUiVisibility() & FULL) == FULL;
		decor.setSystemUiVisibility(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return atOnce && (decor.getSystemUiVisibility() & FULL) == FULL;
	}

	@Test
	public void launchShowsUnityPlayerAndReadsFlagsNetworkAndReceiver() {
		// Set true first so the later assertFalse proves that launch writes isHD.
		Platform.isHD = true;
		MainUnityActivity activity = launch(null).get();
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
		assertFalse(Platform.isAppForAmazon);
		assertTrue(Platform.is50mClient);
		assertFalse(Platform.isHD);
		assertEquals(1, Platform.getVariableToNative());
		ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
		assertSame(manager.getActiveNetworkInfo(), Platform.mActiveNetInfo);
		// sendBroadcast returns true only when a receiver matches the action, which proves one was
		// registered for registrationComplete.
		assertTrue(LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("registrationComplete")));
	}

	@Test
	public void nativeVariableKeepsItsValue() {
		launch(null);
		Platform.setVariableToNative(5);
		assertEquals(5, Platform.getVariableToNative());
	}

	@Test
	public void pushNotificationIdAndLaunchPixelOnce() {
		launch(new Intent());
		assertFalse(Platform.openGameByFCM);
		// notify_id 42 with open_type push marks a push launch and stores the id as notify_42.
		ActivityController<MainUnityActivity> controller = launch(new Intent().putExtra("notify_id", "42")
				.putExtra("open_type", "push"));
		assertTrue(Platform.openGameByFCM);
		assertEquals("notify_42", Platform.openGameByFCM_ID);
		// The restart runs onStart again, yet the count stays at 1.
		controller.pause().stop().start();
		assertEquals(1, logged(MainUnityActivity.TAG, "LogPixel: " + Platform.Pixel_onFCMLaunch));
	}

	@Test
	public void lifecyclePixelsAndFocusFlag() {
		ActivityController<MainUnityActivity> controller = launch(null);
		controller.pause();
		assertFalse(Platform.hasFocus);
		controller.resume();
		assertTrue(Platform.hasFocus);
		controller.pause();
		// Forced true after pause so the next check shows that stop itself clears it.
		Platform.hasFocus = true;
		controller.stop();
		assertFalse(Platform.hasFocus);
		controller.start();
		assertTrue(Platform.hasFocus);
		controller.stop();
		Platform.hasFocus = true;
		controller.destroy();
		assertFalse(Platform.hasFocus);
		// Only presence is checked, since the controller has run several starts and stops by now.
		for (String pixel : new String[] {Platform.Pixel_onStart, Platform.Pixel_onStop, Platform.Pixel_onDestroy}) {
			assertTrue(logged(MainUnityActivity.TAG, "LogPixel: " + pixel) > 0);
		}
	}

	@Test
	public void resumeAndPauseReachAdjustAndResumeCancelsNotifications() {
		// AsyncTask work runs inline, so it finishes before the assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<MainUnityActivity> controller = launch(null);
		NotificationManager notifications = controller.get().getSystemService(NotificationManager.class);
		// Posts one notification so that a later size of 0 proves resume cancelled it.
		notifications.notify(7, new Notification());
		controller.pause();
		controller.resume();
		assertEquals(0, shadowOf(notifications).size());
		// Expected count matches setup's resume plus this pause and resume.
		assertEquals(3, logged("Adjust", "Adjust not initialized correctly"));
	}

	@Test
	public void windowFocusGoesFullScreenAtOnceAndAfter2s() {
		MainUnityActivity activity = launch(null).get();
		// Flushes any delayed full-screen call queued by launch, so it cannot satisfy the check
		// below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		activity.getWindow().getDecorView().setSystemUiVisibility(0);
		activity.onWindowFocusChanged(true);
		assertTrue(fullScreenAgainAfter2s(activity));
	}

	@Test
	public void purchaseResultIsConsumedAndOthersReachSignIn() {
		MainUnityActivity activity = launch(null).get();
		// RESULT_OK is -1, hence the expected log text reads purchase result -1,null.
		activity.onActivityResult(PaymentManager.RC_REQUEST, Activity.RESULT_OK, null);
		assertEquals(1, logged(MainUnityActivity.TAG, "[PaymentManager] purchase result -1,null"));
		assertEquals(0, ShadowLog.getLogsForTag("Unity").size());
		// The stub helper reports success for RC_SIGN_IN with RESULT_OK, and this produces exactly
		// one Unity message.
		activity.onActivityResult(GameHelper.RC_SIGN_IN, Activity.RESULT_OK, null);
		assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
	}

	@Test
	public void signInFailureGoesFullScreenAtOnceAndAfter2s() {
		MainUnityActivity activity = launch(null).get();
		// The failed sign-in at launch triggers full screen both at once and two seconds later,
		// but sends nothing to Unity.
		assertTrue(fullScreenAgainAfter2s(activity));
		assertEquals(0, ShadowLog.getLogsForTag("Unity").size());
	}

	@Test
	public void destroyDisposesGoogleBillingOnlyOutsideAmazon() {
		ActivityController<MainUnityActivity> controller = launch(null);
		// Taken after launch so that disposal on destroy shows up as a different instance
		// afterwards.
		PaymentManager billing = PaymentManager.singletonGoogle();
		controller.pause().stop().destroy();
		assertNotSame(billing, PaymentManager.singletonGoogle());

		controller = launch(null);
		Platform.isAppForAmazon = true;
		billing = PaymentManager.singletonGoogle();
		// In the Amazon build a successful sign-in sends no Unity message, as the last assertion
		// checks.
		controller.get().onActivityResult(GameHelper.RC_SIGN_IN, Activity.RESULT_OK, null);
		controller.pause().stop().destroy();
		// The same instance remains, so destroy left the Google billing singleton alone.
		assertSame(billing, PaymentManager.singletonGoogle());
		assertEquals(0, ShadowLog.getLogsForTag("Unity").size());
	}
}
