package com.pribera.minishot.gl.android.lib;

import android.os.Bundle;
import android.os.Message;

import com.pribera.android.games.lib.abstracts.ActivityAbstractAdsGoogle;
import com.pribera.android.games.lib.misc.Accomplishments;

/**
 * The game's launcher: creates the game's view and hands its renderer view to the layout. This is
 * the no-ad build, so the ad hooks stay empty.
 */
public class MainActivity extends ActivityAbstractAdsGoogle {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_accomplishments = new Accomplishments(this);
		_mainView = new MainView(this);
		addView(_mainView.getRendererView());
	}

	@Override public void onRequestInterstitialAd() {}
	@Override public void onShowInterstitialAd() {}
	@Override public void onShowRewardAd() {}
	@Override public void onMiscTimerTrigger() {}
	@Override public void onSetAdsEnabled() {}
	@Override public void onStartAds() {}
	@Override public void onRefreshAd() {}
	@Override public void onAdsDestroy() {}
	@Override public void setActiveAdView(int adService) {}
	@Override public void removeActiveAdView(int adService) {}
	@Override public void onMessageHandler(Message msg) {}
}
