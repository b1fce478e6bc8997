/*
 * Parses a line-based texture atlas text from a raw resource into SpritePartsTextureData records,
 * one per region. readAtlasFile opens the resource and passes a BufferedReader to
 * TextureAtlasData, which reads the first non-blank line as the page header and every later name
 * line as a region. readValue and readTuple split "key: value" lines, and readTuple leaves its
 * values in the static tuple array for the caller to read at once. Parse errors are logged inside
 * the loop, and the regions read so far are returned.
 */
package com.pribera.android.games.lib.elements;

import android.content.Context;
import android.util.Log;

import com.pribera.android.games.lib.elements.SpriteAnimatedSkeletal.SpritePartsTextureData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.EmptyStackException;

public class TextureAtlasParserAsset {
	
    private static final String ns = null;
    /**
     * Holds the values of the latest readTuple call. Slots at or above its returned count keep
     * older values.
     */
    static final String tuple[] = new String[4];
	
    /**
     * Every region gets Textid as atlasResId. Returns null when parsing fails before the page
     * header is fully read.
     */
    public static ArrayList<SpritePartsTextureData> readAtlasFile(Context context, int Textid, int TXTrawid, float bmpScaleVal) throws IOException {
    	
        InputStream tmpstream = context.getResources().openRawResource(TXTrawid);
        BufferedReader reader = new BufferedReader(new InputStreamReader(tmpstream));
        ArrayList<SpritePartsTextureData> SpritePartsTextData = null;
        
        if(tmpstream != null) {
        	Log.d("CT Check", "readAtlasFile: Reader calling TextureAtlasData");
            SpritePartsTextData = TextureAtlasData(reader, Textid, false, bmpScaleVal);
            tmpstream.close();
        } else {
        	Log.d("CT Check", "readAtlasFile: Reader = Null");
        }
        
        
        return SpritePartsTextData;
    }

    /** Returns the value of the ":" entry. */
    static String readValue (BufferedReader reader) throws IOException {
	   // A null line at end of stream makes indexOf throw NullPointerException, which the parse
	   // loop catches.
	   String line = reader.readLine();
	   int colon;
	   
	   colon = line.indexOf(':');
	   
	   if (colon == -1) {
		   throw new EmptyStackException();
	   }
	   
	   return line.substring(colon + 1).trim();
    }
    
