/*
 * Configures the TapResearch SDK with a fixed token and the activity's application. Each reward it
 * reports is then routed to the Unity object TapResearch as a RewardReceived message. The
 * availability check and the survey display use the same singleton that Init configures.
 */
package com.solbelor.tapresearch;

import android.app.Activity;

import com.fenlania.sdk.TapResearch;
import com.fenlania.sdk.TapResearchOnRewardListener;
import com.unity3d.player.UnityPlayer;

public class TapResearchWrapper {
	private static final String token = "YOUR_TAPRESEARCH_API_TOKEN";

	public static void Init(Activity act) {
		TapResearch.configure(token, act.getApplication());
		TapResearchOnRewardListener onReward = new TapResearchOnRewardListener() {
			
			@Override
			public void onDidReceiveReward(final int quantity,
					final String currencyName) {
				 // Only the quantity is forwarded, turned into text by concatenation, so 5 becomes
				 // "5". currencyName is dropped.
				 UnityPlayer.UnitySendMessage("TapResearch","RewardReceived",quantity+"");
				 }
		};
		TapResearch.getInstance().setOnRewardListener(onReward);
	}

	public static boolean IsSurveyAvailable() {
		return TapResearch.getInstance().isSurveyAvailable();
	}
	
	public static void ShowSurvey(){
		TapResearch.getInstance().showSurvey();
	}
}
