/*
 * Shows an on-line high score page in a WebView, loading the URL passed as the intent action only
 * when it is one of the four HighScores base pages or one of them followed by a query. Four
 * buttons switch the view to each base page, and a WebViewClient keeps followed links inside the
 * same WebView.
 */
package com.pribera.minishot.gl.android.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribera.minishot.android.lib.R;

public class HighScoresOnline extends Activity {
	WebView webview;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// the URL to show is passed as the intent action
		String __test_url = "";
		// getAction() may be null; isHighScoreUrl then returns false and nothing loads.
		__test_url = this.getIntent().getAction();

        // remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// requestWindowFeature has to run before setContentView, which is why the title bar
		// request comes first.
		setContentView(R.layout.highscore_online);

		// add listeners to buttons in on-screen buttons
        ButtonAction ba = new ButtonAction();
	    findViewById(R.id.btnViewClassic).setOnClickListener(ba);
	    findViewById(R.id.btnView3Point).setOnClickListener(ba);
	    findViewById(R.id.btnViewRandom).setOnClickListener(ba);
	    findViewById(R.id.btnViewMoving).setOnClickListener(ba);
	    
		webview = (WebView) findViewById(R.id.webview);

		webview.setWebViewClient(new MyWebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setAllowFileAccess(false);
		// Any other action leaves the WebView blank until a button is pressed.
		if (isHighScoreUrl(__test_url))
			LoadUrl(__test_url);
	}

	private static boolean isHighScoreUrl(String strUrl)
	{
		if (strUrl == null)
			return false;
		String[] bases = {
				HighScores.HIGHSCORE_URL_CLASSIC,
				HighScores.HIGHSCORE_URL_3PT_CLASSIC,
				HighScores.HIGHSCORE_URL_RANDOM,
				HighScores.HIGHSCORE_URL_MOVING };
		for (String base : bases)
		{
			// A query must start directly after the base path; base plus "/x" or base plus "extra"
			// is refused.
			if (strUrl.equals(base) || strUrl.startsWith(base + "?"))
				return true;
		}
		return false;
	}
	
	public void LoadUrl(String strUrl)
	{
		webview.loadUrl(strUrl);
		
		return;
	} 
	
	private class ButtonAction implements View.OnClickListener, View.OnFocusChangeListener {
		public void onClick(View v){ // the on-screen buttons for viewing on-line scores
		    if(v == findViewById(R.id.btnViewClassic)){
			      // These literals match the HighScores base constants, so buttons and checks
			      // point at the same pages.
			      LoadUrl("http://scores.example/highscores/android/minishot/scores.php");
		   }
		    else if(v == findViewById(R.id.btnView3Point)){
			      LoadUrl("http://scores.example/highscores/android/minishot/scores_3pt.php");
			   }
		    else if(v == findViewById(R.id.btnViewRandom)){
			      LoadUrl("http://scores.example/highscores/android/minishot/scores_random.php");
			   }
		    else if(v == findViewById(R.id.btnViewMoving)){
			      LoadUrl("http://scores.example/highscores/android/minishot/scores_moving.php");
			   }
		return;
		}
		public void onFocusChange(View v, boolean hasFocus) {
		}
	}
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells WebView the load is handled here, so each followed link opens
			// in this view instead of another app.
			view.loadUrl(url);
			return true;
		}
	}
	

}
