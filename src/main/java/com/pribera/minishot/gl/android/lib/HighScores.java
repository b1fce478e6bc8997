/*
 * Shows the locally stored high scores in four tabs, one per score type, and lets the user open an
 * on-line score page or submit a chosen score to it. onCreate loads up to ten rows per type from
 * DatabaseMgr into parallel lists of name/score maps and row ids, wraps each list in a
 * SimpleAdapter and gives each ListView to a tab. Tapping a row opens a dialog and long-pressing
 * it opens a context menu; both record the chosen row, type, name and score in shared fields that
 * SubmitHighscore and ViewHighscore read afterwards. Every on-line action ends in BrowseUrl, which
 * starts HighScoresOnline with the URL as the intent action.
 */
package com.pribera.minishot.gl.android.lib;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.pribera.minishot.android.lib.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class HighScores extends TabActivity {
	
	/**
	 * Score type codes start at 1 and equal the tab index plus one; setCurrentTab(type - 1) and
	 * getCurrentTab() + 1 rely on this, so the order of the addTab calls must match these values.
	 */
	public static final int SCORE_CLASSIC = 1;
	public static final int SCORE_3PT_CLASSIC = 2;
	public static final int SCORE_RANDOM = 3;
	public static final int SCORE_MOVING = 4;
	
	/**
	 * Base pages of the on-line score service; HighScoresOnline loads only a URL equal to one of
	 * these or starting with one followed by "?", so the submit URLs must keep this prefix.
	 */
	public static final String HIGHSCORE_URL_CLASSIC = "http://scores.example/highscores/android/minishot/scores.php";
	public static final String HIGHSCORE_URL_3PT_CLASSIC = "http://scores.example/highscores/android/minishot/scores_3pt.php";
	public static final String HIGHSCORE_URL_RANDOM = "http://scores.example/highscores/android/minishot/scores_random.php";
	public static final String HIGHSCORE_URL_MOVING = "http://scores.example/highscores/android/minishot/scores_moving.php";
	/**
	 * Every submit id is 2 and every view id is 3, so applyMenuChoice handles all four tabs with
	 * the two classic cases and tells the types apart by intScoreType alone.
	 */
	public static final int MENU_SUBMIT_CLASSIC = 2;
	public static final int MENU_VIEW_CLASIC = 3;
	public static final int MENU_SUBMIT_3PT_CLASSIC = 2;
	public static final int MENU_VIEW_3PT_CLASIC = 3;
	public static final int MENU_SUBMIT_RANDOM = 2;
	public static final int MENU_VIEW_RANDOM = 3;
	public static final int MENU_SUBMIT_MOVING = 2;
	public static final int MENU_VIEW_MOVING = 3;
	
	/**
	 * Score type of the row chosen last, set by the context menu builders and the row click
	 * listener and read by applyMenuChoice, SubmitHighscore, ViewHighscore and onResume.
	 */
	int intScoreType = SCORE_CLASSIC;
	/**
	 * Index into the chosen type's arList, which keeps the same order as the adapter rows, so a
	 * list position maps directly to a map.
	 */
	int intSelectedPosition;
	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	/**
	 * Each arList holds one map per shown row with keys "name" and "score" (score as decimal
	 * text); the matching arListId holds that row's database _id at the same index.
	 */
	ArrayList<HashMap<String,String>> arListClassic;
	ArrayList<Integer> arListIdClassic;
	ArrayList<HashMap<String,String>> arList3ptClassic;
	ArrayList<Integer> arListId3ptClassic;
	ArrayList<HashMap<String,String>> arListRandom;
	ArrayList<Integer> arListIdRandom;
	ArrayList<HashMap<String,String>> arListMoving;
	ArrayList<Integer> arListIdMoving;
	TabHost tabHost;
	Context mContext;
	/**
	 * Name and score of the selected row, copied from the list maps before a menu or dialog opens
	 * so that the menu title and SubmitHighscore can use them.
	 */
	String strScore;
	String strName;
	DatabaseMgr dbMgr;
	
	SimpleAdapter adapterClassic;
	SimpleAdapter adapter3ptClassic;
	SimpleAdapter adapterRandom;
	SimpleAdapter adapterMoving;
	
	ListView listViewClassic = null;
	ListView listView3ptClassic = null;
	ListView listViewRandom = null;
	ListView listViewMoving = null;
	TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        
        setContentView(R.layout.highscores);
        

        // One listener serves all four buttons and tells them apart by comparing the clicked view.
        ButtonAction ba = new ButtonAction();
	    findViewById(R.id.btnViewClassic).setOnClickListener(ba);
	    findViewById(R.id.btnView3Point).setOnClickListener(ba);
	    findViewById(R.id.btnViewRandom).setOnClickListener(ba);
	    findViewById(R.id.btnViewMoving).setOnClickListener(ba);
        
	    // open database
		dbMgr = new DatabaseMgr(this);
        // Opened here and closed in onDestroy; addListItems below reads from it, so open must run
        // first.
        dbMgr.open();

	    // get list views
	    listViewClassic = (ListView)findViewById(R.id.listClassic);
	    listView3ptClassic = (ListView)findViewById(R.id.list3ptClassic);
	    listViewRandom = (ListView)findViewById(R.id.listRandom);
	    listViewMoving = (ListView)findViewById(R.id.listMoving);

	    // The lists must be filled before setViewAdapter, because each SimpleAdapter is built
	    // around the list object that exists at that moment.
	    addListItems();
	    setViewAdapter(this);
	    
	    listViewClassic.setOnItemClickListener(new ItemClickListener());
	    listView3ptClassic.setOnItemClickListener(new ItemClickListener());
	    listViewRandom.setOnItemClickListener(new ItemClickListener());
	    listViewMoving.setOnItemClickListener(new ItemClickListener());
	    
	    
        // Each content factory attaches its adapter and returns the ListView already inflated from
        // the layout, so the same list object is shown inside the tab.
        tabHost=getTabHost();
        tabHost.addTab(tabHost.newTabSpec("tab_classic").setIndicator("Classic")
        		.setContent(new TabHost.TabContentFactory(){
        			public View createTabContent(String tag){
        				listViewClassic.setAdapter(adapterClassic);
        				return listViewClassic;}
        		}));

        tabHost.addTab(tabHost.newTabSpec("tab_3ptclassic").setIndicator("3 Pt. Classic")
        		.setContent(new TabHost.TabContentFactory(){
        			public View createTabContent(String tag){
        				listView3ptClassic.setAdapter(adapter3ptClassic);
        				return listView3ptClassic;}
        		}));
        
        tabHost.addTab(tabHost.newTabSpec("tab_random").setIndicator("Random")
        		.setContent(new TabHost.TabContentFactory(){
        			public View createTabContent(String tag){
        				listViewRandom.setAdapter(adapterRandom);
        				return listViewRandom;}
        		}));
        tabHost.addTab(tabHost.newTabSpec("tab_moving").setIndicator("Moving")
        		.setContent(new TabHost.TabContentFactory(){
        			public View createTabContent(String tag){
        				listViewMoving.setAdapter(adapterMoving);
        				return listViewMoving;}
        		}));
        
        // visit every tab once, ending on the default tab
        tabHost.setCurrentTab(SCORE_MOVING - 1);
        tabHost.setCurrentTab(SCORE_RANDOM - 1);
        tabHost.setCurrentTab(SCORE_3PT_CLASSIC - 1);
        tabHost.setCurrentTab(SCORE_CLASSIC - 1);

        // The run of spaces only pads the two phrases apart in the title bar.
        setTitle("High Scores" + "                    " + "Submit score on-line");
        
        
        // Long-press builds the context menu and stores the row position, score type, name and
        // score; applyMenuChoice and SubmitHighscore act on this state. For the third row
        // info.position is 2, so name and score come from arListClassic.get(2).
        listViewClassic.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
        	public void onCreateContextMenu(ContextMenu menu, View v,
        	                 ContextMenuInfo menuInfo) {
        	  AdapterView.AdapterContextMenuInfo info;
        	  // Get the info on which item was selected
			      info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			      intSelectedPosition = info.position;
			      intScoreType = SCORE_CLASSIC;
			      strName = arListClassic.get(intSelectedPosition).get("name");
			      strScore = arListClassic.get(intSelectedPosition).get("score");
			      // Set the context menu header
			      menu.setHeaderTitle(strName + " - " + strScore);
			      menu.add(Menu.NONE, MENU_SUBMIT_CLASSIC, Menu.NONE, "Submit On-Line Score");
			      menu.add(Menu.NONE, MENU_VIEW_CLASIC, Menu.NONE, "View On-Line Scores");
        	}
        });

        // Same steps as the classic builder, reading arList3ptClassic and setting
        // SCORE_3PT_CLASSIC.
        listView3ptClassic.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
        	public void onCreateContextMenu(ContextMenu menu, View v,
        	                 ContextMenuInfo menuInfo) {
        	  AdapterView.AdapterContextMenuInfo info;
        	  // Get the info on which item was selected
			      info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			      intSelectedPosition = info.position;
			      intScoreType = SCORE_3PT_CLASSIC;
			      strName = arList3ptClassic.get(intSelectedPosition).get("name");
			      strScore = arList3ptClassic.get(intSelectedPosition).get("score");
			      // Set the context menu header
			      menu.setHeaderTitle(strName + " - " + strScore);
			      menu.add(Menu.NONE, MENU_SUBMIT_3PT_CLASSIC, Menu.NONE, "Submit On-Line Score");
			      menu.add(Menu.NONE, MENU_VIEW_3PT_CLASIC, Menu.NONE, "View On-Line Scores");
        	}
        });
        
        // Same steps as the classic builder, reading arListRandom and setting SCORE_RANDOM.
        listViewRandom.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
        	public void onCreateContextMenu(ContextMenu menu, View v,
        	                 ContextMenuInfo menuInfo) {
        	  // Get the info on which item was selected
      	      AdapterView.AdapterContextMenuInfo info  = (AdapterView.AdapterContextMenuInfo) menuInfo;
			      intSelectedPosition = info.position;
			      intScoreType = SCORE_RANDOM;
			      strName = arListRandom.get(intSelectedPosition).get("name");
			      strScore = arListRandom.get(intSelectedPosition).get("score");
			      // Set the context menu header
			      menu.setHeaderTitle(strName + " - " + strScore);
			      menu.add(Menu.NONE, MENU_SUBMIT_RANDOM, Menu.NONE, "Submit On-Line Score");
			      menu.add(Menu.NONE, MENU_VIEW_RANDOM, Menu.NONE, "View On-Line Scores");
        	}
        });
        
        // Same steps as the classic builder, reading arListMoving and setting SCORE_MOVING.
        listViewMoving.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
        	public void onCreateContextMenu(ContextMenu menu, View v,
        	                 ContextMenuInfo menuInfo) {
        	  AdapterView.AdapterContextMenuInfo info;
        	  // Get the info on which item was selected
			      info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			      intSelectedPosition = info.position;
			      intScoreType = SCORE_MOVING;
			      strName = arListMoving.get(intSelectedPosition).get("name");
			      strScore = arListMoving.get(intSelectedPosition).get("score");
			      // Set the context menu header
			      menu.setHeaderTitle(strName + " - " + strScore);
			      menu.add(Menu.NONE, MENU_SUBMIT_MOVING, Menu.NONE, "Submit On-Line Score");
			      menu.add(Menu.NONE, MENU_VIEW_MOVING, Menu.NONE, "View On-Line Scores");
        	}
        });        
        
        // reset score type to the default tab
        intScoreType = SCORE_CLASSIC;
  }

    protected void onDestroy() {
    	// Closes the database opened in onCreate before the superclass tears the activity down.
    	dbMgr.close();
    	super.onDestroy();
    }

    /**
     * Blocks the calling thread for 500 ms, then switches to another tab and back to the tab of
     * intScoreType, so the tab last used by a click or menu is shown again. For intScoreType 3 the
     * calls select tab 0 and then tab 2.
     */
    protected void onResume() {
    	try
    	{Thread.sleep(500);}
    		catch (InterruptedException e)
    		{ e.printStackTrace(); }
        if (intScoreType == SCORE_CLASSIC)
        {
    		tabHost.setCurrentTab(SCORE_3PT_CLASSIC - 1);
    		tabHost.setCurrentTab(SCORE_CLASSIC - 1);
        }
        else if (intScoreType == SCORE_3PT_CLASSIC)
        {
		    tabHost.setCurrentTab(SCORE_CLASSIC - 1);
		    tabHost.setCurrentTab(SCORE_3PT_CLASSIC - 1);
        }
        else if (intScoreType == SCORE_RANDOM)
        {
		    tabHost.setCurrentTab(SCORE_CLASSIC - 1);
		    tabHost.setCurrentTab(SCORE_RANDOM - 1);
        }
        else
        {
		    tabHost.setCurrentTab(SCORE_CLASSIC - 1);
		    tabHost.setCurrentTab(SCORE_MOVING - 1);        	
        }
        super.onResume();    	
    }
    
	/**
	 * An AdapterView associates items with a view
	 * A SimpleAdapter binds static data to the view defined in res/layout/listview.xml
	 */
	private void setViewAdapter(Context mContext)
	{
		// Each adapter maps the "name" and "score" keys of every row map to textName and textScore
		// in the row layout.
		this.adapterClassic = new SimpleAdapter(this, arListClassic, R.layout.listview, new String[] { "name", "score"}, new int[] { R.id.textName, R.id.textScore});
		this.adapter3ptClassic = new SimpleAdapter(this, arList3ptClassic, R.layout.listview, new String[] { "name", "score"}, new int[] { R.id.textName, R.id.textScore});
		this.adapterRandom = new SimpleAdapter(this, arListRandom, R.layout.listview, new String[] { "name", "score"}, new int[] { R.id.textName, R.id.textScore});
		this.adapterMoving = new SimpleAdapter(this, arListMoving, R.layout.listview, new String[] { "name", "score"}, new int[] { R.id.textName, R.id.textScore});
	}
	
	/**
	 * Appends one type's rows from DatabaseMgr, in cursor order, to that type's lists; any pType
	 * other than the first three fills the moving lists. The lists must already exist, and any
	 * exception is logged and keeps the rows added so far.
	 */
	private void addListItemsDB(String pType)
	{
		try
		{
			Cursor cursorHighScore = dbMgr.fetchAllHighScores(pType);
			
			// A null cursor or an empty result adds nothing; the adapter then shows no rows and
			// applyMenuChoice returns false for that type.
			if (cursorHighScore != null && cursorHighScore.moveToFirst())
			{
				// i counts rows read; with 15 rows, rows 0 to 9 are added and the break after i =
				// 9 ends the loop before another moveToNext.
				for (int i=0; i < cursorHighScore.getCount(); i++)
				{
				  String str_name = cursorHighScore.getString(cursorHighScore.getColumnIndex("name"));
				  int int_score = cursorHighScore.getInt(cursorHighScore.getColumnIndex("score"));
				  HashMap<String,String> temp_hash = new HashMap<String,String>();
				  temp_hash.put("name", str_name);
				  // Stored as text because SimpleAdapter binds strings; SubmitHighscore parses it
				  // back with Integer.parseInt.
				  temp_hash.put("score", String.valueOf(int_score));
				  
				  if (pType == "classic")
				  {
					  arListClassic.add(temp_hash);
					  arListIdClassic.add(cursorHighScore.getInt(cursorHighScore.getColumnIndex("_id")));
				  }
				  else if (pType == "threept")
				  {
					  arList3ptClassic.add(temp_hash);
					  arListId3ptClassic.add(cursorHighScore.getInt(cursorHighScore.getColumnIndex("_id")));
				  }
				  else if (pType == "random")
				  {
					  arListRandom.add(temp_hash);
					  arListIdRandom.add(cursorHighScore.getInt(cursorHighScore.getColumnIndex("_id")));
				  }
				  else
				  {
					  arListMoving.add(temp_hash);
					  arListIdMoving.add(cursorHighScore.getInt(cursorHighScore.getColumnIndex("_id")));
				  }
				  
				  // keep at most the top ten entries
				  if (i >= 9)
					  break;
				  
				  cursorHighScore.moveToNext();
				}
			}
			// Closed whether or not any row was read, including the case where moveToFirst failed.
			if (cursorHighScore != null)
				cursorHighScore.close();
		}
		catch (Exception e)
		{
		   Log.e("ERROR", "ERROR IN CODE:" + e.toString());
		}
	}

    
	/**
	 * Fills the score lists from the database
	 */
	private void addListItems()
	{
		// initialize our ArrayList
		this.arListClassic = new ArrayList<HashMap<String,String>>();
		// New list objects replace any earlier ones, so each call starts from empty; each maps
		// list and its ids list grow in step.
		this.arListIdClassic = new ArrayList<Integer>();
		
		// create high score entries
		addListItemsDB("classic");

		// initialize our ArrayList
		this.arList3ptClassic = new ArrayList<HashMap<String,String>>();
		this.arListId3ptClassic = new ArrayList<Integer>();
		
		// create high score entries
		addListItemsDB("threept");

		// initialize our ArrayList
		this.arListRandom = new ArrayList<HashMap<String,String>>();
		this.arListIdRandom = new ArrayList<Integer>();
		
		// create high score entries
		addListItemsDB("random");

		// initialize our ArrayList
		this.arListMoving = new ArrayList<HashMap<String,String>>();
		this.arListIdMoving = new ArrayList<Integer>();
		
		// create high score entries
		addListItemsDB("moving");
	}

    // The following methods relate to the choosing of the
    // menu items that are displayed as options
	
	public boolean onContextItemSelected(MenuItem item) {
	    // Get the info on which item was selected
		AdapterView.AdapterContextMenuInfo info  = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Retrieve the array offset of which item was selected
		intSelectedPosition = info.position;
		// Items that applyMenuChoice does not handle go to the superclass.
		return applyMenuChoice(item) ||	super.onContextItemSelected(item); 
	}
    /**
     * Runs the chosen action for the row captured when the menu was built. Returns false and does
     * nothing when the list of the menu's score type is empty or no row is selected.
     */
    public boolean applyMenuChoice(MenuItem item) {
    	// empty list
        if ((intScoreType == SCORE_CLASSIC ? adapterClassic : intScoreType == SCORE_3PT_CLASSIC ? adapter3ptClassic
        		: intScoreType == SCORE_RANDOM ? adapterRandom : adapterMoving).getCount() < 1)
    		return false;
        
        // no event selected
        if (intSelectedPosition == -1)
    		return false;
        
    	// all score types share the same submit and view menu ids
    	switch (item.getItemId())
        {
	    	// Because the ids are shared, this case also serves the 3 Pt., random and moving
	    	// submit items; SubmitHighscore picks the base URL from intScoreType.
	    	case MENU_SUBMIT_CLASSIC: {
	    		SubmitHighscore();
	            return true;
	    	}
	    	case MENU_VIEW_CLASIC: {
	    		ViewHighscore();
	            return true;
	    	}
        }
        // Unknown ids return false so onContextItemSelected passes them on to the superclass.
        return false;
    }
	
	/**
	 * works on interacting with items when pressed
	 *
	 */
	private class ItemClickListener implements OnItemClickListener{
		/**
		 * The score type comes from the current tab index plus one, e.g. tab 2 gives SCORE_RANDOM,
		 * and the row's name and score are read from that type's list before a two-item dialog is
		 * shown.
		 */
		public void onItemClick(AdapterView<?> av, View v, int position, long id){
			intSelectedPosition = position;
			builder = new AlertDialog.Builder(mContext);
			intScoreType = tabHost.getCurrentTab() + 1;
		    if (intScoreType == SCORE_3PT_CLASSIC)
		    {
			    strName = arList3ptClassic.get(intSelectedPosition).get("name");
			    strScore = arList3ptClassic.get(intSelectedPosition).get("score");
		    }
		    else if (intScoreType == SCORE_RANDOM)
		    {
			    strName = arListRandom.get(intSelectedPosition).get("name");
			    strScore = arListRandom.get(intSelectedPosition).get("score");
		    }
		    else if (intScoreType == SCORE_MOVING)
		    {
			    strName = arListMoving.get(intSelectedPosition).get("name");
			    strScore = arListMoving.get(intSelectedPosition).get("score");
		    }
		    else
		    {
			    strName = arListClassic.get(intSelectedPosition).get("name");
			    strScore = arListClassic.get(intSelectedPosition).get("score");
		    }
			builder.setTitle(strName + " - " + strScore);
			builder.setItems(new CharSequence[] {"Submit On-Line Score","View On-Line Scores"}, new
					DialogInterface.OnClickListener()
					{
					   public void onClick(DialogInterface dialog, int which)
					   {   
					      // which is the index into the items array above: 0 submits the score and
					      // 1 views the on-line page.
					      switch(which)
					      {
					         case 0: 
					        	 SubmitHighscore();
					         break;
					         case 1: ViewHighscore(); break;
					      }
					   }
					
					});
			builder.create().show();
		}
	 }

	private class ItemLongPressClassic implements View.OnLongClickListener {
		public boolean onLongClick(View v) {
			return false;
		}
	}
	private class ItemLongPressRandom implements View.OnLongClickListener {
		public boolean onLongClick(View v) {
			return false;
		}
	}    
	
	/**
	 * The buttons open one type's on-line page directly, with no selected row needed;
	 * onFocusChange does nothing.
	 */
	private class ButtonAction implements View.OnClickListener, View.OnFocusChangeListener {
		public void onClick(View v){ // the on-screen buttons for viewing on-line scores
		    // findViewById returns the same view instance that was registered, so comparing
		    // references identifies the pressed button.
		    if(v == findViewById(R.id.btnViewClassic)){
		      BrowseUrl(HIGHSCORE_URL_CLASSIC);
		   }
		    else if(v == findViewById(R.id.btnView3Point)){
			      BrowseUrl(HIGHSCORE_URL_3PT_CLASSIC);
			   }
		    else if(v == findViewById(R.id.btnViewRandom)){
			      BrowseUrl(HIGHSCORE_URL_RANDOM);
			   }
		    else if(v == findViewById(R.id.btnViewMoving)){
			      BrowseUrl(HIGHSCORE_URL_MOVING);
			   }
		return;
		}
		public void onFocusChange(View v, boolean hasFocus) {
		}
	}

    /**
     * The URL travels as the intent action; HighScoresOnline reads getAction() and loads it only
     * if it matches a known base page. The method returns true in every case.
     */
    private boolean BrowseUrl(String pAction)
    {
    	Intent i = new Intent(this, HighScoresOnline.class);
    	i.setAction(pAction);
    	// call to an activity
    	startActivity(i);    	
    	return true;
    }
    
    /**
     * Builds the submit URL from intScoreType's base page plus action, name, score and sec query
     * parameters, using strName and strScore captured when the row was chosen. For name "A B" and
     * score 42 it yields base?action=add&name=A+B&score=42&sec= followed by KeyGen's value for 42.
     */
    private void SubmitHighscore()
    {
	    String strUrl;
    	if (intScoreType == SCORE_CLASSIC)
    	{
	    	strUrl = HIGHSCORE_URL_CLASSIC;
    	}
    	else if (intScoreType == SCORE_3PT_CLASSIC)
    	{
	    	strUrl = HIGHSCORE_URL_3PT_CLASSIC;
    	}
    	else if (intScoreType == SCORE_RANDOM)
    	{
	    	strUrl = HIGHSCORE_URL_RANDOM;
    	}
    	else
    	{
	    	strUrl = HIGHSCORE_URL_MOVING;
    	}
    	
    	// encode the name so it cannot break or add query parameters
    	String strEncodedName = strName;
    	try
    	{
    		// A null name is left unencoded and string concatenation then appends the text "null".
    		if (strName != null)
    			strEncodedName = URLEncoder.encode(strName, "UTF-8");
    	}
    	catch (UnsupportedEncodingException e)
    	{
    		// If UTF-8 is unavailable the raw name is kept.
    		strEncodedName = strName;
    	}
    	
        strUrl += "?action=add&name=" + strEncodedName;
        strUrl += "&score=" + strScore;
    	// strScore must be decimal digits for parseInt; rows read from the database score column
    	// always give that form.
    	strUrl += "&sec=" + KeyGen.generateEncryption(Integer.parseInt(strScore));
    	
        // The URL starts with a base page followed by "?", so it passes HighScoresOnline's check.
        BrowseUrl(strUrl);
    }
    
    private void ViewHighscore()
    {
        // Any intScoreType other than 1 to 3 opens the moving page.
        if (intScoreType == SCORE_CLASSIC)
        {
	     	BrowseUrl(HIGHSCORE_URL_CLASSIC);
        }
        else if (intScoreType == SCORE_3PT_CLASSIC)
        {
	     	BrowseUrl(HIGHSCORE_URL_3PT_CLASSIC);
        }
        else if (intScoreType == SCORE_RANDOM)
        {
	     	BrowseUrl(HIGHSCORE_URL_RANDOM);
        }
        else
        {
	     	BrowseUrl(HIGHSCORE_URL_MOVING);
        }
    }
}
