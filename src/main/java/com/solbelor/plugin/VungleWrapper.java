/*
 * Holds one VunglePub instance, created when the class loads, and exposes static calls to
 * initialise it, play an ad, check availability and relay pause and resume. Init also registers a
 * listener. The listener's only non-empty callback tells the Unity object VungleController that an
 * ad ended, sending an empty string whatever the view outcome.
 */
package com.solbelor.plugin;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleWrapper {
	public static VunglePub vunglePub = VunglePub.getInstance();

	public static void Init(Activity act) {
		// Attaches the app id and then the listener below. That listener is a static final field,
		// so class initialisation has already built it before Init can run.
		vunglePub.init(act, "YOUR_VUNGLE_APP_ID");
		vunglePub.setEventListeners(vungleListener);
	}

	public static void Play() {
		vunglePub.playAd();
	}

	public static boolean isVideoAvailable() {
		return vunglePub.isAdPlayable();
	}

	public static void onPause() {
		vunglePub.onPause();
	}

	public static void onResume() {
		vunglePub.onResume();
	}

	// following are callbacks

	private final static EventListener vungleListener = new EventListener() {

		@Override
		public void onAdEnd(final boolean wasSuccessfulView) {
			// wasSuccessfulView is ignored, so Unity receives the same OnAdEnd message whether or
			// not the view counted as successful.
			UnityPlayer.UnitySendMessage("VungleController", "OnAdEnd", "");
		}

		@Override
		public void onAdStart() {
		}

		@Override
		public void onAdUnavailable(String reason) {
		}

		@Override
		public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
		}

		@Override
		public void onAdPlayableChanged(boolean isPlayable) {
		}
	};
}