    /**
     * section is never reset, so pageName and ResId from the first header apply to every region
     * that follows.
     */
    private static ArrayList<SpritePartsTextureData> TextureAtlasData(BufferedReader reader, int ResId, boolean section, float bmpScaleVal) {
        int x = 0, y = 0;
        boolean Rotate = false;
        int winWidth = 0, winHight = 0;

        int winOrigWidth = 0, winOrigHight = 0;
        ArrayList<SpritePartsTextureData> spriteList = null;
        String line, Name;
        String pageName = "";
        char xy = 0;

        Log.d("CT Check", "TextureAtlasData: 1");

        try {

     	   Log.d("CT Check", "TextureAtlasData: 2");
     	   
 		   while(true) {
 			  line = reader.readLine();
 			  
 			  if (line == null) {
 				 Log.d("CT Check", "TextureAtlasData: line = Null");
 				 break;
 			  }
 			  
 			  if (line.trim().length() == 0) {
 				 continue;
 			  }
 			  
 			  if (!section) {
 				   
 			      // A two-value first tuple is the page size, and the format line after it is then
 			      // skipped; the next read passes over the filter line.
 			      if (readTuple(reader) == 2) {
 			    	winOrigWidth = Integer.parseInt(tuple[0]);
 			    	winOrigHight = Integer.parseInt(tuple[1]);
 			    	readTuple(reader);
 			      }
 			      
 			      Name = tuple[0];
 			     
 			      readTuple(reader);
 			      Name = tuple[0];
 			      Name = tuple[1];
 			      
 			      Name = readValue(reader);
 			      if (Name.equals("x") || Name.equals("y") || Name.equals("xy")) 
 			    	  xy = Name.charAt(0);
 			      
 			      if(spriteList == null)
 			    	spriteList = new ArrayList<SpritePartsTextureData>();
 			      
 			      pageName = line;
 			      section = true;
 			      continue;
 			  }
 			  
 			  // Region attributes
 			  Rotate = Boolean.valueOf(readValue(reader)); // Whether region was packed with its width and height swapped.
 			  readTuple(reader); // X, Y values
 			  x = Integer.parseInt(tuple[0]);
 			  y = Integer.parseInt(tuple[1]);
 			  readTuple(reader); // W, H values
 			  winWidth = Integer.parseInt(tuple[0]);
 			  winHight = Integer.parseInt(tuple[1]);

 			  SpritePartsTextureData texturedata = new SpritePartsTextureData();

 			  texturedata.atlasName = pageName;
 			  texturedata.atlasResId = ResId;
 			  // Positions are scaled as floats, and sizes are truncated: width 101 at scale 0.5
 			  // gives 50.
 			  texturedata.spriteXpos = x * bmpScaleVal;
 			  texturedata.spriteYpos = y * bmpScaleVal;
 			  texturedata.spriteWidth = (int) (winWidth * bmpScaleVal);
 			  texturedata.spriteHeight = (int) (winHight * bmpScaleVal);
 			  
 			  texturedata.spriteAtlasXpos = x;
 			  texturedata.spriteAtlasYpos = y;
 			  texturedata.spriteAtlasWidth = winWidth;
 			  texturedata.spriteAtlasHeight = winHight;

 			  texturedata.partName = line;
 			  texturedata.imageName = line;
 			  texturedata.isRotated90 = Rotate;
 			  
 			  // Either split and optional pad lines, each four values, come before orig, or orig
 			  // comes directly, so tuple always ends holding orig's two values.
 			  if (readTuple(reader) == 4) { // split is optional
 				  if(readTuple(reader) == 4) {
 					  readTuple(reader); // pad values were included
 				  }
 			  }

 			  texturedata.origPreAtlasWidth = Integer.parseInt(tuple[0]);
 			  texturedata.origPreAtlasHeight = Integer.parseInt(tuple[1]);

 			  readTuple(reader);
 			  texturedata.origPreAtlasXpos = Integer.parseInt(tuple[0]);
 			  texturedata.origPreAtlasYpos = Integer.parseInt(tuple[1]);
 			  // The index line's integer becomes setNumber.
 			  texturedata.setNumber = Integer.parseInt(readValue(reader));
 			  
 			  Log.d("CT Check", "Atlas File: Name, Rotate, X, Y, W, H: " + texturedata.imageName + ", " + String.valueOf(texturedata.isRotated90) + ", " +
 					  String.valueOf(texturedata.spriteXpos) + ", " + String.valueOf(texturedata.spriteYpos) + ", " +
 					  String.valueOf(texturedata.spriteWidth) + ", " + String.valueOf(texturedata.spriteHeight));
 			  spriteList.add(texturedata);
 		   }
 		   
        } catch (Exception ex) {
     	   Log.d("CT Check", "TextureAtlasData: Exception: " + ex);
     	   Log.d("CT Check", "TextureAtlasData: Exception: " + ex.getMessage());
        }

        return spriteList;
     }
    
    /** Returns the number of tuple values (1 to 4). */
    static int readTuple(BufferedReader reader) throws IOException {
	   // Parts after the first colon are split on up to three commas: "orig: 64, 32" gives "64",
	   // "32" and returns 2.
	   String line = reader.readLine();
	   int colon = line.indexOf(':');
	   int i, lastMatch;
	   
	   if (colon == -1) {
		   Log.d("CT Check", "readTuple: Exception (:) = -1");
		   throw new EmptyStackException();
	   }

	   lastMatch = colon + 1;
	   
	   for (i = 0; i < 3; i++) {
		   int comma = line.indexOf(',', lastMatch);
		   if (comma == -1) 
			   break;
		   
		   tuple[i] = line.substring(lastMatch, comma).trim();
		   lastMatch = comma + 1;
		   
	   }
	   
	   tuple[i] = line.substring(lastMatch).trim();
	   
	   return i + 1;
    }
}
