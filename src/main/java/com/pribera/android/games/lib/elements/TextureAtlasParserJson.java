/*
 * parseJson reads atlas text by handing defaultAtlasID, jsonID as the raw text resource and
 * bmpScaleVal to TextureAtlasParser.populateSpritePartsTextureData. parseSetName strips a numbered
 * suffix or an extension, and GetAttribValue reads integer attributes.
 */
package com.pribera.android.games.lib.elements;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TextureAtlasParserJson {
	
    private static final String ns = null;
    
    private static String parseSetName(String imageName) {
    	String setName = "";
    	
    	// "walk_03.png" gives "walk". "a_b.png" fails the digit check, so it falls back to the
    	// extension and gives "a_b". A name with neither gives "".
    	int splitIdx = imageName.lastIndexOf("_");
        if (splitIdx != -1) { 
	        try {
	        	Integer.valueOf(imageName.substring(splitIdx+1,splitIdx+2)); // Checks that a digit follows the underscore
	        	setName = imageName.substring(0,splitIdx);
	        	return setName;
	        } catch (NumberFormatException ignored) {
	        }
        }
        
        splitIdx = imageName.lastIndexOf(".");
        if (splitIdx != -1) { 
        	setName = imageName.substring(0, splitIdx);
        }
        
        return setName;
    }
    
    /**
     * A missing or empty attribute gives 0; a non-numeric value throws NumberFormatException.
     */
    public static int GetAttribValue(XmlPullParser parser, String tag) {
    	String tmp= parser.getAttributeValue(null, tag);
    	int returnVal = 0;
    	
        if(tmp == null)
        	return 0;
       
        if(tmp.length() == 0)
        	return 0;
        
        returnVal = Integer.valueOf(tmp);
        
    	return returnVal;
    }
    
    public static ArrayList<SpriteAnimatedSkeletal.SpritePartsTextureData> parseJson(Context context, int defaultAtlasID, int jsonID, int imageAtlasID, float bmpScaleVal, int prevAtlasFrame) throws XmlPullParserException, IOException {
    	return TextureAtlasParser.populateSpritePartsTextureData(context, defaultAtlasID, jsonID, bmpScaleVal); 
    }
    
}
