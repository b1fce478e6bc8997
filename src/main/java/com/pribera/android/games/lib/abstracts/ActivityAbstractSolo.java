/*
 * Hosts one game view (_mainView) in a full-screen RelativeLayout and forwards lifecycle, key,
 * touch, activity-result and handler events to it. Handler messages go first to setAdViewState,
 * which shows, hides, raises or relayouts the banner in adViewHolder. An interstitial request goes
 * to the subclass, and everything else goes to _mainView. The banner's visibility also decides how
 * touches are routed and what height is reported. Leaderboard and achievement methods are empty,
 * and sign-in status is always false here. Subclasses supply the ad hooks and must set _mainView
 * and call setAdViewHolder.
 */
package com.pribera.android.games.lib.abstracts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pribera.android.games.lib.misc.Accomplishments;
import com.pribera.android.games.lib.misc.ToastMessage;

public abstract class ActivityAbstractSolo extends Activity {
	/**
	 * Several paths dereference this without a null check: the no-banner touch path,
	 * onActivityResult, isbObjectsInitialized and the handler's fallback. Subclasses must assign
	 * it before those can run.
	 */
	public ViewAbstract _mainView;
	
	/**
	 * Codes 5, 6, 7 and 9 are consumed by setAdViewState and 15 triggers onShowInterstitialAd. Any
	 * other code, including START_ADS and INTERSTITIAL_CLOSED, is passed on to
	 * _mainView.onMessageHandler.
	 */
	public static final int HANDLER_MESSAGE_HIDE_AD = 6;
	public static final int HANDLER_MESSAGE_SHOW_AD = 5;
	public static final int HANDLER_MESSAGE_INTERSTITIAL_SHOW = 15;
	public static final int HANDLER_MESSAGE_INTERSTITIAL_CLOSED = 17;
	public static final int HANDLER_MESSAGE_START_ADS = 8;
	public static final int HANDLER_MESSAGE_BRINGFRONT_AD = 7;
	public static final int HANDLER_MESSAGE_REQUESTLAYOUT = 9;
	
	/**
	 * Checked before the ad codes, so this value always ends in the out-of-memory dialog.
	 */
	public static final int HANDLER_MESSAGE_OUT_OF_MEMORY = -9999;
	
	public final static int AD_SERVICE_GOOGLE = 0;
	public final static int AD_SERVICE_AMAZON = 1;
	
	private static final String TAG = "ActivityAbstract";

    static final int REQUEST_GOOGLE_PLAY_SERVICES = 0;
    static final int REQUEST_AUTHORIZATION = 1;
    static final int REQUEST_ACCOUNT_PICKER = 2;
    
    public final int RC_RESOLVE = 5000;
    public final int RC_UNUSED = 5001;
	
	public final static int DIALOG_INSTRUCTIONS = 10;

	int usingAdService;
	
	public Accomplishments _accomplishments;
	
	boolean isGplay = false;
	boolean isAdVersion = false;
	boolean isInAppBilling = false;
	/**
	 * Set to true in onCreate. It is changed only through setAdsEnabled, which also notifies the
	 * subclass.
	 */
	boolean _adsEnabled;
	/**
	 * Null means there is no banner. Its visibility drives touch routing, isAdBannerVisible,
	 * getAdVisible and getAdHeight.
	 */
	View adViewHolder = null;
	
	/**
	 * Created in onCreate, so addView, removeView and invalidate only work after super.onCreate
	 * has run.
	 */
	private RelativeLayout _Layout = null;
	
	public ToastMessage toastMessage;
	
