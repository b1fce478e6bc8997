package com.pribera.android.games.lib.abstracts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.pribera.android.games.lib.R;
import com.pribera.android.games.lib.misc.Accomplishments;
import com.pribera.android.games.lib.misc.ToastMessage;
import com.ctc.example.games.basegameutils.BaseGameUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Base activity that owns the Games client and keeps sign-in state. Subclasses receive status
 * changes through onUpdateLeaderNetworkStatus.
 */
public abstract class GplayAbstract extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener{

	final static int REQUEST_GOOGLE_PLAY_SERVICES = 0;
	final static int REQUEST_AUTHORIZATION = 1;
	final static int REQUEST_ACCOUNT_PICKER = 2;

	public static final int DIALOG_INSTRUCTIONS = 10;

	//Cloud & Local Calls.
	public static final int GPLAY_SIGNIN = 11;
	public static final int GPLAY_SIGNOUT = 12;

	//Google Play vars:
	private static final String TAG = "GplusAbstract";
	private static int RC_SIGN_IN = 9001;
	boolean isGplay = true; 

	//Queued achievements and leaderboard scores.
	public Accomplishments _accomplishments;

	// request codes we use when invoking an external activity
	public final int RC_RESOLVE = 5000, RC_UNUSED = 5001;

	private boolean _resolvingConnectionFailure = false;

	private boolean _autoStartSignInflow = false;

	private boolean _signInClicked = false;

	boolean loginOnResume = true;

	private GoogleApiClient _googleApiClient;

	//Set up our toast message class.
	public ToastMessage toastMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.d(TAG, "onCreate.");
		super.onCreate(savedInstanceState);

		setGplay(true);


