/*
 * Base activity that shows a UnityPlayer view and routes its start and activity results to a
 * GameHelper. Subclasses must supply the sign-in success and failure callbacks, since the activity
 * registers itself as the helper's listener.
 */
package com.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.example.games.basegameutils.GameHelper;
import com.unity3d.player.UnityPlayer;

public abstract class UnityActivity extends Activity implements GameHelper.GameHelperListener {

	protected GameHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new UnityPlayer(this));
		mHelper = new GameHelper(this);
		// Runs in onCreate because onStart and onActivityResult both call into mHelper.
		mHelper.setup(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mHelper.onStart(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		mHelper.onActivityResult(requestCode, resultCode, intent);
	}
}
