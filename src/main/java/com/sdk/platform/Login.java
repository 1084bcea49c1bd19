/*
 * Forwards a Google Play sign-in success to the game's Platform object.
 */
package com.sdk.platform;

import com.unity3d.player.UnityPlayer;

public class Login {

	public void googlePlayLoginSuccess() {
		UnityPlayer.UnitySendMessage("Platform", "OnGooglePlayLoginSuccess", "");
	}
}