		//Create the Google API Client with access to Games
		if((_googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Games.API).addScope(Games.SCOPE_GAMES).build()) == null)
			setGplay(false);

		toastMessage = new ToastMessage(getApplicationContext());
	}

	/**
	 * Whether or not to use Google Play Games.
	 * @param _isgplay Enter true to use and false not to use google play games.
	 */
	public void setGplay(boolean _isgplay){
		isGplay = _isgplay;
	}

	/**
	 * This is used by the classes to determine if you're using Google Play Games or not.
	 * @return true if Google Play Games is in use.
	 */
	public boolean isGplay(){
		return isGplay;
	}

	protected void showAlertDialog(String title, String body) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(body)
		.setCancelable(true)
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});


		AlertDialog dialog = builder.create();
		dialog.show();


	}

	public abstract void onMessageHandler(Message msg);

	public boolean checkGooglePlayServicesAvailable() {
		final int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
			showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
			// A recoverable error also stops the status report in onResume. Non-recoverable
			// statuses fall through and return true.
			loginOnResume = false;
			return false;
		}
		return true;
	}

	private void showGooglePlayServicesAvailabilityErrorDialog(
			final int connectionStatusCode) {
		// Posted to the UI thread so this check can be called from any thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
						connectionStatusCode, GplayAbstract.this,
						REQUEST_GOOGLE_PLAY_SERVICES);
				dialog.show();
			}
		});
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		//If this is false, we don't want them to log in automatically.
		if(!loginOnResume)
			return;
		// Only reports the current state here; signing in must be started with
		// signInToLeaderNetwork.
		onUpdateLeaderNetworkStatus(isSignedInToLeaderNetwork());
	}

	protected void onDestroy() {
		super.onDestroy();

		if(isGplay()){
			if(_googleApiClient != null){
				// Every destroy signs out of Games, including one from a configuration change.
				Games.signOut(_googleApiClient);
				_googleApiClient.disconnect();
			}
		}
	} 

	@Override
	public void onConnected(Bundle connectionHint) {

		onUpdateLeaderNetworkStatus(isSignedInToLeaderNetwork());
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

		//If we're not google play, return.
		if(!isGplay)
			return;

		// Subclasses may get two status calls per failure: false here, then the current state at
		// the end.
		onUpdateLeaderNetworkStatus(false);
		// Already resolving
		if (_resolvingConnectionFailure) {
			return;
		}

		// If the sign in button was clicked or if auto sign-in is enabled,
		// launch the sign-in flow
		if (_signInClicked || _autoStartSignInflow) {
			// Both triggers are cleared so one click or auto start gives only one resolution
			// attempt.
			_autoStartSignInflow = false;
			_signInClicked = false;
			// Set before resolving so that repeated failure callbacks while the resolution screen
			// is open return early above. It is cleared in onActivityResult, or just below if no
			// resolution could be started.
			_resolvingConnectionFailure = true;

			// Attempt to resolve the connection failure using BaseGameUtils.
			if (!BaseGameUtils.resolveConnectionFailure(this, _googleApiClient, result,
					RC_SIGN_IN, getString(R.string.sign_in_failed))) {

				_resolvingConnectionFailure = false;
				// Once resolution cannot start, onResume stops reporting status until something
				// sets this back to true.
				loginOnResume = false;
			}
		}

		onUpdateLeaderNetworkStatus(isSignedInToLeaderNetwork());
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// A suspended connection is reopened at once if Games is in use.
		if (isGplay())
			_googleApiClient.connect();
	}

	private void signInClicked() {
		if(!isGplay())
			return;
		_signInClicked = true;
		_googleApiClient.connect();
	}  

	private void signOutclicked() {
		if(!isGplay())
			return;
		_signInClicked = false;
		// Sign out while still connected, then drop the connection.
		Games.signOut(_googleApiClient);
		_googleApiClient.disconnect();
		onUpdateLeaderNetworkStatus(isSignedInToLeaderNetwork());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only sign-in results are handled. Results from the achievement and leaderboard screens
		// (RC_UNUSED) and the services dialog fall through.
		if (requestCode == RC_SIGN_IN) {
			_signInClicked = false;
			_resolvingConnectionFailure = false;
			if (resultCode == RESULT_OK) {
				// Reconnecting after the user resolved sign-in; onConnected then reports the new
				// status.
				_googleApiClient.connect();
			} else {
				// Bring up an error dialog to alert the user that sign-in
				// failed.
				if(!isGplay())
					return;
				BaseGameUtils.showActivityResultError(this,
						requestCode, resultCode, R.string.sign_in_failed);
			}
		}
	}

	/**
	 * Set the name of the ID (string) & score of the leaderboard. Next, submit in bulk anywhere else in the code. 
	 * @param activityLeaderboardId
	 * @param activityEnteredLeaderboardName
	 * @param score
	 */
	public void queueLeaderboard(int activityLeaderboardId, String activityEnteredLeaderboardName, int score){
		_accomplishments.queueLeaderboard(activityLeaderboardId, activityEnteredLeaderboardName, score);
	}

	/**
	 * Set the achievement ID & achievement title for the achievement.  Next, submit in bulk anywhere else in the code.
	 * @param activityAchievementId
	 * @param activityAchievementTitle
	 */
	public void queueAchievement(int activityAchievementId, String activityAchievementTitle){
		_accomplishments.queueAchievement(activityAchievementId, activityAchievementTitle);
	}

	/**
	 * Submit the queued accomplishments to Google Play Games when signed in, and save locally.
	 */
	public void pushAccomplishments(){

		if(!isSignedInToLeaderNetwork()){
			saveLocal(this);
			// When not signed in, the queue is saved but not reset, so a later push submits it
			// again.
			return;
		}

		// The lists are read in parallel by index. Each name or score list must be at least as
		// long as its id list.
		for (int i = 0; i < _accomplishments.achievementResId.size(); i++){
			unlockAchievement(_accomplishments.achievementResId.get(i), _accomplishments.achievementFriendlyName.get(i));
		}

		for (int i = 0; i < _accomplishments.leaderboardResId.size(); i++){
			submitLeaderboardScore(_accomplishments.leaderboardResId.get(i), _accomplishments.leaderboardScore.get(i));
		}

		saveLocal(this);

		// The reset comes after saveLocal so the save still sees this batch.
		_accomplishments.resetAccomplishments();

	}

	/**
	 * Local storage hooks do nothing here; subclasses override them.
	 */
	public void loadLocal(Context c){}

	public void saveLocal(Context c){}

	public void signOutLeaderNetwork(){

		if(!isGplay)
			return;

		signOutclicked();
	}

	public void signInToLeaderNetwork(){

		if(!isGplay)
			return;

		if(checkGooglePlayServicesAvailable())
			signInClicked();
	}

	public boolean isSignedInToLeaderNetwork(){
		
		if(!isGplay)
			return false;
		
		// False when the client was never built, so calls before onCreate or with Games off report
		// signed out.
		return (_googleApiClient != null) && _googleApiClient.isConnected();
	}

	public abstract void onUpdateLeaderNetworkStatus(boolean isNowConnected);

	public void showAchievements() {

		if(!isGplay)
			return;

		if(isSignedInToLeaderNetwork()){
			startActivityForResult(Games.Achievements.getAchievementsIntent(
					_googleApiClient), RC_UNUSED);
		}
	}

	public void showLeaderboards(){

		if(!isGplay)
			return;

		if (isSignedInToLeaderNetwork()) {
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(_googleApiClient), RC_UNUSED);
		} 
	}    

	public void unlockAchievement(int activityAchievementId, String activityFriendlyName) {

		if(!isGplay)
			return;

		if(isSignedInToLeaderNetwork()){
			// The id is a string resource that holds the Games achievement id.
			Games.Achievements.unlock(_googleApiClient, getString(activityAchievementId));
		}
	}


	public void submitLeaderboardScore(int activityLeaderboardId, int activityLeaderboardScore) {

		if(!isGplay)
			return;

		if(isSignedInToLeaderNetwork()){
			// The int score is widened to the long that submitScore takes.
			Games.Leaderboards.submitScore(_googleApiClient, getString(activityLeaderboardId), activityLeaderboardScore);
		}
	}
}
