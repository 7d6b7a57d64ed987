/*
 * Unity player activity that lets other code subscribe to activity results, configuration changes
 * and new intents, and that runs an AdMob interstitial cycle of its own. Each of the three events
 * goes to at most one listener, held in a field that its setter replaces. The ad listener shows
 * the interstitial as soon as it loads. After the ad is closed, the listener schedules the next
 * load, so load, show and close repeat while the activity lives.
 */
package com.solbelor.unityandroidsystem;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.heyzap.R;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Random;

public class UnityAndroidSystem extends UnityPlayerActivity {
	/**
	 * One listener per event. A later setter call replaces the earlier listener, and passing null
	 * turns forwarding off.
	 */
	private IOnActivityResultListener _onActivityResultListener;
	private IOnConfigurationChangedListener _onConfigurationChangedListener;
	private IOnNewIntentListener _onNewIntentListener;
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// The listener sees the result before UnityPlayerActivity's own handling runs.
		if (_onActivityResultListener != null) {
			_onActivityResultListener.onActivityResult(requestCode, resultCode,
					data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		// The order here is the reverse of onActivityResult: super runs first, then the listener.
		super.onConfigurationChanged(newConfig);
		if (_onConfigurationChangedListener != null) {
			_onConfigurationChangedListener.onConfigurationChanged(newConfig);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {	
		// Create the interstitial.
		mInterstitialAd = newInterstitialAd();
		// The load starts before super.onCreate. loadInterstitialAd dereferences mInterstitialAd,
		// so the field must be assigned on the line above first.
		loadInterstitialAd();
		
		unnamed.StartupHook.beforeCreate(this);
		super.onCreate(savedInstanceState);
		
		com.hooks.CreateHook.afterCreate(this);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflates the menu from the imported com.heyzap.R class rather than a package-local R.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		if (_onNewIntentListener != null) {
			_onNewIntentListener.onNewIntent(intent);
		}
	}

	public void setActivityResultListener(
			final IOnActivityResultListener onActivityResultListener) {
		_onActivityResultListener = onActivityResultListener;
	}

	public void setConfigurationChangedListener(
			final IOnConfigurationChangedListener onConfigurationChangedListener) {
		_onConfigurationChangedListener = onConfigurationChangedListener;
	}

	public void setNewIntentListener(
			final IOnNewIntentListener onNewIntentListener) {
		_onNewIntentListener = onNewIntentListener;
	}

	public interface IOnActivityResultListener {
		void onActivityResult(int requestCode, int resultCode,
				Intent data);
	}

	public interface IOnConfigurationChangedListener {
		void onConfigurationChanged(Configuration newConfig);
	}

	public interface IOnNewIntentListener {
		void onNewIntent(Intent intent);
	}
	
	
	private InterstitialAd newInterstitialAd() {
		InterstitialAd interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Showing from onAdLoaded means each successful load is displayed at once.
				// showInterstitial still rechecks isLoaded.
				showInterstitial();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClosed() {
				// Reload after a random delay of 5 to 9 minutes.
				int timeToWait = new Random().nextInt(5) + 5;
				
				// nextInt(5) yields 0 to 4, so timeToWait is 5 to 9 minutes. Multiplied by 60000,
				// that is a delay of 300000 to 540000 ms. new Handler() binds to the looper of the
				// thread running onAdClosed.
				new android.os.Handler().postDelayed(
					  new Runnable() {
						  public void run() {
							  loadInterstitialAd();
						  }
					  }, 
					timeToWait * 60000);
			}
		});
		return interstitialAd;
	}
	
	private void showInterstitial() {
	    // Show the ad if it's ready. Otherwise toast.
	    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
	      mInterstitialAd.show();
	    } else {
	      // Reached when the field is null or the ad has not finished loading.
	      Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
	    }
	  }
	 
	  private void loadInterstitialAd() {
	    // Builds a default request with no extra parameters. The result arrives through the
	    // listener set in newInterstitialAd.
	    AdRequest adRequest = new AdRequest.Builder().build();
	 
	    mInterstitialAd.loadAd(adRequest);
	  } 
}
