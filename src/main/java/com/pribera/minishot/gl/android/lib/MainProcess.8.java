package com.pribera.minishot.gl.android.lib;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import com.pribera.android.games.lib.abstracts.MainProcessAbstract;
import com.pribera.android.games.lib.elements.AnimatedMenuGL;
import com.pribera.android.games.lib.elements.SpriteAnimatedPhysics;
import com.pribera.minishot.android.lib.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class MainProcess extends MainProcessAbstract implements AnimatedMenuGL.MenuListenerGL {
	
	int changeTrophyText;
	
	//Sprites
	
	SpriteAnimatedPhysics 	spriteBallAniSprite;
	SpriteAnimatedPhysics	spriteHoop;
	int BACKWALL_ADJ_Y;
	int BACKWALL_2PT_Y;
	int BACKWALL_3PT_Y;
	float BACKWALL_3PT_SCALE;
	SpriteAnimatedPhysics	spriteBackwallGL;
	SpriteAnimatedPhysics	spriteHousing;
	int intCurrentBackImage;
	int intBackboardAdjX =0;
	int intBackboard3ptAdjX=0;
	int MOVING_MAX_ADJ_X;
	
	boolean bGameSarted;
	boolean bPracticeMode;
	
	boolean b3PointRange;
	boolean bPrepare3PointRange;
	boolean bPrepare2PointRange;
	
	int intGameType;
	int intTimer;
	int intTimerBonus;
	int intScore;
	boolean bBuzzerShot;
	float dCurrentBallSizeFactor;
	int intHighScore;
	
	
	
	StringBuffer strHighScoreAndName;

    public Handler handlerTrophy;
	
	DatabaseMgr dbMgr;
	MainView _mainView;
	
	EditText editSave;
	
	LoopTask loopTask;
	String strPlayer;
	
	int intAxisMaxZ;
	
	StringBuffer strTrophyScore[];
	StringBuffer strTrophyName[];


    private void gameTimer(){
        boolean bCoinAdded = false;

        if (bPracticeMode)
            return;
        if (intTimer <= 0){
            if (bBuzzerShot){
                if (!IsBuzzerShot())
                    gameOver();
            }

            return;
        }

        if(loopTask.getMessage()== 1)
            return;

        intTimer-=33;

        //One-time 10 second bonus once the score passes the threshold
        if(intGameType==2){
            if(intScore>50){
                if(intTimerBonus==0) {

                    intTimer+=10000;
                    intTimerBonus+=10000;
                    loopTask.showMessage(6,2000);

                    bCoinAdded=true;

                }

            }
        }else if(intScore>30){
            if(intTimerBonus==0) {

                intTimer+=10000;
                intTimerBonus+=10000;
                loopTask.showMessage(6,2000);

                bCoinAdded=true;

            }
        }

        if(bCoinAdded){
            playSound(R.raw.sound_buzzer);
        }

        //Moving backboard: bounce between the horizontal limits
        if(intGameType==3){

            intBackboard3ptAdjX=0;
            int intRefA=spriteHousing.findItemBySetnameAlive("backboard");

            if(b3PointRange){
                intBackboard3ptAdjX=convertToScreenScale(6);
            }

            if(spriteHousing.getXposAdj(intRefA)>(MOVING_MAX_ADJ_X-intBackboard3ptAdjX))
                intBackboardAdjX=convertToScreenScale(-1);
            else if(spriteHousing.getXposAdj(intRefA)<(-MOVING_MAX_ADJ_X+intBackboard3ptAdjX))
                intBackboardAdjX=convertToScreenScale(1);

            spriteHoop.setXposAdj(0,spriteHoop.getXposAdj(0)+intBackboardAdjX);
            spriteHoop.adjustXposAdjBy(0,intBackboardAdjX);
            spriteHousing.adjustXposAdjBy(intRefA,intBackboardAdjX);

            spriteHoop.setXposAdj(1,spriteHoop.getXposAdj(1)+intBackboardAdjX);
            spriteHoop.adjustXposAdjBy(1,intBackboardAdjX);


        }

        if(intTimer<=0){
            if(IsBuzzerShot())
                playSound(R.raw.sound_buzzer);
            else{
                gameOver();

            }
        }else if(intGameType!=2){
            if(intTimer<12000){
                setPointRange(3);

            }
        }else{
            if(intTimer<10000)  setPointRange(2);
            else if(intTimer<20000)     setPointRange(3);
            else if(intTimer<35000)     setPointRange(2);
            else if(intTimer<45000)     setPointRange(3);
        }
    }
	
	private void setBackboardScaling(){
		final float fScale =  1.0f - (1.0f-BACKWALL_3PT_SCALE)/14 * intCurrentBackImage  ;
		
		spriteBackwallGL.setScaleDrawItem(0, fScale);
		
		int intRef=spriteHousing.findItemBySetnameAlive("backboard");	
		
		spriteHousing.setScaleDrawItem(intRef, fScale);
		
		spriteHoop.setScaleDrawAll(fScale);
		
	}
	
	
	private void preparePointRange(int nPoints){
		if(nPoints == 3){
			//Step the backwall one image towards the 3 point range
			
			intCurrentBackImage++;
			
			if(intCurrentBackImage > 14){
				//Set total backboard completion
				
				spriteBackwallGL.setYpos(0, BACKWALL_3PT_Y);
				
				b3PointRange = true;
				bPrepare3PointRange = false;
				
				intAxisMaxZ=28;
				
				//Scale to the final 3 point size
				setBackboardScaling();
				
				setBackwallPosition();
				
			}else{
				
				if(intCurrentBackImage != 0){
					spriteBackwallGL.setYpos(0, spriteBackwallGL.getYpos(0)+BACKWALL_ADJ_Y);
				}
				setBackboardScaling();
				
				setBackwallPosition();
				
			}
		}else{
			
			intCurrentBackImage--;
			
			if(intCurrentBackImage < 0){
				//Set total backboard completion
				
				spriteBackwallGL.setYpos(0, BACKWALL_2PT_Y);
				
				b3PointRange = false;				
				bPrepare2PointRange = false;
				
				dCurrentBallSizeFactor=0.54f;
				
				intAxisMaxZ=22;
				
				//Scale to the final 2 point size
				setBackboardScaling();
				
				setBackwallPosition();
				
			}else{
				
				if(intCurrentBackImage != 14){
					spriteBackwallGL.setYpos(0, spriteBackwallGL.getYpos(0)-BACKWALL_ADJ_Y);
				}
				
				setBackboardScaling();
				
				setBackwallPosition();
			}
		}
		
		
	}
	
	private int getTenthScore(){
		
		Cursor cursor = null;	
		if(intGameType == 1){
			cursor = dbMgr.fetchAllHighScores("classic");
		}else if(intGameType == 4){
			cursor = dbMgr.fetchAllHighScores("threept");
		}else if(intGameType == 2){
			cursor = dbMgr.fetchAllHighScores("random");
		}else{
			cursor = dbMgr.fetchAllHighScores("moving");
		}
		
		if (cursor != null) {
			cursor.moveToFirst();
			int nTopScore = 0;
			
			for(int nRow = 0 ; nRow < cursor.getCount() ; nRow++){	
				if(nRow > 9){
					nTopScore = this.getCursorIntValue(cursor, "score");
					return nTopScore;
				}
				if(!cursor.moveToNext()){
					return nTopScore;
				}
			}	
					
		}else{
			return 0;
		}
		return 0;
	}
	
	private long GetHighScore(){
		Cursor cursor = null;	
		if(intGameType == 1){
			cursor = dbMgr.fetchAllHighScores("classic");
		}else if(intGameType == 4){
			cursor = dbMgr.fetchAllHighScores("threept");
		}else if(intGameType == 2){
			cursor = dbMgr.fetchAllHighScores("random");
		}else{
			cursor = dbMgr.fetchAllHighScores("moving");
		}
		
		if (cursor == null) return 0;
		
		if (!cursor.moveToFirst()) return 0;	
		
		final long nTopScore = this.getCursorIntValue(cursor, "score"); 	
		
		
		
		return nTopScore;
	}
	
	public void processCalculations(){
		

		
		if(bPrepare2PointRange){
			if(b3PointRange)	preparePointRange(2);
		}else if(bPrepare3PointRange){
        	if(!b3PointRange)	preparePointRange(3);
		}
		
		if(loopTask.getMessageCounter()<=0){
			if(loopTask.getMessage()==1){
				loopTask.showMessage(2,2000);
            	playSound(R.raw.sound_go);
			}else if(loopTask.getMessage()==3){

				//Game over: show the high score dialog or the plain score dialog
				if(intScore>GetHighScore()){
					loopTask.showMessage(7,1000);
					_mainView._activity.sendHandlerEmptyMessage(321);
				}else{
					loopTask.showMessage(7,1000);
					_mainView._activity.sendHandlerEmptyMessage(22);
				}
			}
		}


        if( loopTask.getMessage()!= 3 &&
                loopTask.getMessage()!= 7 &&
                bGameSarted){

		  if (spriteHoop.getYposAdj(0) > 0) {
            spriteHoop.setYposAdj(0, (int) spriteHoop.getYposAdj(0) - 1);
					
			if(intGameType!=3){
				if(spriteHoop.getXposAdj(0)>0){
					spriteHoop.setXposAdj(0, spriteHoop.getXposAdj(0) - 1);
				}else if(spriteHoop.getXposAdj(0)<0){
					spriteHoop.setXposAdj(0, spriteHoop.getXposAdj(0) + 1);
				}
			}
          }


          int intRef=spriteHousing.findItemBySetnameAlive("backboard");
          if (spriteHousing.getYposAdj(intRef)> 0) {
            spriteHousing.setYposAdj(intRef, spriteHousing.getYposAdj(intRef) - 1);
			
			if(intGameType!=3){
				if(spriteHousing.getXposAdj(intRef)>0){
					spriteHousing.setXposAdj(intRef, spriteHousing.getXposAdj(intRef) - 1);
				}else if(spriteHousing.getXposAdj(intRef)<0){
					spriteHousing.setXposAdj(intRef, spriteHousing.getXposAdj(intRef) + 1);
				}
			}
          }		  
			  
          ballPosition(spriteBallAniSprite,0);
		  
		  ballPosition(spriteBallAniSprite,1);
		  ballPosition(spriteBallAniSprite,2);
		  ballPosition(spriteBallAniSprite,3);
		  
		  checkForScore(spriteBallAniSprite,0);
		  
		  checkForScore(spriteBallAniSprite, 1);
		  checkForScore(spriteBallAniSprite, 2);
		  checkForScore(spriteBallAniSprite, 3);

          gameTimer();
		  
        spriteHoop.tickHitCounter(1,1);          
		  
		  
        }
		
		
		
		loopTask.run();
		
		
	}
	
	public void httpConnect(final Handler handler, final int intMiliSeconds, final int nType)
	{
		new Thread() {
			private boolean responded = true;
	        @Override
	        public void run() {
	        
	            switch (nType){
					case -1:
		        		if(httpSubmitTrophyScore(intMiliSeconds,true)){
							handler.sendEmptyMessage(1);
		        		}else{
        					handler.sendEmptyMessage(-1);
		        		}
		            	
			    		break;
					case 2:
		        		if(httpSubmitTrophyScore(intMiliSeconds,false)){
							handler.sendEmptyMessage(1);
		        		}else{
	    					handler.sendEmptyMessage(-1);
		        		}
		            	
			    		break;
				default:
        				String strC24Responce = httpRequestTrophyScore(intMiliSeconds);
        				Log.d("MiniShotLib", "httpConnect: " + strC24Responce);
        				Message msg = new Message();
        				msg.getData().putString("top3", strC24Responce);
        				handler.sendMessage(msg);
		    			break;
	            }
			}
		}.start();
	}
	
	public String readFullyAsString(InputStream inputStream, String encoding)
	        throws IOException {
	    return readFully(inputStream).toString(encoding);
	}

	private ByteArrayOutputStream readFully(InputStream inputStream)
	        throws IOException {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    byte[] buffer = new byte[1024];
	    int length = 0;
	    while ((length = inputStream.read(buffer)) != -1) {
	        baos.write(buffer, 0, length);
	    }
	    return baos;
	}
	
	private String httpRequestTrophyScoreNewTest(int intMiliSeconds) {
		changeTrophyText = 1;
		URL url;
		    HttpURLConnection urlConnection = null;
		    String result = "";

		    try {
		        url = new URL("http://scores.example/highscores/android/minishot/scores_c24v2.php");
		        urlConnection = (HttpURLConnection) url.openConnection();
		        int responseCode = urlConnection.getResponseCode();
		        if(responseCode == HttpURLConnection.HTTP_OK){
		        	
		        	BufferedReader in =new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
		        	
		        	String line;
		           
		            while ((line=in.readLine())!=null) {
		            	Log.i("data",line);
		            	result+=line;
		            }
		            
		        }
		        else {
		            throw new IOException("Invalid response from server: " + responseCode);
		        }
		    }catch (Exception e) {
        		e.printStackTrace();
        		result = e.getMessage();
        		Log.d("MainProcess", result);
		    }
		    finally {
		        if (urlConnection != null) urlConnection.disconnect();
		    }
		    
		    return result;
		}
	
	private String httpRequestTrophyScore(int intMiliSeconds) {
		changeTrophyText = 1;
		
        String result = "";
        
			try {
				
				String strReq = "http://scores.example/highscores/android/minishot/scores_c24v2.php";
				
				URL url = new URL(strReq);
				HttpURLConnection con = (HttpURLConnection)url.openConnection();
				con.setRequestMethod("GET");
				con.setReadTimeout(intMiliSeconds);
				con.setConnectTimeout(intMiliSeconds);
				con.setDoInput(true);
				con.setDoOutput(true);
				
				if(con.getResponseCode()==HttpURLConnection.HTTP_OK){
					result = readFullyAsString(con.getInputStream(), "UTF-8");
				}
			} catch (Exception e) {
				return result;
			}
			
			return result;
	}

	private String httpRequestTrophyScoreOld_10_22_2019(int intMiliSeconds) {
		
		return "";
	}
	
	private String httpRequestTrophyScoreOld(int intMiliSeconds) {
		
		return "";
	}
	
	private boolean httpSubmitTrophyScore(int intMiliSeconds, boolean b_sub_dbg){
		
		String strFullPlayer = strPlayer;
		String nScore = String.valueOf(intScore);
		String strSec = KeyGen.generateEncryption(Integer.parseInt(nScore));
		
		if(strFullPlayer.isEmpty() == false){
			strFullPlayer =	Uri.encode(strFullPlayer);
		}else{
			strFullPlayer = strPlayer;
		}
		

		
		//Bypass submission with a placeholder entry
		if(b_sub_dbg == true){
			strFullPlayer = "None";
			nScore = "0";
			strSec = "subbypass";
		}
		
		
		String strSend = "http://scores.example/highscores/android/minishot/scores.php";
		strSend += "?action=trophy";
		strSend += "&name=" + strFullPlayer;
		strSend += "&score=" + nScore;
		strSend += "&sec=" + strSec;
		
		try {
			
			URL url = new URL(strSend);
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			con.setRequestMethod("GET");
			con.setReadTimeout(intMiliSeconds);
			con.setConnectTimeout(intMiliSeconds);
			con.setDoInput(true);
			con.setDoOutput(true);
			
			if(con.getResponseCode()==HttpURLConnection.HTTP_OK){
				Log.d("MainProcess", "httpSubmitTrophyScore: Request Succeeded");
				return true;
			}
		} catch (Exception e) {

		}
		
		Log.d("MainProcess", "httpSubmitTrophyScore: Request Failed");
		return false;
	}
	
	private boolean httpSubmitTrophyScoreOld(int intMiliSeconds){
		
		String strFullPlayer = strPlayer;
		String nScore = String.valueOf(intScore);
		
		strFullPlayer =	strFullPlayer.replaceAll(" ", "%20");
		
		String strSend = "http://scores.example/highscores/android/minishot/scores.php";
		strSend += "?action=trophy";
		strSend += "&name=" + strFullPlayer;
		strSend += "&score=" + nScore;
		strSend += "&sec=" + KeyGen.generateEncryption(Integer.parseInt(nScore));
		
		Log.d("MainProcess", "httpSubmitTrophyScore: Request Failed");
		return false;
	}
	
	private boolean httpSubmitTrophyScoreTest(int intMiliSeconds){

		Log.d("MainProcess", "httpSubmitTrophyScore: Pre Name = " + strPlayer);
		String strFullPlayer = strPlayer;
		String nScore = String.valueOf(intScore);
		
		strFullPlayer =	strFullPlayer.replaceAll(" ", "%20");
		
		Log.d("MainProcess", "httpSubmitTrophyScore: Post Name = " + strPlayer);
		
		String strSend = "?action=trophy";
		strSend += "&name=" + strFullPlayer;
		strSend += "&score=" + nScore;
		strSend += "&sec=" + KeyGen.generateEncryption(Integer.parseInt(nScore));
		Log.d("MainProcess", "httpSubmitTrophyScore: Request = " + strSend);
		
		strSend = "http://scores.example/highscores/android/minishot/scores.php" + strSend;
		Log.d("MainProcess", "httpSubmitTrophyScore: Request = " + strSend);
		
		Log.d("MainProcess", "httpSubmitTrophyScore: Request Failed");
		return false;
	}
	
	private void getTropyScoresC24(){
		for(int i=0;i<12;i++){
			strTrophyName[i].setLength(0);
			strTrophyScore[i].setLength(0);
			strTrophyScore[i].append("0");
			strTrophyName[i].append("No Data");
		}
        
        httpConnect(handlerTrophy,5000,0);
	}
	
	public boolean handleTropyScoresC24Message(Message msg){
        //get the return message

        String strC24Responce=msg.getData().getString("top3");        
        
        if(strC24Responce == null)return false;
        
        //process the message, split it up into score and name pairs
        String[] arrayOfStrings = strC24Responce.split("@@", 0);
        
        int nPairs = Math.min(arrayOfStrings.length/2, Math.min(strTrophyScore.length, strTrophyName.length));
        
        for(int i=0;i<nPairs;i++){	                    		 	
        	strTrophyScore[i].setLength(0);
        	strTrophyScore[i].append(arrayOfStrings[i*2]);
	   		
		   		strTrophyName[i].setLength(0);
		   		strTrophyName[i].append(arrayOfStrings[(i*2)+1]);
        }
		
		return true;
	}

    private void showTropyScoreSubmitDiaglog(){

    	//Handler activity Message to show score dialog
    	_mainView._activity.sendHandlerEmptyMessage(22);

    }
	
    private void saveHighScore(){

        strPlayer=editSave.getText().toString();

        if(strPlayer.trim().length()==0){
        	//Handler activity Message to show score dialog
        	_mainView._activity.sendHandlerEmptyMessage(22);
            return;
        }

        if(strPlayer.length()>25){
            strPlayer=strPlayer.substring(0,21)+"...";
        }

        if(intGameType==1)
            dbMgr.createEntry(strPlayer,intScore,"classic");
        else if(intGameType==4)
            dbMgr.createEntry(strPlayer,intScore,"threept");
        else if(intGameType==2)
            dbMgr.createEntry(strPlayer,intScore,"random");
        else
            dbMgr.createEntry(strPlayer,intScore,"moving");
            
        if(intScore==intHighScore){
            strHighScoreAndName.setLength(0);
        	strHighScoreAndName.append(String.valueOf(intHighScore)+" - "+strPlayer);
            
            displayCurrentHighScores();

        }
        
    	//Handler activity Message to show score dialog
    	_mainView._activity.sendHandlerEmptyMessage(22);
        
    }	    
	
}
