/*
 * Reads a sprite atlas described in XML from a raw resource into a list of per-sprite records, and
 * groups consecutive sprites into numbered sets by the prefix of their names. parseXML steps an
 * XmlPullParser through the document. It uses GetAttribValue for integer attributes and
 * parseSetName for each sprite's set name. A record is built on a sprite start tag and is added to
 * the list only at the matching end tag.
 */
package com.pribera.android.games.lib.elements;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TextureAtlasParserXml
{
	// XML Sprite Set Settings
	private static final String ns = null;

	public static class TextureAtlas
	{
		public String	atlasName;
		public int		atlasResId;			// Resource Id for Texture Atlas
		public String	imageName;
		public float	spriteXpos;			// Size of sprite bitmap returned	
		public float	spriteYpos;
		public int		spriteWidth;
		public int		spriteHeight;
		public float	spriteAtlasXpos;	// sprite position from Atlas Text File
		public float	spriteAtlasYpos;
		public int		spriteAtlasWidth;
		public int		spriteAtlasHeight;
		public float	origXpos;			// Position to draw from	
		public float	origYpos;
		public int		origWidth;			// Size of bitmap to create in memory
		public int		origHeight;
		
		public int	frame;
		public int	setNumber;	
		public String setName;
		
		
		public boolean	isRotated90 = false;
	}
	
	public static class FramesInSet
	{
		public int		textureId;	// Android Texture Id
		public String	atlasAssetName = "";
		public String	setName;
		public int		setNumber;
		public int		atlasResId;
		public int		atlasWidth;		// Atlas Size		
		public int		atlasHeight;	
		
		public float	spriteXpos;		// Size of sprite bitmap returned	
		public float	spriteYpos;
		public int		spriteWidth;
		public int		spriteHeight;	
		public float	spriteAtlasXpos;	// sprite position from Atlas Text File
		public float	spriteAtlasYpos;
		public int		spriteAtlasWidth;
		public int		spriteAtlasHeight;
		public float	origXpos;			// Position to draw from in original		
		public float	origYpos;
		public int		origWidth;			// Size of bitmap to create in memory
		public int		origHeight;	
		public int		framesInSet;
		public float	importScale;
		public int		setsArrayStartPosition;		
	}
	
    public static String parseSetName(String sName)
    {
    	// Takes the prefix before the last underscore only if the character after it is a digit,
    	// for example "run_03.png" gives "run". Otherwise it cuts at the last period, so
    	// "ship.png" gives "ship" and "a_b.png" gives "a_b". With neither match it returns "".
    	int splitPos = sName.lastIndexOf("_");

    	if (splitPos != -1)
    	{
    		try {
    			// Only the first character after the underscore is tested, so "run_3x" also counts
    			// as a numbered frame.
    			Integer.valueOf(sName.substring(splitPos + 1, splitPos + 2));
    			       			
        		return sName.substring(0, splitPos);
    		}catch (NumberFormatException nfe)
    		{
    			// Check if there is a period after set name
    		}
    	}

    	splitPos = sName.lastIndexOf(".");
    	
    	if (splitPos != -1)
    		return sName.substring(0, splitPos);
    	    	
    	return "";
    }
    
	/**
	 * A missing or empty attribute reads as 0. A non-integer value such as "1.5" throws
	 * NumberFormatException from Integer.valueOf.
	 */
	public static int GetAttribValue(XmlPullParser parser, String element)
	{
    	String sVal = parser.getAttributeValue(null, element);
    	
    	if ( sVal == null) return 0;
    	if (sVal.length() == 0) return 0;

    	return Integer.valueOf(sVal);
	}
	
	/**
	 * importScale scales the sprite and original rectangles, while the spriteAtlas fields keep the
	 * raw pixel values. For example, x=10 with a scale of 0.5 gives spriteXpos 5 and
	 * spriteAtlasXpos 10. Set numbers are stored one above the setsArrayStartPosition counter.
	 */
	public static ArrayList<TextureAtlas> parseXML(Context context, int atlasResId, int xmlResid, float importScale, int setsArrayStartPosition) throws
			XmlPullParserException, IOException
	{

		int eventType;
		XmlPullParser parser;
		InputStream is = null;
		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			is = context.getResources().openRawResource(xmlResid);
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(is, null);

		}catch (XmlPullParserException e)
		{
			e.printStackTrace();
			// A setup failure closes the stream and returns null rather than a list.
			if (is != null) is.close();
			return null;
		}

		eventType = parser.getEventType();

		TextureAtlas atlas = null;
		ArrayList<TextureAtlas> atlasArray = null;
		String atlasName = "";

		int frame = 0;
		int setNumber = setsArrayStartPosition;
		
		while (eventType != XmlPullParser.END_DOCUMENT)
		{

			String name;
			switch (eventType)
			{

			case XmlPullParser.START_DOCUMENT:
            	// START_DOCUMENT is the first event, so the list exists before any sprite end tag
            	// needs it.
            	atlasArray = new ArrayList<TextureAtlas>();
				break;

			case XmlPullParser.START_TAG:
				name = parser.getName();

				if (name.equalsIgnoreCase("textureatlas"))
				{
					// The imagePath of the enclosing atlas element is copied into every sprite
					// that follows.
					atlasName = parser.getAttributeValue(null, "imagePath");
					atlas = null;
				}
				else if (name.equalsIgnoreCase("sprite"))
				{
	            	atlas = new TextureAtlas();
	            	atlas.atlasName = atlasName;
	            	atlas.atlasResId = atlasResId;
	            	atlas.isRotated90 = false;
	            	atlas.imageName = parser.getAttributeValue(null, "n");
	            	
	            	atlas.spriteXpos = GetAttribValue(parser, "x") * importScale;
	            	atlas.spriteYpos = GetAttribValue(parser, "y") * importScale;
	            	atlas.spriteWidth = (int) (GetAttribValue(parser, "w") * importScale);
	            	atlas.spriteHeight = (int) (GetAttribValue(parser, "h") * importScale);
	            	atlas.spriteAtlasXpos = GetAttribValue(parser, "x");
	            	atlas.spriteAtlasYpos = GetAttribValue(parser, "y");
	            	atlas.spriteAtlasWidth = GetAttribValue(parser, "w");
	            	atlas.spriteAtlasHeight = GetAttribValue(parser, "h");
	
	            	// Original offsets and sizes are truncated to whole numbers before being
	            	// stored in the float fields.
	            	atlas.origXpos = (int) (GetAttribValue(parser, "oX")  * importScale);
	            	atlas.origYpos = (int) (GetAttribValue(parser, "oY")  * importScale);
	            	atlas.origWidth = (int) (GetAttribValue(parser, "oW")  * importScale);
	            	atlas.origHeight = (int) (GetAttribValue(parser, "oH")  * importScale);
	
	            	// Rotation is set only when the r attribute equals "y", ignoring case.
	            	if ( parser.getAttributeValue(null, "r") != null)
	            	{
	               	    if ( 0 == parser.getAttributeValue(null, "r").compareToIgnoreCase("y") )
	               	    {
	               	    	atlas.isRotated90 = true;
	               	    }
	            	}
	            	
	            	// Assumes the sprite continues the current set; the end tag corrects this if
	            	// the set name changed.
	            	atlas.setNumber = setNumber + 1;
	            	atlas.setName = parseSetName(atlas.imageName);
	            	atlas.frame = frame;
	            	frame++;
				}
				else
				{
					// Any other start tag drops the pending sprite, so a sprite element with child
					// elements is never added.
					atlas = null;
				}
				break;

			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equalsIgnoreCase("sprite") && atlas != null)
				{
	            	// Add Frame to Atlas List
					if ( atlasArray.size() > 0 && !atlasArray.get(atlasArray.size() - 1).setName.equalsIgnoreCase(atlas.setName))
					{
						// Only increment Set Number if Set has changed
						setNumber++;
						atlas.frame = 0;
						atlas.setNumber = setNumber + 1;
						// The next sprite in this new set becomes frame 1.
						frame = 1;
					}
					atlasArray.add(atlas);
					atlas = null;
				}
				break;
			}
			// Advancing after each event keeps the loop moving until END_DOCUMENT.
			eventType = parser.next();
		}
		
		is.close();
		return atlasArray;

	}
}
