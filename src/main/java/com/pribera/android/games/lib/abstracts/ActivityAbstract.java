/*
 * Base activity for the games: it builds a full-screen RelativeLayout as the content view, works
 * out which store services exist on the device, and, when isGplay is true, builds a Google API
 * client for Games. Lifecycle, key, touch, activity-result and unmatched handler events are
 * forwarded to _mainView, which a subclass must assign before they arrive. Messages posted to the
 * Handler drive sign-in and sign-out, ad visibility and the abstract ad hooks that subclasses
 * implement. On Play builds, exiting goes through the in-app review flow and ends in the exit
 * dialog. Achievements and scores wait in _accomplishments until pushAccomplishments sends them on
 * a connected client.
 */
package com.pribera.android.games.lib.abstracts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pribera.android.games.lib.R;
import com.pribera.android.games.lib.misc.Accomplishments;
import com.pribera.android.games.lib.misc.ToastMessage;
import com.ctc.example.games.basegameutils.BaseGameUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Implements the connection callbacks so the client built in onCreate reports connect, suspend and
 * failure events to this activity.
 */
public abstract class ActivityAbstract extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
	//Ad Services
	public final static int AD_SERVICE_GOOGLE = 0;
	public final static int AD_SERVICE_AMAZON = 1;
	public final static int AD_SERVICE_FB = 2;
	public final static int AD_SERVICE_CH = 3;
	public final static int AD_SERVICE_AC = 4;
	public final static int AD_SERVICE_VU = 5;

	//Installed Services On Device
	public final static int INSTALLED_SERVICES_NONE = 0;
	public final static int INSTALLED_SERVICES_GPLAY = 1;
	/**
	 * onCreate can also produce 3 (INSTALLED_SERVICES_AMZ plus one) when the Play Store is also
	 * present; no constant names that value.
	 */
	public final static int INSTALLED_SERVICES_AMZ = 2;
	
	//custom dialog types
	public final static int DIALOG_INSTRUCTIONS = 10;
	
	//Google Play Intent Requests
	static final int REQUEST_GOOGLE_PLAY_SERVICES = 0;
	static final int REQUEST_AUTHORIZATION = 1;
	static final int REQUEST_ACCOUNT_PICKER = 2;
	
	/**
	 * Handler message codes; handleMessage checks them before the ad codes, so they must not
	 * collide with any HANDLER_MESSAGE_* value.
	 */
	public static final int GPLAY_SIGNIN = 11;
	public static final int GPLAY_SIGNOUT = 12;
	
	
	/****  Handler States Start ****//****  Handler States Start ****//****  Handler States Start ****/
	/****  Handler States Start ****//****  Handler States Start ****//****  Handler States Start ****/
	public final static int HANDLER_MESSAGE_SHOW_AD =-1031710647;
	/**
	 * handleMessage matches msg.what against these codes; any value it does not match, including
	 * INTERSTITIAL_CLOSED, REWARD_REQUEST and REWARD_CLOSED, falls through to
	 * _mainView.onMessageHandler.
	 */
	public final static int HANDLER_MESSAGE_HIDE_AD =-1032037746;
	public final static int HANDLER_MESSAGE_BRINGFRONT_AD =-1929967011;
	public final static int HANDLER_MESSAGE_REQUESTLAYOUT = 456938870;
	public final static int HANDLER_MESSAGE_START_ADS = -1917914986;
	public final static int HANDLER_MESSAGE_REFRESH_ADS = -1887665649;
		
	public final static int HANDLER_MESSAGE_INTERSTITIAL_REQUEST = 959854099;
	public final static int HANDLER_MESSAGE_INTERSTITIAL_SHOW = 502064633;
	public final static int HANDLER_MESSAGE_INTERSTITIAL_CLOSED = 993402216;
	
	public final static int HANDLER_MESSAGE_REWARD_REQUEST = 1149802592;
	public final static int HANDLER_MESSAGE_REWARD_SHOW = 1691184844;
	public final static int HANDLER_MESSAGE_REWARD_CLOSED = 1276624251;
	/**
	 * Checked first in handleMessage and leads to ExitAppOutOfMemory.
	 */
	public final static int HANDLER_MESSAGE_OUT_OF_MEMORY = 253533990;
	/****  Handler States End ****//****  Handler States End ****//****  Handler States End ****/
	/****  Handler States End ****//****  Handler States End ****//****  Handler States End ****/
	
	
	public final int RC_RESOLVE = 5000;
	/**
	 * Request code for the achievements and leaderboards screens; because it differs from
	 * RC_SIGN_IN, their results are passed to _mainView.activityResult.
	 */
	public final int RC_UNUSED = 5001;
	
	private static final String TAG = "ActivityAbstract";
	private GoogleApiClient _googleApiClient;
	
	/**
	 * Holds one of the AD_SERVICE_* values; this class only stores and returns it.
	 */
	int usingAdService=0;
	/**
	 * Set true in onCreate; changing it through setAdsEnabled also fires onSetAdsEnabled.
	 */
	boolean _adsEnabled;
	public ToastMessage toastMessage;
	public Accomplishments _accomplishments;
	/**
	 * True while BaseGameUtils is resolving a failed connection; it blocks a second resolution
	 * from starting and is cleared in onActivityResult for RC_SIGN_IN.
	 */
	private boolean _resolvingConnectionFailure = false;
	// Automatically start the sign-in flow when the Activity starts
	private boolean _autoStartSignInflow = true;
	// Has the user clicked the sign-in button?
	private boolean _signInClicked = false;
	/**
	 * Request code for the sign-in resolution; onActivityResult handles this code itself and
	 * forwards every other code.
	 */
	private static int RC_SIGN_IN = 9001;
	
	/**
	 * Filled asynchronously by initReviewInfo; it stays null until that request succeeds, and a
	 * failure resets it to null.
	 */
	ReviewInfo _reviewInfo;
	ReviewManager _reviewManager;
	
	
	/**
	 * Defaults to true, so a Games client is built unless setGplay(false) runs before onCreate.
	 */
	boolean isGplay = true;
	boolean isAdVersion = false;
	boolean isInAppBilling = false;
	boolean miscReset = false;
		
	/**
	 * While this view is visible, touches take the normal dispatch path so the banner can receive
	 * them.
	 */
	View adViewHolder = null;
	public ViewAbstract _mainView= null;
	
	/**
	 * Root content view; addView, removeView and invalidate all act on it.
	 */
	private RelativeLayout _Layout = null;
	int _installedSvrs = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate.");
		// The superclass must run first, before setContentView and the dialog and resource calls
		// below.
		super.onCreate(savedInstanceState);
		
		_adsEnabled=true;
		
		String installerPackageName = null;
		// Any exception from the lookup leaves the name null, and null is treated the same as an
		// unknown installer.
		try{installerPackageName = getPackageManager().getInstallerPackageName(getPackageName()); }catch (Exception e){}
		
		if (installerPackageName != null){
			// Example: installer "com.amazon..." with the Play Store also present gives 2, then
			// 2+1 = 3; with no Play Store it stays 2.
			if(installerPackageName.startsWith("com.amazon")){
				_installedSvrs = INSTALLED_SERVICES_AMZ;
				if (isPlayStoreInstalled()) _installedSvrs++;//both amz & google play
			}else{
				if (isPlayStoreInstalled()) _installedSvrs = INSTALLED_SERVICES_GPLAY;//google play
			}
		}else{
			// With no installer name, the result is GPLAY if a Play Store package is enabled,
			// otherwise it stays 0 (NONE).
			if (isPlayStoreInstalled()) _installedSvrs = INSTALLED_SERVICES_GPLAY;//google play
		}

		// Starts the review-info request early so _reviewInfo may be ready by the time the user
		// exits.
		initReviewInfo();
		// Create the Google API Client with access to Games
		if(!this.isGplay()){
			_googleApiClient = null;
		}else{
			_googleApiClient = new GoogleApiClient.Builder(this)
		            .addConnectionCallbacks(this)
		            .addOnConnectionFailedListener(this)
		            .addApi(Games.API).addScope(Games.SCOPE_GAMES)
		            .build();
		}
	    
		toastMessage = new ToastMessage(getApplicationContext());
		
		// Fills the window so child views, including the game surface and any ad holder, lay out
		// against the full screen.
		_Layout = new RelativeLayout(this); 
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);	
		_Layout.setLayoutParams(lParams);
		setContentView(_Layout);	
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev){
		
		//passes the touch instructions if the add banner is visible
		if(adViewHolder != null) if(adViewHolder.getVisibility()== View.VISIBLE) return super.dispatchTouchEvent(ev);
		
		//offsets the games views touch event coordinate to reflect the surface toucher
		ev.offsetLocation(-_mainView._viewSurfaceParams.getSurfaceHorzMargin(),-_mainView._viewSurfaceParams.getSurfaceVertMargin());
				
		//sends the touch even to the surfaceview
		return _mainView.onTouchEvent(ev);
	}

	
	public boolean isPlayStoreInstalled(){
	    // Two Play Store package names are checked; either one, if enabled, counts as installed.
	    if(isPackageInstalled("com.android.vending",getPackageManager())){
	    	return true;
	    }else if(isPackageInstalled("com.google.market",getPackageManager())){
	    	return true;
	    }
	    return false;
	}
	public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
	    boolean bResult;
	    try{
	        // Returns the enabled flag, so a package that is installed but disabled counts as not
	        // installed.
	        bResult = packageManager.getApplicationInfo(packagename, 0).enabled;
	    	return bResult;// OK
	    }catch(PackageManager.NameNotFoundException e){
	        bResult = false;
	    }
	    return bResult;// Not Installed
	}	
	public int getInstalledServices(){
		return _installedSvrs;
	}
	public void addView(View inputView){
		_Layout.addView(inputView);
	}
	public void addView(View inputView, RelativeLayout.LayoutParams lParams){
		_Layout.addView(inputView, lParams);
	}
	public void removeView(View inputView){
		_Layout.removeView(inputView);
	}
	public void invalidate(){
		// Asks for a new layout pass and then a redraw of the root layout.
		_Layout.requestLayout();
		_Layout.invalidate();
	}
	/**
	 * setGplay: call before calling the ActivityAbstract onCreate
	 */
	public void setGplay(boolean bInput){
		isGplay=bInput;
	}
	public boolean isGplay(){
		return isGplay;
	}
	public boolean isInAppBilling() {
		return isInAppBilling;
	}
	public void setInAppBilling(boolean isInAppBilling) {
		this.isInAppBilling = isInAppBilling;
	}
	/**
	 * setUsingAdService: AD_SERVICE_GOOGLE, AD_SERVICE_AMAZON, AD_SERVICE_FB, AD_SERVICE_CH
	 */	
	public void setUsingAdService(int usingAd){
		usingAdService = usingAd;
	}
	public int getUsingAdService(){
		return usingAdService;
	}
	public void setMiscReset(boolean inputTrueFalse){
		miscReset = inputTrueFalse;
	}
	public boolean isMiscReset(){
		return miscReset;
	}
	
	protected void showAlertDialog(String title, String message){
		
		// A cancelable dialog whose only button, Cancel, closes it.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message)
		.setCancelable(true)
		.setNegativeButton(getResources().getString(com.pribera.android.games.lib.R.string.TEXT_CANCEL),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
    public boolean checkGooglePlayServicesAvailable() {
    	// Returns false only for user-recoverable errors, after showing the fix-up dialog; success
    	// and errors that cannot be recovered both return true.
    	int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    	if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
    		showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
    		return false;
    	}
    	return true;
    }
	private void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode){
		// Posted to the UI thread so the check can be called from any thread.
		runOnUiThread(new Runnable(){
			@Override
			public void run(){
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(connectionStatusCode,ActivityAbstract.this,REQUEST_GOOGLE_PLAY_SERVICES);
				dialog.show();
			}
		});
	}
	
	public boolean isAdVersion() {
		return isAdVersion;
	}
	/**
	 * Checks only the holder's own visibility; getAdVisible also needs isAdVersion and uses
	 * isShown, which checks the ancestors too.
	 */
	public boolean isAdBannerVisible(){
		if(adViewHolder == null) return false;
		if(adViewHolder.getVisibility() == View.INVISIBLE || adViewHolder.getVisibility() == View.GONE) return false;
		return true;
	}

	public void setIsAdVersion(boolean adVersion) {
		isAdVersion = adVersion;
	}
	public boolean getAdVisible(){
		if(!isAdVersion) return false;
		if(adViewHolder == null) return false;
		return adViewHolder.isShown();
	}
	public void setAdViewHolder(View adViewHolder) {
		this.adViewHolder = adViewHolder;
	}
	public int getAdHeight(){
		// Returns 0 when ads are off or no holder is set; getHeight also gives 0 before the holder
		// has been laid out.
		if(!isAdVersion) return 0;
		if(adViewHolder == null) return 0;
		return adViewHolder.getHeight();
	}
	//	Super Activity ovride functions
	@Override
	protected void onStart(){
		super.onStart();
	}
	@Override
	protected void onStop(){
		super.onStop();
	}
	@Override
	protected void onPause(){
		super.onPause();
		// Lets the game view pause its own work along with the activity.
		if (this._mainView != null) _mainView.activityPause();
	}
	@Override
	protected void onResume(){
		super.onResume();
		if (this._mainView != null){
			_mainView.activityResume();
			// Sign-in state may have changed while paused, so it is reported again on every
			// resume.
			_mainView.onUpdateLeaderNetworkStatus(isSignedInToLeaderNetwork());
		}
		
	}
	@Override
	protected void onDestroy(){
		
		// The game view is torn down first. The client is disconnected only when isGplay is true,
		// which relies on isGplay still matching its value in onCreate.
		if(this._mainView != null) _mainView.activityDestroy();
		
		if (this.isGplay()) _googleApiClient.disconnect();
		
		super.onDestroy();
	}

	/**
	 * Abstract ad hooks that subclasses implement; the handler calls most of them on the thread
	 * that created the activity.
	 */
	public abstract void onRequestInterstitialAd();
	
	public abstract void onShowInterstitialAd();
	public abstract void onShowRewardAd();
	public abstract void onMiscTimerTrigger();
	public abstract void onSetAdsEnabled();
	public abstract void onStartAds();
	public abstract void onRefreshAd();
	public abstract void onAdsDestroy();
	public abstract void setActiveAdView(int adService);
	public abstract void removeActiveAdView(int adService);
	
    @Override
    public void onConnected(Bundle connectionHint) {
		// Reports the new signed-in state to the game view once the client connects.
		if (_mainView != null){
			_mainView.onUpdateLeaderNetworkStatus(isSignedInToLeaderNetwork());
		}
	}

    @Override
    public void onConnectionFailed(ConnectionResult result) {
		// Sign-in failed, so show sign-in button on main menu
		if (!isGplay) return;
		// The game view is told it is signed out right away, before any resolution is tried.
		if (_mainView != null) _mainView.onUpdateLeaderNetworkStatus(false);
		
		if (_resolvingConnectionFailure) return;// Already resolving
		
		// If the sign-in button was clicked or if auto sign-in is enabled,
		// launch the sign-in flow
		if (_signInClicked || _autoStartSignInflow) {
		  	_autoStartSignInflow = false;
		  	_signInClicked = false;
		  	_resolvingConnectionFailure = true;

		  	// Attempt to resolve the connection failure using BaseGameUtils.
		  	if (!BaseGameUtils.resolveConnectionFailure(this,_googleApiClient,result,RC_SIGN_IN, getString(R.string.sign_in_failed))) {
		  		_resolvingConnectionFailure = false;
		  	}
		}

		// Reports the state again, since the resolution attempt may have changed it.
		if (_mainView != null) _mainView.onUpdateLeaderNetworkStatus(isSignedInToLeaderNetwork());
	}
	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects straight away after a suspension, but only on Play builds.
		if(this.isGplay()) _googleApiClient.connect();
	}
    private void signInClicked() {
    	if (!isGplay()) return;
		// Connecting with _signInClicked set lets onConnectionFailed start a resolution if the
		// connection fails.
		if(!isSignedInToLeaderNetwork()){
			_signInClicked = true;
			_googleApiClient.connect();
		}else{
			// Already connected, so the status goes directly to the view's _mainProcess instead of
			// connecting again.
			_mainView._mainProcess.onUpdateLeaderNetworkStatus(isSignedInToLeaderNetwork());
		}
	}
	private void signOutclicked() {
		if (!isGplay()) return;
		_signInClicked = false;
		
		if(isSignedInToLeaderNetwork()){
			if (_googleApiClient != null){
				if (_googleApiClient.isConnected()){
					// signOut may throw SecurityException; the client is disconnected either way,
					// so the status reported below becomes signed out.
					try{
						Games.signOut(_googleApiClient);
						_googleApiClient.disconnect();
					}catch(SecurityException se){
						_googleApiClient.disconnect();
					}
				}
			}
		}
		_mainView.onUpdateLeaderNetworkStatus(isSignedInToLeaderNetwork());
	}
	@Override
	protected void onActivityResult(int requestCode, int responseCode,Intent intent) {
		// A sign-in result clears both flags whatever the outcome; on RESULT_OK the client
		// connects again, and onConnected reports the new state.
		if (requestCode == RC_SIGN_IN) {
			_signInClicked = false;
			_resolvingConnectionFailure = false;
			if (responseCode == RESULT_OK) {
				if (this.isGplay()) _googleApiClient.connect();
			} else {
				if (!isGplay()) return;
				// Bring up an error dialog to alert the user that sign-in
				// failed.
				BaseGameUtils.showActivityResultError(this,requestCode,responseCode, R.string.sign_in_failed);
			}
		}else{
			// Every other request code, including RC_UNUSED and REQUEST_GOOGLE_PLAY_SERVICES, is
			// passed to the game view.
			_mainView.activityResult(requestCode,responseCode,intent);
		}
	}
	
	public boolean isbObjectsInitialized(){return _mainView.isObjectsInitialized();}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	      // The game view gets first refusal on each key; Back goes to the exit path only if the
	      // view did not handle it.
	      if(_mainView != null){
	    	  if(_mainView.onKeyDown(keyCode, event)) return true;
	      }
	      if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	  ExitAppDialog();
	    	  return true;
	      }
	      return super.onKeyDown(keyCode, event);
	}
	
	protected void initReviewInfo(){
		// The review request finishes asynchronously; until onComplete runs, _reviewInfo stays
		// null and reviewFlowDiaglog goes straight to the exit dialog.
		_reviewManager = ReviewManagerFactory.create(this);
		
		if(_reviewManager==null) {
			toastMessage.ShowDebug(0, "initReviewInfo = Null", 12, 0, _mainView.isDebuggable);
			return;
		}else{
			_reviewManager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>()
			{
				@Override public void onComplete(Task<ReviewInfo> task){
					if (task.isSuccessful()){
						_reviewInfo=task.getResult();
						toastMessage.ShowDebug(0, "initReviewInfo Success", 12, 0, _mainView.isDebuggable);
					}else{
						toastMessage.ShowDebug(0, "initReviewInfo Failed", 12, 0, _mainView.isDebuggable);
						_reviewInfo=null;
					}
				}
			});
		}
	}
	
	protected void reviewFlowDiaglog(){
		// Every outcome ends in ExitAppProcess: a successful flow through onComplete, a failed one
		// through onFailure, and a missing _reviewInfo through the else branch. An unsuccessful
		// task returns early in onComplete and leaves the exit to the failure listener.
		if(_reviewInfo != null){
			Task<Void> flow = _reviewManager.launchReviewFlow(this, _reviewInfo);
	    	flow.addOnCompleteListener(new OnCompleteListener<Void>()
	        {@Override public void onComplete(Task<Void> task){
	        	if(!task.isSuccessful()) return;
	        	toastMessage.ShowDebug(0, "ReviewFlow Success", 12, 0, _mainView.isDebuggable); 
	        	ExitAppProcess();
	        	
	        }}).addOnFailureListener(new OnFailureListener()
	        {@Override public void onFailure(Exception e){ 
	        	toastMessage.ShowDebug(0, "ReviewFlow Failed", 12, 0, _mainView.isDebuggable); 
	        	ExitAppProcess();
	        }});  
		}else{
    		toastMessage.ShowDebug(0, "ReviewFlow Null", 12, 0, _mainView.isDebuggable); 
    		ExitAppProcess();
		}
	}
	protected void reviewFlowDiaglogOrig(){
		// Same flow and outcomes as reviewFlowDiaglog, with the failure listener registered before
		// the completion listener.
		if(_reviewInfo != null){
			Task<Void> flow = _reviewManager.launchReviewFlow(this, _reviewInfo);
	    	flow.addOnFailureListener(new OnFailureListener()
	        {@Override public void onFailure(Exception e){ 
	        	toastMessage.ShowDebug(0, "ReviewFlow Failed", 12, 0, _mainView.isDebuggable); 
	        	ExitAppProcess();
	        }}).addOnCompleteListener(new OnCompleteListener<Void>()
	        {@Override public void onComplete(Task<Void> task){
	        	if(!task.isSuccessful()) return;
	        	toastMessage.ShowDebug(0, "ReviewFlow Success", 12, 0, _mainView.isDebuggable); 
	        	ExitAppProcess();
	        	
	        }});  
		}else{
    		toastMessage.ShowDebug(0, "ReviewFlow Null", 12, 0, _mainView.isDebuggable); 
    		ExitAppProcess();
		}
	}
	protected void reviewDialog(){
		// Requests fresh review info and launches the flow from _mainView._activity. If the
		// request fails, nothing is shown and no exit dialog follows.
		Task<ReviewInfo> request = _reviewManager.requestReviewFlow();
    	request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>(){
    		@Override public void onComplete(Task<ReviewInfo> reviewTask){
    			if (reviewTask.isSuccessful()){
    				_reviewInfo = reviewTask.getResult();
    				Task<Void> flow = _reviewManager.launchReviewFlow(_mainView._activity, _reviewInfo);
    		    	flow.addOnFailureListener(new OnFailureListener(){
    				@Override public void onFailure(Exception e){
    					// toastMessage.Show is used here, where the other review paths call
    					// ShowDebug.
    					toastMessage.Show(0, "Rating Failed", 12, 0);
    					ExitAppProcess();
    				}
    		    	}).addOnCompleteListener(new OnCompleteListener<Void>(){
    					@Override public void onComplete(Task<Void> task)
    					{
    						if(!task.isSuccessful()) return;
    						toastMessage.Show(0, "Review Completed, Thank You!", 12, 0);
    						ExitAppProcess();
    					}
    		    	});  	
    			}
    		}
    	});

	}
	
	protected void ExitAppDialog(){
		// Builds with isGplay false confirm the exit at once; Play builds first offer the review
		// flow, which then opens ExitAppProcess.
		if(!this.isGplay()){
			
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle(getResources().getString(R.string.TEXT_EXIT_APP));
			alertDialogBuilder.setMessage(getResources().getString(R.string.TEXT_EXIT_APP_MSG))
			.setCancelable(false)
	        .setPositiveButton(getResources().getString(R.string.TEXT_YES),new DialogInterface.OnClickListener(){
	        	@Override
				public void onClick(DialogInterface dialog, int which){
	        		// Yes does nothing without a game view; otherwise it marks the view for
	        		// destruction and tears down ads before finish().
	        		if(_mainView == null) return;
	        		_mainView.setDestroyActivity(true);
	        		onAdsDestroy();
	        		finish();
	        	}
			}).setNegativeButton(getResources().getString(R.string.TEXT_NO),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id ){
					dialog.cancel();
				}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}else{
			reviewFlowDiaglog();
		}
	}
	protected void ExitAppProcess(){
		// The same non-cancelable Yes/No exit dialog, reached after the review flow.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getResources().getString(com.pribera.android.games.lib.R.string.TEXT_EXIT_APP));
		alertDialogBuilder.setMessage(getResources().getString(com.pribera.android.games.lib.R.string.TEXT_EXIT_APP_MSG))
		.setCancelable(false)
        .setPositiveButton(getResources().getString(com.pribera.android.games.lib.R.string.TEXT_YES),new DialogInterface.OnClickListener(){
        	@Override
			public void onClick(DialogInterface dialog, int which){
        		if(_mainView == null) return;
        		_mainView.setDestroyActivity(true);
        		onAdsDestroy();
        		finish();
        	}
		}).setNegativeButton(getResources().getString(com.pribera.android.games.lib.R.string.TEXT_NO),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id ){
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	protected void ExitAppOutOfMemory(){
		// Not cancelable, and its only button finishes the activity.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getResources().getString(com.pribera.android.games.lib.R.string.TEXT_MEMORY_OUT));
		alertDialogBuilder.setMessage(getResources().getString(com.pribera.android.games.lib.R.string.TEXT_MEMORY_OUT_MSG))
		.setCancelable(false)
        .setNegativeButton(getResources().getString(com.pribera.android.games.lib.R.string.TEXT_OK),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id ){
				finish();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	//HANDLER Functions
	public void sendHandlerEmptyMessage(int msgHandler){	handler.sendEmptyMessage(msgHandler);	}
	public abstract void onMessageHandler(Message msg);
	/**
	 * Checks run in order: out-of-memory, sign-in, sign-out, then setAdViewState, then the other
	 * ad hooks, then _mainView. Example: SHOW_AD with a null adViewHolder makes setAdViewState
	 * return false, so the message ends up at _mainView.onMessageHandler.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if (msg.what == HANDLER_MESSAGE_OUT_OF_MEMORY){
				ExitAppOutOfMemory();
			}else if (msg.what == GPLAY_SIGNIN){
				signInClicked();
			}else if (msg.what == GPLAY_SIGNOUT){
				signOutclicked();
			}else if (setAdViewState(msg.what)==true){
				
			}else if (msg.what == HANDLER_MESSAGE_INTERSTITIAL_SHOW){
				onShowInterstitialAd();
			}else if (msg.what == HANDLER_MESSAGE_INTERSTITIAL_REQUEST){
				onRequestInterstitialAd();
				
			}else if (msg.what == HANDLER_MESSAGE_REWARD_SHOW){
				onShowRewardAd();
				
			}else if(msg.what == HANDLER_MESSAGE_START_ADS){
				onStartAds();
			}else if(msg.what == HANDLER_MESSAGE_REFRESH_ADS){
				onRefreshAd();
			}else{
				_mainView.onMessageHandler(msg);
			}
		}
	};
	public boolean isAdsEnabled(){return _adsEnabled;}

	public void setAdsEnabled(boolean _adsEnabled){
		this._adsEnabled = _adsEnabled;
		// Subclasses react to the new flag through this hook.
		onSetAdsEnabled();
	}
	private boolean setAdViewState(int msgHandler){
		// SHOW_AD turns ads on and shows a hidden holder; HIDE_AD turns them off and sets a
		// visible holder to GONE. Both, and BRINGFRONT_AD, apply only when a holder exists, while
		// REQUESTLAYOUT always applies. A true result means the message was consumed.
		if(msgHandler==HANDLER_MESSAGE_SHOW_AD && adViewHolder != null){
			this.setAdsEnabled(true);
			if(adViewHolder.getVisibility() == View.INVISIBLE || adViewHolder.getVisibility() == View.GONE)
				adViewHolder.setVisibility(View.VISIBLE);
		}else if(msgHandler==HANDLER_MESSAGE_HIDE_AD && adViewHolder != null){
			this.setAdsEnabled(false);
			if(adViewHolder.getVisibility() == View.VISIBLE)
				adViewHolder.setVisibility(View.GONE);

		}else if(msgHandler==HANDLER_MESSAGE_BRINGFRONT_AD && adViewHolder != null){
			if(adViewHolder != null){
				// Raises the banner above the game surface in the layout; postInvalidate lets the
				// redraw request come from any thread.
				adViewHolder.bringToFront();
				adViewHolder.postInvalidate();
			}
		}else if(msgHandler==HANDLER_MESSAGE_REQUESTLAYOUT){
			invalidate();
		}else{
			return false;
		}
		return true;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		        
		if(_mainView != null){
			// The sign-in state is reported on every focus change.
			_mainView.onUpdateLeaderNetworkStatus(isSignedInToLeaderNetwork());
			
			if(_mainView._viewSurfaceParams != null){
				
				// Immersive flags are applied again on every focus gain while _hideSystemUi is
				// set.
				if(_mainView._viewSurfaceParams._hideSystemUi && hasFocus){
					 	getWindow().getDecorView().setSystemUiVisibility(
				                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				                    // Set the content to appear under the system bars so that the
				                    // content doesn't resize when the system bars hide and show.
				                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				                    // Hide nav bar
				                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				                    // Hide status bar
				                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
				}
			}
		}
	}
	/***** Google Helper ****//***** Google Helper ****//***** Google Helper ****/
	/***** Google Helper ****//***** Google Helper ****//***** Google Helper ****/
	public void logAlertMsg(String message) {
		Log.d(TAG, message);
		// Logs the message and also shows it in a dialog, with an "Alert: " prefix.
		alert("Alert: " + message);
	}
	public void alert(String message) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setMessage(message);
		// A null listener means OK only closes the dialog.
		alertBuilder.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		Dialog alertDialog = alertBuilder.create();
		alertDialog.show();
	}
	public void queueLeaderboard(int _leaderboardResId, String leaderboardFriendlyName, int _finalScore){
		if (!isGplay) return;
		// _accomplishments is not created in this class, so a subclass must assign it before the
		// first queue call.
		_accomplishments.queueLeaderboard(_leaderboardResId,leaderboardFriendlyName,_finalScore);
	}
	public void queueAchievement(int _achievementResId, String achievementFriendlyName){
		if (!isGplay) return;
		_accomplishments.queueAchievement(_achievementResId, achievementFriendlyName);
	}
	public void pushAccomplishments() {
		// While signed out, the queue is kept for a later push and only saved locally.
		if (!isSignedInToLeaderNetwork()){
			this.saveLocal(this);
			return;
		}
		int i;
		// The lists are parallel: index i of each Id list matches index i of its name or score
		// list.
		for (i = 0; i < _accomplishments.achievementResId.size(); i++ ) 	unlockAchievement(_accomplishments.achievementResId.get(i),_accomplishments.achievementFriendlyName.get(i));
		for (i = 0; i < _accomplishments.leaderboardResId.size(); i++ ) 	submitLeaderboardScore(_accomplishments.leaderboardResId.get(i),_accomplishments.leaderboardScore.get(i));
		
		this.saveLocal(this);
		// The queue is cleared only after each item has been sent and saved.
		_accomplishments.resetAccomplishments();
	}

	//save to device if not grabbed by cloud, overridden by subclasses
	public void saveLocal(Context context){
	}

	/**
	 * Empty hook for subclasses; nothing shown here calls it.
	 */
	public void loadLocal(Context context){
		//overridden by subclasses
	}
	
	public void signOutLeaderNetwork(){
		if (!isGplay) return;
		signOutclicked();
	}
	public void signInToLeaderNetwork(){
		if (!isGplay) return;
		
		// The Play services check runs first, and a recoverable problem shows its dialog instead
		// of signing in.
		if(checkGooglePlayServicesAvailable()){
			signInClicked();
		}
		
	}
	public boolean isSignedInToLeaderNetwork(){ 
		// Counts as signed in only when a client exists and is connected.
		if (!isGplay) return false;
		if(_googleApiClient == null) return false;
		if(_googleApiClient != null){
			if(_googleApiClient.isConnected()) return true;
		}
		return false; 
		}
	
	public void showAchievements(){
		if (!isGplay) return;
		if (isSignedInToLeaderNetwork()){
			// RC_UNUSED sends the result of this screen to _mainView.activityResult.
			startActivityForResult(Games.Achievements.getAchievementsIntent(_googleApiClient), RC_UNUSED);//only achievemenets for this game
		}
	}
	public void showLeaderboards() {
		if (!isGplay) return;
		if (isSignedInToLeaderNetwork()){
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(_googleApiClient), RC_UNUSED);
		}
	}
	public void unlockAchievement(int achievementResId, String achievementFriendlyName){
		if (!isGplay) return;
		if (isSignedInToLeaderNetwork()) {
			// The achievement id is read from a string resource; the call is skipped when not
			// connected, so nothing is queued for later.
			Games.Achievements.unlock(_googleApiClient, getString(achievementResId));
		}
	}
	public void submitLeaderboardScore(int leaderboardResId, int score){
		if (!isGplay) return;
		if (isSignedInToLeaderNetwork()) {
			// The board id comes from a string resource; the score is sent only while connected.
			Games.Leaderboards.submitScore(_googleApiClient, getString(leaderboardResId), score);
		}
	}
	/***** Google Helper ****//***** Google Helper ****//***** Google Helper ****/
	/***** Google Helper ****//***** Google Helper ****//***** Google Helper ****/
}