	protected Handler handler = new Handler() {
        @Override 
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_MESSAGE_OUT_OF_MEMORY) {
            	ExitAppOutOfMemory();
            } else {
	        	// Returns false when the code is not an ad code, or when SHOW_AD, HIDE_AD or
	        	// BRINGFRONT_AD arrive while adViewHolder is null. Those messages then fall
	        	// through to _mainView.
	        	if (setAdViewState(msg.what)) {
		        	//AdView handling
	            } else {
	            	if (msg.what == HANDLER_MESSAGE_INTERSTITIAL_SHOW) {
	            		//Show interstitial
	            		onShowInterstitialAd();
	            	} else {
	            		//Pass off to the main view handler
	            		_mainView.onMessageHandler(msg);   
	            	}
	            }
        	}
        }
    };
   
    /**
     * The root layout fills the window and becomes the content view; subclasses add the game view
     * and banner to it afterwards.
     */
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG,"onCreate.");
        super.onCreate(savedInstanceState);
        
        _adsEnabled = true;
        
        //Initiate toast
        toastMessage = new ToastMessage(getApplicationContext());
        
        _Layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams matchParentLp =
        	    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        _Layout.setLayoutParams(matchParentLp);
        
        setContentView(_Layout);
    }
    
    /**
     * With a visible banner, the event goes through the normal view hierarchy so the ad can
     * receive taps. Otherwise it is shifted by the negative surface margins and given straight to
     * _mainView. For example, margins of 20 horizontal and 10 vertical turn a touch at (100,50)
     * into (80,40).
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (adViewHolder != null && adViewHolder.getVisibility() == View.VISIBLE) {
        	return super.dispatchTouchEvent(ev);
        } else {
        	//Handle the offset if there is no ad on the screen
        	//Alter the MotionEvent maintain the same offset for the view that was drawn on the surface
        	ev.offsetLocation(-_mainView._viewSurfaceParams.getSurfaceHorzMargin(), -_mainView._viewSurfaceParams.getSurfaceVertMargin());
        	
            return _mainView.onTouchEvent(ev);
        }
    }
    
    public void addView(View view) {
    	_Layout.addView(view);
    }
    
    public void addView(View view, RelativeLayout.LayoutParams layoutParams) {
    	_Layout.addView(view, layoutParams);
    }
    
    public void removeView(View view) {
    	_Layout.removeView(view);
    }
    
    /**
     * Requests a new layout pass and a redraw of the root layout and its children.
     */
    public void invalidate() {
    	_Layout.requestLayout();
    	_Layout.invalidate();
    }
    
    /**
     * The subclass supplies the ad service handling; onSetAdsEnabled runs after each change made
     * through setAdsEnabled.
     */
    public abstract void setActiveAdView(int AdService);
    public abstract void removeActiveAdView(int AdService);
    public abstract void onShowInterstitialAd();    
    public abstract void onSetAdsEnabled();
    public abstract void onMessageHandler(Message msg);
    
    public void setGplay(boolean bSet) {
    	isGplay = bSet;
    }
    
    public boolean isGplay() { return isGplay; }
    
    public boolean isInAppBilling() {
    	return isInAppBilling;
    }
    
    public void setInAppBilling(boolean bSet) {
    	isInAppBilling = bSet;
    }
    
    public void setUsingAdService(int adService) {
    	usingAdService = adService;
    }
    
    public int getUsingAdService() { return usingAdService; }
    
    /**
     * Shows a cancelable dialog whose only button dismisses it.
     */
    protected void showAlertDialog(String sTitle, String sMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(sTitle);
	    builder.setMessage(sMessage)
	           .setCancelable(true)
	            .setNegativeButton("Cancel",
	                    new DialogInterface.OnClickListener() {
	                        @Override public void onClick(DialogInterface dialog, int which) {
	                            dialog.cancel();
	                        }
                    });
	    AlertDialog alert = builder.create();

	    alert.show();
    }
    
    /**
     * Empty hooks for loading and saving local data.
     */
    public void loadLocal(Context c) {

    }
    
    public void saveLocal(Context c) {

    }

    public boolean isAdVersion() {
    	return isAdVersion;
    }
    
    /**
     * Checks only the holder's own visibility flag. Unlike getAdVisible, it ignores isAdVersion
     * and ancestor visibility.
     */
    public boolean isAdBannerVisible() {
    	boolean rValue = false;
    	
    	if (adViewHolder == null) {
    		rValue = false;
    	} else {
    		if (adViewHolder.getVisibility() == View.INVISIBLE || adViewHolder.getVisibility() == View.GONE) {
    			rValue = false;
    		} else {
    			rValue = true;
    		}
    	}
    	
    	return rValue;
    }
    
    public void setIsAdVersion(boolean isAdVersion) {
    	this.isAdVersion = isAdVersion;
    }
    
    //Returns the current state of the ad view. 
    public boolean getAdVisible() {
    	// isShown also requires every ancestor to be visible. The result is false whenever
    	// isAdVersion is off, even if a holder is set.
    	boolean adVisible = false;
    	
    	if (isAdVersion) {
    		if (adViewHolder == null) {
    			adVisible = false;
    		} else {
    			adVisible = adViewHolder.isShown();
    		}
    	}
    	
    	return adVisible;
    }
    
    public void setAdViewHolder(View adViewHolder) {
    	this.adViewHolder = adViewHolder;
    }
    
    /**
     * Returns 0 unless this is the ad version and a holder is set. Even then, getHeight is 0 until
     * the holder has been laid out.
     */
    public int getAdHeight() {
    	int intAdHeight = 0;
    	
    	if (isAdVersion) {
    		if (adViewHolder == null) {
    			intAdHeight = 0;
    		} else {
    			intAdHeight = adViewHolder.getHeight();
    		}
    	} else {
    		intAdHeight = 0;
    	}
    	
    	return intAdHeight;
    }
    
	protected void onStart() {
		super.onStart();
	}
	
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Lets the game view pause its own work; the view may still be null if the subclass has not
	 * assigned it.
	 */
	protected void onPause() {
		super.onPause();
		
		if (_mainView != null) {
			_mainView.activityPause();
		}   
	}
	
	protected void onResume() {
		super.onResume();   
		
		if (_mainView != null) {
			_mainView.activityResume();   
			// Pushes sign-in status to the view on each resume; in this class it is always false.
			_mainView.onUpdateLeaderNetworkStatus(isSignedInToLeaderNetwork());
		}
	}
	
	/**
	 * Lets the main view release its resources before the activity itself is torn down.
	 */
	protected void onDestroy() {
		if (_mainView != null) {
			_mainView.activityDestroy();
    	}
		
		super.onDestroy();
	}
	
	/**
	 * Every request code goes to the main view, and super.onActivityResult is not called.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		_mainView.activityResult(requestCode, resultCode, data);
	}
	
	public boolean isbObjectsInitialized() {
		return _mainView.isObjectsInitialized();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The main view gets the first chance at each key. Only keys it does not consume reach the
		// back-key handling below.
		if (_mainView != null && _mainView.onKeyDown(keyCode, event)) return true;
		
        switch(keyCode) {
              case KeyEvent.KEYCODE_BACK:
                  // Back asks for confirmation instead of finishing at once, and the key is
                  // reported as handled.
                  ExitAppDialog();
                  return true;
        }
        
        return super.onKeyDown(keyCode, event);
      }
	
	/**
	 * Not cancelable, so the user must pick a button; only Yes finishes the activity.
	 */
	protected void ExitAppDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("Exit App");
	    builder.setMessage("You are about to exit the app. Continue with exit?")
	           .setCancelable(false)
	            .setPositiveButton("Yes",
	                    new DialogInterface.OnClickListener() {
	                        @Override public void onClick(DialogInterface dialog, int which) {
	                        	ActivityAbstractSolo.this.finish();
	                        }
	                        })
	            .setNegativeButton("No",
	                    new DialogInterface.OnClickListener() {
	                        @Override public void onClick(DialogInterface dialog, int which) {
	                            dialog.cancel();
	                        }
                    });
	    AlertDialog alert = builder.create();

	    alert.show();
	}
	
	/**
	 * Not cancelable, and its only button finishes the activity.
	 */
	protected void ExitAppOutOfMemory() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("Out of Memory");
	    builder.setMessage("We're sorry, but this device does not have enough memory to run this game.")
	           .setCancelable(false)
	            .setNegativeButton("Ok",
	                    new DialogInterface.OnClickListener() {
	                        @Override public void onClick(DialogInterface dialog, int which) {
	                        	ActivityAbstractSolo.this.finish();
	                        }
                    });
	    AlertDialog alert = builder.create();

	    alert.show();
	}

	/**
	 * The message is queued and handled later on the handler's thread, not inside this call.
	 */
	public void sendHandlerEmptyMessage(int handleMessage) {
    	handler.sendEmptyMessage(handleMessage);
	}
	
	public boolean isAdsEnabled() {
		return _adsEnabled;
	}
	
	public void setAdsEnabled(boolean bEnabled) {
		// The flag is stored before the hook runs, so onSetAdsEnabled sees the new value.
		_adsEnabled = bEnabled;
		onSetAdsEnabled();
	}
	
	/**
	 * Returns true only if the message was consumed here. The handler uses that to decide whether
	 * to forward the message.
	 */
	private boolean setAdViewState(int intMsg) {
		boolean bSet = false;

    	if (intMsg == HANDLER_MESSAGE_SHOW_AD) {
    		if (adViewHolder != null) {
    			//Set ads to enabled
    			setAdsEnabled(true);
    			
    			// Only a hidden banner is changed, so a banner that is already visible is left
    			// untouched.
    			if (adViewHolder.getVisibility() == View.INVISIBLE || adViewHolder.getVisibility() == View.GONE) {
    				adViewHolder.setVisibility(View.VISIBLE);
    			}
    			bSet = true;
    			
    			return bSet;   			
    		}
    	} 
    	
    	if (intMsg == HANDLER_MESSAGE_HIDE_AD) {
    		if (adViewHolder != null) {
    			//Set ads to disabled
    			setAdsEnabled(false);
    			
    			// GONE rather than INVISIBLE also frees the banner's space in the layout.
    			if (adViewHolder.getVisibility() == View.VISIBLE) adViewHolder.setVisibility(View.GONE);
    			bSet = true;
    			
    			return bSet;   			
    		}
    	}
    	
    	if (intMsg == HANDLER_MESSAGE_BRINGFRONT_AD && adViewHolder != null) {
    		if (adViewHolder != null) {
    			// Raising the holder makes it draw above views added to the layout after it;
    			// postInvalidate schedules the redraw.
    			adViewHolder.bringToFront();
    			adViewHolder.postInvalidate();
    			
    			bSet = true;
    			
    			return bSet;
    		}
    	}
    	
    	// Consumed even when adViewHolder is null, because it only relayouts the root layout.
    	if (intMsg == HANDLER_MESSAGE_REQUESTLAYOUT) {
			this.invalidate();
			
    		bSet = true;
    		
    		return bSet;
    	}
    	
    	return bSet;
    }
    
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);  

        if (_mainView != null) {
        	// Refreshes sign-in status each time focus changes, for example after a sign-in dialog
        	// closes.
        	_mainView.onUpdateLeaderNetworkStatus(isSignedInToLeaderNetwork());
        }
    }

    /**
     * Always false here, and the sign-in and score methods below do nothing.
     */
    public boolean isSignedInToLeaderNetwork() {
    	return false;
    }
    
    public void signInToLeaderNetwork() {
    	
    }
    
    public void signOutLeaderNetwork() {
    	
    }
    
	public void showLeaderboards() {
		
	}
	
	public void showAchievements() {

	}
	
	public void submitLeaderboardScore(int leaderboardKey, int score) {
		
	}
	
	public void unlockAchievement(int achKey, String achievementFriendlyName) {
		
	}

}
