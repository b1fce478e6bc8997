/*
 * Parses a line-based texture atlas text from a raw resource into lists of region records: a page
 * header line with its key-value lines, then one name line per region followed by its own
 * key-value lines. The public entry points open the resource, wrap it in a BufferedReader, hand it
 * to a private parse loop and close the stream. TextureAtlasData builds SpritePartsTextureData and
 * can pick up to two pages by matching header names against resource entry names.
 * TextureAtlasImage builds TextureAtlas records with a set name and frame, then sorts them by
 * frame. Both loops call readTuple, which leaves its values in the static tuple array for the
 * caller to read at once.
 */
package com.pribera.android.games.lib.elements;

import android.content.Context;
import android.util.Log;

import com.pribera.android.games.lib.elements.SpriteAnimatedSkeletal.SpritePartsTextureData;
import com.pribera.android.games.lib.elements.TextureAtlasParserXml.TextureAtlas;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EmptyStackException;

import org.xmlpull.v1.XmlPullParserException;

public class TextureAtlasParser {
	
    private static final String ns = null;
    /**
     * Scratch buffer filled by readTuple. Slots at or above the count it returns keep values from
     * earlier calls, so callers read only the counted slots, right after the call.
     */
    static final String tuple[] = new String[4];
	
    /**
     * Parses with the common id alone, so every accepted region gets atlasCommonID. Returns null
     * when parsing fails before the first page header is fully read.
     */
    public static ArrayList<SpritePartsTextureData> populateSpritePartsTextureData(Context context, int atlasCommonID, int atlasTXTRawID, float bmpScaleVal) throws XmlPullParserException, IOException {
    	
        InputStream tmpstream = context.getResources().openRawResource(atlasTXTRawID);
        BufferedReader reader = new BufferedReader(new InputStreamReader(tmpstream));
        ArrayList<SpritePartsTextureData> SpritePartsTextData = null;
        
        if(tmpstream != null) {
        	Log.d("CT Check", "readAtlasFile: Reader calling TextureAtlasData");
        	try {
        		SpritePartsTextData = TextureAtlasData(context, reader, atlasCommonID, false, bmpScaleVal);
        	} finally {
        		tmpstream.close();
        	}
        } else {
        	Log.d("CT Check", "readAtlasFile: Reader = Null");
        }

        return SpritePartsTextData;
    }
    
    public static ArrayList<SpritePartsTextureData> populateSpritePartsTextureData(Context context, int atlasCommonID, int atlasSkinID, int atlasTXTRawID, float bmpScaleVal) throws XmlPullParserException, IOException {
    	
        InputStream tmpstream = context.getResources().openRawResource(atlasTXTRawID);
        BufferedReader reader = new BufferedReader(new InputStreamReader(tmpstream));
        ArrayList<SpritePartsTextureData> SpritePartsTextData = null;
        
        if(tmpstream != null) {
        	Log.d("CT Check", "readAtlasFile: Reader calling TextureAtlasData");
        	try {
        		// With no common id, the skin id is dropped and the single-id path runs, so
        		// regions get id 0.
        		if(atlasCommonID != 0) {
        			SpritePartsTextData = TextureAtlasData(context, reader, atlasCommonID, atlasSkinID, false, bmpScaleVal);
        		} else {
        			SpritePartsTextData = TextureAtlasData(context, reader, atlasCommonID, false, bmpScaleVal);
        		}
        	} finally {
        		tmpstream.close();
        	}
        } else {
        	Log.d("CT Check", "readAtlasFile: Reader = Null");
        }

        return SpritePartsTextData;
    }

    /**
     * prevAtlasFrame feeds every region's setNumber: for example, 3 gives 4 to all regions read by
     * this call.
     */
    public static ArrayList<TextureAtlas> populateTextureAtlas(Context context, int atlasImageID, int atlasTXTRawID, float bmpScaleVal, int prevAtlasFrame) throws XmlPullParserException, IOException {
    	
        InputStream tmpstream = context.getResources().openRawResource(atlasTXTRawID);
        BufferedReader reader = new BufferedReader(new InputStreamReader(tmpstream));
        ArrayList<TextureAtlas> SpritePartsTextData = null;
        
        if(tmpstream != null) {
        	Log.d("CT Check", "readAtlasFile: Reader calling TextureAtlasData");
            SpritePartsTextData = TextureAtlasImage(reader, atlasImageID, false, bmpScaleVal, prevAtlasFrame);
            tmpstream.close();
        } else {
        	Log.d("CT Check", "readAtlasFile: Reader = Null");
        }

        return SpritePartsTextData;
    }


