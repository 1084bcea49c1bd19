/*
 * Removes every notification this app has posted by asking the system notification service to
 * cancel all of them.
 */
package com.sdk.platform;

import android.app.NotificationManager;
import android.content.Context;

public class GameNotificationManager {

	public static void cancelAllPushNotifications(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}
}