    /** Returns the value of the ":" entry. */
    static String readValue (BufferedReader reader) throws IOException {
	   // At end of stream line is null and indexOf throws NullPointerException; the parse loops
	   // catch this the same way as the EmptyStackException below. Example: "rotate: false"
	   // returns "false".
	   String line = reader.readLine();
	   int colon;
	   
	   colon = line.indexOf(':');
	   
	   if (colon == -1) {
		   throw new EmptyStackException();
	   }
	   
	   return line.substring(colon + 1).trim();
    }
    
    /**
     * Parses with no skin id; page selection then never compares header names.
     */
    private static ArrayList<SpritePartsTextureData> TextureAtlasData(Context context, BufferedReader reader, int ResId, boolean section, float bmpScaleVal) {
    	return TextureAtlasData(context, reader, ResId, 0, section, bmpScaleVal);
    }

    /**
     * Reads pages and regions until end of stream, or until a blank line after two accepted pages.
     * getResId and thisresname describe the current page and are cleared by each blank line.
     * ResIdCounter counts accepted page headers and is stored in each region as atlasResIdCnt.
     */
    private static ArrayList<SpritePartsTextureData> TextureAtlasData(Context context, BufferedReader reader, int ResIdCommon, int ResIdSkin, boolean section, float bmpScaleVal) {
       int x = 0, y = 0;
       boolean Rotate = false;
       int winWidth = 0, winHight = 0;

       int winOrigWidth = 0, winOrigHight = 0;
       ArrayList<SpritePartsTextureData> spriteList = null;
       String line, repeat;
       String ResNameCommon, ResNameSkin;
       char xy = 0;
       int getResId = 0, ResIdCounter = 0;
       String thisresname = "";

       Log.d("CT Check", "TextureAtlasData: 1");
       
       Log.d("CT Check", "TextureAtlasData: 2");
       // A common id of 0 is no resource; without a skin its name is never compared.
       ResNameCommon = ResIdCommon != 0 ? context.getResources().getResourceEntryName(ResIdCommon) : "n/a";
       Log.d("CT Check", "TextureAtlasData - atlasCommonFileName: " + ResNameCommon);
       if(ResIdSkin != 0)  {
    	  ResNameSkin = context.getResources().getResourceEntryName(ResIdSkin);
    	  Log.d("CT Check", "TextureAtlasData - atlasSkinFileName: " + ResNameSkin);
       } else {
    	  ResNameSkin = "n/a";
       }

       try {
    	   
		   while(true) {
			  line = reader.readLine();
			  
			  if (line == null) {
				 Log.d("CT Check", "TextureAtlasData: line = Null");
				 break;
			  }
			  
			  // A blank line ends a page, so regions read after it, without a new accepted header,
			  // get an empty atlasName and id 0.
			  if (line.trim().length() == 0) {
				 thisresname = "";
				 getResId = 0;
				 
				 if(ResIdCounter >= 2) {
					Log.d("CT Check", "TextureAtlasData: 2 ResId Found and Processed ");
					break;
				 }
				 continue;
			  }
			  
			  // Without a skin atlas, every line after the first page header is read as a region
			  if (spriteList == null || (getResId == 0 && ResIdSkin != 0)) {
				  if(thisresname.isEmpty()) {
					  // Drops the last four characters of the header, so "hero.png" becomes
					  // "hero", which is compared with the resource entry names. A header shorter
					  // than four characters throws, and the catch below ends parsing.
					  thisresname = line.substring(0, line.length() - 4);
					  
					  if(ResIdSkin != 0) {
						  // An unmatched header is cleared. Each following line of that page is
						  // then tried as a header in turn and skipped the same way, until a
						  // matching header appears.
						  if(thisresname.compareTo(ResNameCommon) != 0 && thisresname.compareTo(ResNameSkin) != 0) {
							  thisresname = "";
							  continue;
						  } else if(thisresname.compareTo(ResNameCommon) == 0) {
							  getResId = ResIdCommon;
							  Log.d("CT Check", "TextureAtlasData - atlasImgFileName: " + thisresname);
						  } else {
							  getResId = ResIdSkin;
							  Log.d("CT Check", "TextureAtlasData - atlasImgFileName: " + thisresname);
						  }
					  } else
						  getResId = ResIdCommon;							  
					  
					  ResIdCounter++;
				  }
				   
			      // A two-value first tuple is the page size (e.g. "size: 1024,512"), and the
			      // format line after it is skipped. Without a size line, the first tuple read is
			      // the format line itself. The next call then passes over the filter line.
			      if (readTuple(reader) == 2) {
			    	winOrigWidth = Integer.parseInt(tuple[0]);
			    	winOrigHight = Integer.parseInt(tuple[1]);
			    	readTuple(reader);
			      }
			      
			      readTuple(reader);
			      
			      // xy keeps only the first letter of a repeat value of x, y or xy; any other
			      // value leaves it unchanged.
			      repeat = readValue(reader);
			      if (repeat.equals("x") || repeat.equals("y") || repeat.equals("xy")) 
			    	  xy = repeat.charAt(0);
			      
			      // Creating the list only here means a file that fails inside its first header
			      // returns null, not an empty list.
			      if(spriteList == null)
			    	spriteList = new ArrayList<SpritePartsTextureData>();
			      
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

			  texturedata.atlasName = thisresname;  //just the filename without extension
			  texturedata.atlasResId = getResId;
			  texturedata.atlasResIdCnt = ResIdCounter;
			  // Screen-space values are scaled. Width and height are truncated to int: width 101
			  // at scale 0.5 gives 50.
			  texturedata.spriteXpos = x * bmpScaleVal;
			  texturedata.spriteYpos = y * bmpScaleVal;
			  texturedata.spriteWidth = (int) (winWidth * bmpScaleVal);
			  texturedata.spriteHeight = (int) (winHight * bmpScaleVal);
			  
			  // Unscaled pixel rectangle inside the atlas bitmap, kept for texture coordinates.
			  texturedata.spriteAtlasXpos = x;
			  texturedata.spriteAtlasYpos = y;
			  texturedata.spriteAtlasWidth = winWidth;
			  texturedata.spriteAtlasHeight = winHight;

			  texturedata.partName = line;
			  texturedata.partNameHash = line.hashCode();
			  texturedata.imageName = line;
			  texturedata.isRotated90 = Rotate;
			  
			  // After W,H comes either a four-value split line, then an optional four-value pad
			  // line, or the two-value orig line directly. Each four-value read moves on one line,
			  // so tuple always ends holding orig. Example: "split: 1,1,1,1" then "orig: 64,64"
			  // makes the second call return 2 with tuple holding 64,64.
			  if (readTuple(reader) == 4) { // split is optional
				  if(readTuple(reader) == 4) {
					  readTuple(reader); // pad values were included
				  }
			  }

			  texturedata.origPreAtlasWidth = Integer.parseInt(tuple[0]);
			  texturedata.origPreAtlasHeight = Integer.parseInt(tuple[1]);

			  // Offset line, then the index line, whose integer (e.g. -1) becomes setNumber.
			  readTuple(reader);
			  texturedata.origPreAtlasXpos = Integer.parseInt(tuple[0]);
			  texturedata.origPreAtlasYpos = Integer.parseInt(tuple[1]);
			  texturedata.setNumber = Integer.parseInt(readValue(reader));
			  
			  Log.d("CT Check", "TextureAtlasData - Sprite & currentTexID: " + texturedata.imageName + " - " + String.valueOf(getResId));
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
    
    /**
     * section is never reset, so only the first non-blank line is read as a page header, and
     * pageName and ResId apply to every region. Regions are read as name, rotate, xy, size,
     * optional split and pad, orig, offset and a skipped index line.
     */
    private static ArrayList<TextureAtlas> TextureAtlasImage(BufferedReader reader, int ResId, boolean section, float bmpScaleVal, int prevFrameNum) {
        int x = 0, y = 0;
        boolean Rotate = false;
        int winWidth = 0, winHight = 0;

        int winOrigWidth = 0, winOrigHight = 0;
        ArrayList<TextureAtlas> spriteList = null;
        String line, Name;
        String pageName = "";
        char xy = 0;

        Log.d("CT Check", "TextureAtlasData: 1");

        try {

     	   Log.d("CT Check", "TextureAtlasData: 2" + "StartCnt = " + String.valueOf(prevFrameNum));
     	   
 		   while(true) {
 			  line = reader.readLine();
 			  
 			  if (line == null) {
 				 Log.d("CT Check", "TextureAtlasData: line = Null");
 				 
 				 if(spriteList != null) {
 					 if(spriteList.size() > 1) {
 						 // Orders by frame ascending. Collections.sort is stable, so regions with
 						 // equal frames keep their file order.
 						 Collections.sort(spriteList, new MapComparator());
 						 
 						 for(int i = 0; i < spriteList.size(); i++)
 							 Log.d("CT Check", "Atlas File Sorted: SetNum, SetName, Frame: " + String.valueOf(spriteList.get(i).setNumber) + ", " + spriteList.get(i).setName + 
 									 ", " + String.valueOf(spriteList.get(i).frame)); 
 					 }
 				 }
 				 break;
 			  }
 			  
 			  if (line.trim().length() == 0) {
 				 continue;
 			  }
 			  
 			  if (!section) {
 				   
 			      if (readTuple(reader) == 2) {
 			    	winOrigWidth = Integer.parseInt(tuple[0]);
 			    	winOrigHight = Integer.parseInt(tuple[1]);
 			    	readTuple(reader);
 			      }
 			      
 			      Name = tuple[0];
 			     
 			      readTuple(reader);
 			      Name = tuple[0];
 			      Name = tuple[1];
 			      
 			      // Name ends holding the repeat value; the tuple reads before it only move past
 			      // the size, format and filter lines.
 			      Name = readValue(reader);
 			      if (Name.equals("x") || Name.equals("y") || Name.equals("xy")) 
 			    	  xy = Name.charAt(0);
 			      
 			      Log.d("CT Check", "TextureAtlasData - atlasImgFileName: " + line);
 			      
 			      if(spriteList == null)
 			    	spriteList = new ArrayList<TextureAtlas>();
 			      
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

 			  TextureAtlas texturedata = new TextureAtlas();

 			  texturedata.atlasName = pageName;
 			  texturedata.atlasResId = ResId;
 			  texturedata.spriteXpos = x * bmpScaleVal;
 			  texturedata.spriteYpos = y * bmpScaleVal;
 			  texturedata.spriteWidth = (int) (winWidth * bmpScaleVal);
 			  texturedata.spriteHeight = (int) (winHight * bmpScaleVal);
 			  
 			  texturedata.spriteAtlasXpos = x;
 			  texturedata.spriteAtlasYpos = y;
 			  texturedata.spriteAtlasWidth = winWidth;
 			  texturedata.spriteAtlasHeight = winHight;

 			  texturedata.imageName = line;
 			  texturedata.isRotated90 = Rotate;
 			  
 			  if (readTuple(reader) == 4) { // split is optional
 				  if(readTuple(reader) == 4) {
 					  readTuple(reader); // pad values were included
 				  }
 			  }

 			  texturedata.origWidth = Integer.parseInt(tuple[0]);
 			  texturedata.origHeight = Integer.parseInt(tuple[1]);

 			  readTuple(reader);
 			  texturedata.origXpos = Integer.parseInt(tuple[0]);
 			  texturedata.origYpos = Integer.parseInt(tuple[1]);
 			  texturedata.setNumber = prevFrameNum + 1;
 			  
 			  texturedata.setName = TextureAtlasParserXml.parseSetName(texturedata.imageName);
 			  // Frame is the number after the last underscore of the region name, or 0 if there is
 			  // none.
 			  texturedata.frame = TextureAtlasParser.parseFrameNum(texturedata.imageName);

 			  Log.d("CT Check", "Atlas File: SetNum, SetName, Frame: " + String.valueOf(texturedata.setNumber) + ", " + texturedata.setName + 
 					  ", " + String.valueOf(texturedata.frame));
 			  
 			  Log.d("CT Check", "Atlas File: Name, Rotate, X, Y, W, H: " + texturedata.imageName + ", " + String.valueOf(texturedata.isRotated90) + ", " +
 					  String.valueOf(texturedata.spriteXpos) + ", " + String.valueOf(texturedata.spriteYpos) + ", " +
 					  String.valueOf(texturedata.spriteWidth) + ", " + String.valueOf(texturedata.spriteHeight));
 			  spriteList.add(texturedata);
 			  
 			  // Consumes the index line. Here setNumber comes from prevFrameNum, not from the
 			  // file.
 			  readValue(reader);
 		   }
 		   
        } catch (Exception ex) {
     	   Log.d("CT Check", "TextureAtlasData: Exception: " + ex);
     	   Log.d("CT Check", "TextureAtlasData: Exception: " + ex.getMessage());
        }
        
        return spriteList;
     }
    
    /**
     * Examples: "run_12" gives 12, while "idle", "run_" and "run_a" each give 0. Text after the
     * underscore that is not a whole integer throws NumberFormatException, which is swallowed,
     * leaving 0.
     */
    public static int parseFrameNum(String imageName) {
    	int frameUnderscore = 0, frame = 0;
    	
		imageName = imageName.trim();
		frameUnderscore = imageName.lastIndexOf("_");
		
		Log.d("CT Check", "ParseNum: Imagename: " + imageName);
		Log.d("CT Check", "ParseNum: ( _ ) Idx: " + String.valueOf(frameUnderscore));
		
		if (frameUnderscore != -1) {
		    try {
		    	Log.d("CT Check", "ParseNum: sub(Num): " + imageName.substring(frameUnderscore+1));
		        frame = Integer.valueOf(imageName.substring(frameUnderscore+1));
		    } catch (NumberFormatException ignored) {
		    }
		}
		
		return frame;
    }

    /** Returns the number of tuple values (1 to 4). */
    static int readTuple(BufferedReader reader) throws IOException {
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
    
    
    /**
     * Sorts by frame ascending. Integer.compareTo cannot overflow, as subtracting frames could.
     */
    public static class MapComparator implements Comparator<TextureAtlas> {
        @Override
        public int compare(TextureAtlas t1, TextureAtlas t2) {
            return Integer.valueOf(t1.frame).compareTo(t2.frame);
        }
    } 
}
