/*
 * Turns a skeletal-animation JSON document, read from an Android raw resource, into lists of
 * SpriteAnimatedSkeletal records for bones, slots, IK constraints, skin attachments and animation
 * keyframes. Each public readSpriteParts* method opens the resource anew, walks the top-level
 * object with android.util.JsonReader, hands the one key it wants to a section reader and skips
 * the rest. Sections can therefore be loaded in any order, at the cost of one full parse per call.
 * Every section reader starts on the value just after a key and consumes exactly that value, which
 * is what lets readMessages, the entry points and the nested skin readers chain them. Skin offsets
 * and sizes, bone lengths and child-bone offsets are multiplied by the caller's scale, while mesh
 * vertices, uvs and animation values stay as read, and hex colour strings become colour ints
 * through hex2Color.
 */
package com.pribera.android.games.lib.elements;

import android.content.Context;
import android.graphics.Color;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.pribera.android.games.lib.misc.RendererGLSV;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TextureAtlasParserSpine {

    // We don't use namespaces
    private static final String ns = null;

    /**
     * Parses a whole document from the given stream through readMessages with a scale of 1 and
     * throws the results away, so only the parsing and its logging run. Closing the JsonReader in
     * finally also closes the wrapped InputStreamReader and stream, even when parsing throws.
     */
    public static void readJsonStreamTest(InputStream is) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
        try {
            float scale = 1;
            readMessages(reader, scale);
        } finally {
            reader.close();
        }
    }

    /**
     * Routes each top-level section to its reader without keeping any returned list. Bones get a
     * fixed fps of 30 and a skeleton width and height of 0 because the skeleton section is not
     * read on this path.
     */
    private static void readMessages(JsonReader reader, float scale) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("slots") && reader.peek() != JsonToken.NULL) {
                readSlots(reader);
            } else if (name.equals("bones") && reader.peek() != JsonToken.NULL) {
                readBones(reader, 30, 0, 0, scale);
            } else if (name.equals("animations") && reader.peek() != JsonToken.NULL) {
                readAnimations(reader);
            } else if (name.equals("skins")) {
                // The skins value comes in two layouts: an array of objects with a name and
                // attachments, or an object keyed by skin name. Peeking the next token before
                // consuming it picks readSkinsArray or readSkins.
                if (reader.peek() == JsonToken.BEGIN_ARRAY)
                    readSkinsArray(reader, scale);
                else
                    readSkins(reader, scale);
            } else {
                // Unknown keys, and slots, bones or animations whose value is JSON null, are
                // skipped as one whole value so the loop lands on the next key; leaving a value
                // unread would make the following nextName throw.
                reader.skipValue();
            }
        }
        reader.endObject();
    }


    /**
     * Returns the parsed bones, or null when the document has no bones key or its value is null.
     * The skeleton object has to come before bones in the file for its fps, width and height to
     * reach readBones; if bones comes first they are passed as 0. A later duplicate bones key
     * replaces the earlier list.
     */
    public static ArrayList<SpriteAnimatedSkeletal.SpritePartsBonesData> readSpritePartsBonesData(Context appContext, int resourceId, float scale) throws IOException {

        InputStream ins = appContext.getResources().openRawResource(resourceId);
        JsonReader reader = new JsonReader(new InputStreamReader(ins, "UTF-8"));

        ArrayList<SpriteAnimatedSkeletal.SpritePartsBonesData> mSpritePartsBonesData = null;
        double skeleFps = 0, skeleWidth = 0, skeleHeight = 0;
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("skeleton") && reader.peek() != JsonToken.NULL) {
                    //Skeleton parts, get the FPS, width and height
                    reader.beginObject();
                    // Only fps, width and height are kept. Width and height are multiplied by
                    // scale and fps is not, e.g. a width of 400 with scale 0.5 becomes 200.
                    while (reader.hasNext()) {
                        name = reader.nextName();
                        if (name.equals("fps")) {
                            skeleFps = reader.nextDouble();
                        } else if (name.equals("width")) {
                            skeleWidth = reader.nextDouble() * scale;
                        } else if (name.equals("height")) {
                            skeleHeight = reader.nextDouble() * scale;
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                    Log.d("CT Check", "Skeleton FPS, width, height: " + String.valueOf(skeleFps) + ", " + String.valueOf(skeleWidth) + ", " + String.valueOf(skeleHeight));
                } else if (name.equals("bones") && reader.peek() != JsonToken.NULL) {
                    mSpritePartsBonesData = readBones(reader, skeleFps, skeleWidth, skeleHeight, scale);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } finally {
            // Closing the reader also closes the raw resource stream, whether parsing finished or
            // threw.
            reader.close();
        }
        return mSpritePartsBonesData;
    }


    /**
     * Same single-key walk as the bones reader, picking only slots. The result is null when slots
     * is missing or null, and a repeated slots key replaces the earlier list.
     */
    public static ArrayList<SpriteAnimatedSkeletal.SpritePartsSlotsData> readSpritePartsSlotsData( Context appContext, int resourceId) throws IOException {
        InputStream ins = appContext.getResources().openRawResource(resourceId);
        JsonReader reader = new JsonReader(new InputStreamReader(ins, "UTF-8"));

        ArrayList<SpriteAnimatedSkeletal.SpritePartsSlotsData> mSpritePartsSlotsData = null;
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                if (reader.nextName().equals("slots") && reader.peek() != JsonToken.NULL) {
                    mSpritePartsSlotsData = readSlots(reader);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } finally {
            reader.close();
        }
        return mSpritePartsSlotsData;
    }


    /**
     * Picks only the ik array and returns null when it is missing or null.
     */
    public static ArrayList<SpriteAnimatedSkeletal.SpritePartsBonesIk> readSpritePartsBonesIkData(Context appContext, int resourceId) throws IOException {
        InputStream ins = appContext.getResources().openRawResource(resourceId);
        JsonReader reader = new JsonReader(new InputStreamReader(ins, "UTF-8"));

        ArrayList<SpriteAnimatedSkeletal.SpritePartsBonesIk> mSpritePartsBonesIk = null;
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                if (reader.nextName().equals("ik") && reader.peek() != JsonToken.NULL) {
                    mSpritePartsBonesIk = readBonesIks(reader);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } finally {
            reader.close();
        }
        return mSpritePartsBonesIk;
    }


    /**
     * Picks only skins; the token after the key decides between the array layout and the
     * object-keyed layout, and the result is null when skins is missing or null.
     */
    public static ArrayList<SpriteAnimatedSkeletal.SpritePartsSkinsData> readSpritePartsSkinsData(Context appContext, int resourceId, float scale) throws IOException {
        InputStream ins = appContext.getResources().openRawResource(resourceId);
        JsonReader reader = new JsonReader(new InputStreamReader(ins, "UTF-8"));

        ArrayList<SpriteAnimatedSkeletal.SpritePartsSkinsData> mSpritePartsSkinsData = null;
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String nextName = reader.nextName();
                if (nextName.equals("skins") && reader.peek() != JsonToken.NULL) {
                    if (reader.peek() == JsonToken.BEGIN_ARRAY)
                        mSpritePartsSkinsData = readSkinsArray(reader, scale);
                    else
                        mSpritePartsSkinsData = readSkins(reader, scale);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } finally {
            reader.close();
        }
        return mSpritePartsSkinsData;
    }


    /**
     * Picks only animations and returns every keyframe of every animation in one flat list, or
     * null when the key is missing or null.
     */
    public static ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData> readSpritePartsAnimationData(Context appContext, int resourceId) throws IOException {
        InputStream ins = appContext.getResources().openRawResource(resourceId);
        JsonReader reader = new JsonReader(new InputStreamReader(ins, "UTF-8"));

        ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData> mSpritePartsAnimationData = null;
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                if (reader.nextName().equals("animations") && reader.peek() != JsonToken.NULL) {
                    mSpritePartsAnimationData = readAnimations(reader);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } finally {
            reader.close();
        }

        return mSpritePartsAnimationData;
    }


    /**
     * Collects the strings of the array the reader is on, in order; unlike the other readers it is
     * an instance method, so it needs an object to be called on. An object, array, boolean or null
     * element makes nextString throw.
     */
    public List<String> readStringArray(JsonReader reader) throws IOException {
        List<String> strings = new ArrayList<String>();

        reader.beginArray();
        while (reader.hasNext()) {
            strings.add(reader.nextString());
        }
        reader.endArray();

        return strings;
    }


    /**
     * Reads the array layout, [{"name":..., "attachments":{slot:{attachment:{...}}}}], and
     * flattens it into one record per attachment, each tagged with its skin and slot names.
     */
    public static ArrayList<SpriteAnimatedSkeletal.SpritePartsSkinsData> readSkinsArray(JsonReader reader, float scale) throws IOException {
        ArrayList<SpriteAnimatedSkeletal.SpritePartsSkinsData> skinsData = new ArrayList<SpriteAnimatedSkeletal.SpritePartsSkinsData>();
        String uName = null;

        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // uName persists across array entries: an entry with no name key, or whose name
                // comes after attachments, tags its attachments with the previous entry's name, or
                // with null for the first entry.
                if (name.equals("name") && reader.peek() != JsonToken.NULL) {
                    uName = reader.nextString();
                } else if (name.equals("attachments") && reader.peek() != JsonToken.NULL) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String sName = reader.nextName();
                        // The slot's value is an object keyed by attachment name, each value being
                        // the attachment object that readSkin consumes.
                        reader.beginObject();
                        while (reader.hasNext()) {
                            // Java evaluates the arguments before the call, so reader.nextName()
                            // reads the attachment key first and readSkin then starts on that
                            // key's object.
                            SpriteAnimatedSkeletal.SpritePartsSkinsData rSkinDat = readSkin(reader, uName, sName, reader.nextName(), scale, "readSkinsArray");
                            skinsData.add(rSkinDat);
                        }
                        reader.endObject();
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        reader.endArray();

        return skinsData;
    }


    /**
     * Reads the object layout, {skinName:{slotName:{attachmentName:{...}}}}, into the same flat
     * per-attachment list that readSkinsArray builds, taking the skin name from the outer key.
     */
    public static ArrayList<SpriteAnimatedSkeletal.SpritePartsSkinsData> readSkins(JsonReader reader, float scale) throws IOException {
        ArrayList<SpriteAnimatedSkeletal.SpritePartsSkinsData> skinsData = new ArrayList<SpriteAnimatedSkeletal.SpritePartsSkinsData>();

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            reader.beginObject();
            while (reader.hasNext()) {
                String sName = reader.nextName();
                reader.beginObject();
                while (reader.hasNext()) {
                    SpriteAnimatedSkeletal.SpritePartsSkinsData rSkinDat = readSkin(reader, name, sName, reader.nextName(), scale, "readSkins");
                    skinsData.add(rSkinDat);
                }
                reader.endObject();
            }
            reader.endObject();
        }
        reader.endObject();

        return skinsData;
    }

    /**
     * Consumes one attachment object and builds its record. aName is the key the attachment is
     * listed under and is stored unchanged, while aNameActual starts as that key and may be
     * replaced by a name or path field. Absent fields keep the defaults set here: position and
     * rotation 0, width and height -1, scale 1, type 0.
     */
    public static SpriteAnimatedSkeletal.SpritePartsSkinsData readSkin(JsonReader reader, String uName, String sName, String aName, float scale, String caller) throws IOException {
        double x = 0, y = 0, rotation = 0, width = -1, height = -1, scaleX = 1, scaleY = 1;
        int attachType = 0;
        ArrayList<Float> uvsValues = new ArrayList<Float>();
        ArrayList<Short> trianglesValues = new ArrayList<Short>();
        ArrayList<Float> verticesValues = new ArrayList<Float>();
        String aNameActual = aName;
        String aPath = "";
        String vSkinName = "";

        reader.beginObject();
        while (reader.hasNext()) {
            String atachName = reader.nextName();
            // Positions and sizes are multiplied by scale as they are read; rotation and the scale
            // factors are stored as read, apart from the rotation normalization.
            if (atachName.equals("x")) {
                x = reader.nextDouble() * scale;
            } else if (atachName.equals("y")) {
                y = reader.nextDouble() * scale;
            } else if (atachName.equals("rotation")) {
                rotation = PhysicsActions.rotationNormalize(reader.nextDouble());
            } else if (atachName.equals("width")) {
                width = reader.nextDouble() * scale;
            } else if (atachName.equals("height")) {
                height = reader.nextDouble() * scale;
            } else if (atachName.equalsIgnoreCase("scalex")) {
                // scaleX and scaleY keys match in any letter case; the other keys must match
                // exactly.
                scaleX = reader.nextDouble();
            } else if (atachName.equalsIgnoreCase("scaley")) {
                scaleY = reader.nextDouble();
            } else if (atachName.equals("name") && reader.peek() != JsonToken.NULL) {
                // A name field replaces the key as the attachment name, and a path field read
                // anywhere in the object replaces both after the loop.
                aNameActual = reader.nextString();
            } else if (atachName.equals("path") && reader.peek() != JsonToken.NULL) {
                aPath = reader.nextString();
            } else if (atachName.equals("type") && reader.peek() != JsonToken.NULL) {
                String sType = reader.nextString();
                // The check uses contains, not equals, so a type such as linkedmesh also maps to
                // the vertex type; types matching neither string leave attachType at 0.
                if (sType.contains("mesh"))
                    attachType = RendererGLSV.DrawCall.TYPE_VERTICES;
                else if (sType.contains("boundingbox"))
                    attachType = RendererGLSV.DrawCall.TYPE_BOUNDINGBOX;

                Log.d("TextureAtlasParserSpine", caller + " readSkin - Type: " + sType);
            } else if (atachName.equals("skin") && reader.peek() != JsonToken.NULL) {
                vSkinName = reader.nextString();
            } else if (atachName.equals("uvs") && reader.peek() != JsonToken.NULL) {
                // uvs and vertices are kept as raw floats without scale, and triangles as short
                // indices.
                uvsValues = readSkinMeshValues(reader, caller);
            } else if (atachName.equals("triangles") && reader.peek() != JsonToken.NULL) {
                trianglesValues = readSkinMeshValuesIndices(reader);
            } else if (atachName.equals("vertices") && reader.peek() != JsonToken.NULL) {
                verticesValues = readSkinMeshValues(reader, caller);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        //A path takes precedence over the attachment name
        if(!aPath.isEmpty())
            aNameActual = aPath;

        Log.d("TextureAtlasParserSpine", caller + " Skins: Skin, Slot, SkinAttachment, ActualAttachment, x, y, rotation, width, height: " + uName + ", " + sName + ", " + aName + ": attachHash:" + String.valueOf(aName.hashCode()) + ", " + aNameActual + ", " + String.valueOf(x) + ", " + String.valueOf(y) + ", " + String.valueOf(rotation) + ", " + String.valueOf(width) + ", " + String.valueOf(height)+ ", " + String.valueOf(scaleX) + ", " + String.valueOf(scaleY));

        // The type and lists are set after construction. The vertices-holder hash stays 0 unless a
        // skin field was given, in which case it is that string's hashCode.
        SpriteAnimatedSkeletal.SpritePartsSkinsData rSkinData = new SpriteAnimatedSkeletal.SpritePartsSkinsData(uName, sName, aName, aNameActual, rotation, x, y, width, height, scaleX, scaleY);
        rSkinData.attachmentType = attachType;
        rSkinData.uvs = uvsValues;
        rSkinData.triangles = trianglesValues;
        rSkinData.vertices = verticesValues;
        rSkinData.skinVerticesHolderHash = 0;
        if(!vSkinName.isEmpty())
            rSkinData.skinVerticesHolderHash = vSkinName.hashCode();

        // For a bounding box named bb_pose, in any letter case, the vertex list is read as four
        // x,y points and overrides the size and position read from the fields. The derivation
        // reads indices 0 to 7, so the list needs at least eight values.
        if(attachType == RendererGLSV.DrawCall.TYPE_BOUNDINGBOX && verticesValues.size() > 0 && aNameActual.compareToIgnoreCase("bb_pose") == 0) {
            //The vertices are four points that represent the actual data 0-1: 0-2: 0-4
            double rWidth = Math.sqrt(Math.pow(verticesValues.get(2) - verticesValues.get(0), 2) + Math.pow(verticesValues.get(3) - verticesValues.get(1), 2));
            // Width is the distance from the first point (indices 0,1) to the second (2,3), times
            // scale; for vertices [0,0, 4,0, 4,3, 0,3] at scale 1 that is 4.
            rSkinData.width = (float)(rWidth * scale);
            // Height is the distance from the first point to the fourth (indices 6,7); for the
            // same vertices it is 3.
            double rHeight = Math.sqrt(Math.pow(verticesValues.get(0) - verticesValues.get(6), 2) + Math.pow(verticesValues.get(1) - verticesValues.get(7), 2));
            rSkinData.height = (float)(rHeight * scale);

            //Set a rough position from the vertex extremes
            if((Math.abs(getMinValueY(verticesValues)) + Math.abs(getMaxValueY(verticesValues))) > (Math.abs(getMinValueX(verticesValues)) + Math.abs(getMaxValueX(verticesValues)))) {
                //Y spans the most, swap the axes when the box is wider than high
                if(rSkinData.width > rSkinData.height) {
                    // Taken when the y values span more than the x values, each span measured as
                    // |min|+|max| through the averaging helpers, and the derived width exceeds the
                    // height. In that case x takes the y-based maximum and y the x-based minimum,
                    // both times scale.
                    rSkinData.x = getMaxValueY(verticesValues) * scale;
                    rSkinData.y = getMinValueX(verticesValues) * scale;
                } else {
                    // Boxes at least as high as wide keep the usual pairing of the smallest x with
                    // the largest y.
                    rSkinData.x = getMinValueX(verticesValues) * scale;
                    rSkinData.y = getMaxValueY(verticesValues) * scale;
                }
            } else {
                // For [0,0, 4,0, 4,3, 0,3] the helpers give min x 0, max x 4, min y 0 and max y 3.
                // The x span 4 beats the y span 3, so the position becomes x 0, y 3 at scale 1.
                rSkinData.x = getMinValueX(verticesValues) * scale;
                rSkinData.y = getMaxValueY(verticesValues) * scale;
            }

            Log.d("CT Check", "Skins: BB Name, Slot, SkinAttachment, ActualAttachment, ArSize, width, height: " + uName + ", " + sName + ", " + aName + ", " + aNameActual + ", " + String.valueOf(verticesValues.size()) + ", " + String.valueOf(rSkinData.width) + ", " + String.valueOf(rSkinData.height) );
        }
        return rSkinData;
    }


    /**
     * Averages two low x values from a list of interleaved x,y pairs, x at even indices. The first
     * pass finds the smallest x, starting from index 0; the second pass takes the smallest from
     * index 2 onwards other than that one. For x values 1, 3, 5, 7 the result is (1 + 3) / 2 = 2.
     * An empty list makes get(0) throw, and with a single pair the second value stays
     * Float.MAX_VALUE.
     */
    public static float getMinValueX(ArrayList<Float> mArRef) {

        float minX1 = mArRef.get(0);
        // -1 marks that index 0 holds the minimum; the second pass never looks at index 0, so no
        // exclusion is needed there.
        int minX1Pos = -1;

        for(int i=2; i<mArRef.size(); i+=2) {
            if(mArRef.get(i) < minX1) {
                minX1 = mArRef.get(i);
                minX1Pos = i;
            }
        }

        float minX2 = Float.MAX_VALUE;

        for(int i=2; i<mArRef.size(); i+=2) {
            if(mArRef.get(i) < minX2 && i != minX1Pos) {
                minX2 = mArRef.get(i);
            }
        }

        return (minX1 + minX2)/2;
    }


    /**
     * Mirror of getMinValueX for the two highest x values. For x values 1, 3, 5, 7 the first pass
     * picks 7 at index 6, and the second pass skips it and picks 5, giving 6.
     */
    public static float getMaxValueX(ArrayList<Float> mArRef) {

        float maxX1 = mArRef.get(0);
        int maxX1Pos = -1;

        for(int i=2; i<mArRef.size(); i+=2) {
            if(mArRef.get(i) > maxX1) {
                maxX1 = mArRef.get(i);
                maxX1Pos = i;
            }
        }

        // -Float.MAX_VALUE is the most negative finite float; Float.MIN_VALUE is the smallest
        // positive one and would lose to negative coordinates.
        float maxX2 = -Float.MAX_VALUE;

        for(int i=2; i<mArRef.size(); i+=2) {
            if(mArRef.get(i) > maxX2 && i != maxX1Pos) {
                maxX2 = mArRef.get(i);
            }
        }

        return (maxX1 + maxX2)/2;
    }


    /**
     * Same averaging over the y values at odd indices, starting from index 1; for y values 0, 0,
     * 3, 3 it gives (0 + 0) / 2 = 0.
     */
    public static float getMinValueY(ArrayList<Float> mArRef) {

        float minY1 = mArRef.get(1);
        int minY1Pos = -1;

        for(int i=3; i<mArRef.size(); i+=2) {
            if(mArRef.get(i) < minY1) {
                minY1 = mArRef.get(i);
                minY1Pos = i;
            }
        }

        float minY2 = Float.MAX_VALUE;

        for(int i=3; i<mArRef.size(); i+=2) {
            if(mArRef.get(i) < minY2 && i != minY1Pos) {
                minY2 = mArRef.get(i);
            }
        }

        return (minY1 + minY2)/2;
    }


    /**
     * Averages the two highest y values. For y values 0, 0, 3, 3 the first pass keeps 3 at index
     * 5, because a later equal value does not replace it. The second pass skips index 5 and finds
     * 3 at index 7, giving 3.
     */
    public static float getMaxValueY(ArrayList<Float> mArRef) {

        float maxY1 = mArRef.get(1);
        int maxY1Pos = -1;

        for(int i=3; i<mArRef.size(); i+=2) {
            if(mArRef.get(i) > maxY1) {
                maxY1 = mArRef.get(i);
                maxY1Pos = i;
            }
        }

        float maxY2 = -Float.MAX_VALUE;

        for(int i=3; i<mArRef.size(); i+=2) {
            if(mArRef.get(i) > maxY2 && i != maxY1Pos) {
                maxY2 = mArRef.get(i);
            }
        }

        return (maxY1 + maxY2)/2;
    }

    /**
     * Reads a numeric array as floats in order, without scaling; it serves uvs, attachment
     * vertices and deform vertices.
     */
    public static ArrayList<Float> readSkinMeshValues(JsonReader reader, String caller) throws IOException {
        ArrayList<Float> vertices = new ArrayList<Float>();

        reader.beginArray();
        while (reader.hasNext()) {
            vertices.add((float)reader.nextDouble());
        }
        reader.endArray();

        return vertices;
    }


    /**
     * Reads an integer array as shorts. The cast keeps the low 16 bits, so a value above 32767
     * wraps, e.g. 40000 becomes -25536, and a non-integer number makes nextInt throw.
     */
    public static ArrayList<Short> readSkinMeshValuesIndices(JsonReader reader) throws IOException {
        ArrayList<Short> indices = new ArrayList<Short>();

        reader.beginArray();
        while (reader.hasNext()) {
            indices.add((short)reader.nextInt());
        }
        reader.endArray();

        return indices;
    }


    /**
     * Reads the bones array in file order into one record per bone, resolving each child against a
     * parent already read. A parent is found only if it appears earlier in the array; otherwise
     * the bone is treated like a root and keeps its local values.
     */
    public static ArrayList<SpriteAnimatedSkeletal.SpritePartsBonesData> readBones(JsonReader reader, double skeleFps, double skeleWidth, double skeleHeight, float scale) throws IOException {
        ArrayList<SpriteAnimatedSkeletal.SpritePartsBonesData> mSpritePartsBonesData = new ArrayList<SpriteAnimatedSkeletal.SpritePartsBonesData>();

        reader.beginArray();
        while (reader.hasNext()) {
            // Defaults reset for each bone; absent scaleX and scaleY stay 0 here, while an absent
            // colour becomes white in hex2Color.
            String bName = "", bParent = "", uColor = "";
            double bX = 0, bY = 0, bLength = 0;
            double rotation = 0;
            boolean inheritRotation = true;
            double bScaleX = 0, bScaleY = 0;
            double origBX = 0, origBY = 0;
            double parentDistance = 0, parentAngle = 0, parentX = 0, parentY = 0;

            reader.beginObject();
            while (reader.hasNext()) {
                String nextName = reader.nextName();
                if (nextName.equals("name") && reader.peek() != JsonToken.NULL) {
                    bName = reader.nextString();
                } else if (nextName.equals("parent") && reader.peek() != JsonToken.NULL) {
                    bParent = reader.nextString();
                } else if (nextName.equals("x")) {
                    bX = reader.nextDouble();
                    // origBX and origBY keep the local offset as read, before the parent transform
                    // below replaces bX and bY.
                    origBX = bX;
                } else if (nextName.equals("y")) {
                    bY = reader.nextDouble();
                    origBY = bY;
                } else if (nextName.equals("scaleX")) {
                    bScaleX = reader.nextDouble();
                } else if (nextName.equals("scaleY")) {
                    bScaleY = reader.nextDouble();
                } else if (nextName.equals("length")) {
                    // Only the length is scaled when read; x and y are scaled later through
                    // parentDistance, and a root bone keeps its unscaled x and y.
                    bLength =reader.nextDouble() * scale;
                } else if (nextName.equals("rotation")) {
                    rotation = reader.nextDouble();
                    rotation = PhysicsActions.rotationNormalize(rotation);
                } else if (nextName.equals("inheritRotation")) {
                    inheritRotation = reader.nextBoolean();
                } else if (nextName.equals("transform") && reader.peek() != JsonToken.NULL) {
                    // A transform string containing norotation in any letter case switches off
                    // rotation inheritance; keys are handled in file order, so a later
                    // inheritRotation key can switch it back on.
                    String bonesTransform = reader.nextString();
                    if(bonesTransform.toLowerCase().contains("norotation"))
                        inheritRotation = false;
                } else if (nextName.equals("color") && reader.peek() != JsonToken.NULL) {
                    uColor = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();

            // The first earlier bone whose name matches the parent name case-insensitively is
            // used, and the loop stops there.
            for(int i=0; i<mSpritePartsBonesData.size(); i++) {
                if(mSpritePartsBonesData.get(i).boneName.compareToIgnoreCase(bParent) == 0) {

                    // With inheritance the child's rotation adds the parent's stored rotation,
                    // which already includes its own ancestors' rotations, e.g. a parent at 30 and
                    // a local 15 give 45.
                    if(inheritRotation) {
                        //Now work out the position compared to the parent.
                        rotation = rotation + mSpritePartsBonesData.get(i).rotation;
                    }
                    rotation = PhysicsActions.rotationNormalize180(rotation);

                    //If there's a parent bone, update the X/Y with the parent X/Y position, by resetting after undoing the parent rotation.
                    parentX = mSpritePartsBonesData.get(i).interpX;
                    parentY = mSpritePartsBonesData.get(i).interpY;

                    // The local offset becomes a scaled distance and an angle. atan2(bX, bY)
                    // measures from the y axis, so negating it and adding 90 gives the usual angle
                    // from the x axis. The parent's rotation is added in between, which turns the
                    // offset into the parent's frame.
                    parentDistance = Math.sqrt(Math.pow(bX, 2) + Math.pow(bY, 2)) * scale;
                    parentAngle = Math.toDegrees(Math.atan2(bX, bY));
                    parentAngle = PhysicsActions.rotationNormalize180(parentAngle) * -1;
                    parentAngle = parentAngle + mSpritePartsBonesData.get(i).rotation;
                    parentAngle = PhysicsActions.rotationNormalize180(parentAngle);
                    parentAngle = parentAngle + 90;
                    parentAngle = PhysicsActions.rotationNormalize180(parentAngle);

                    Log.d("CT Check", "Bones name: " + bName + ", AngleX/Y: " + String.valueOf(Math.toDegrees(Math.atan2(bX, bY))) + ", Angle.P: " + String.valueOf(parentAngle) + ", distance: " + String.valueOf(parentDistance) + ", wX@0d: " + String.valueOf(mSpritePartsBonesData.get(i).interpX + bX) + ", wY@0d: " + String.valueOf(mSpritePartsBonesData.get(i).interpY + bY) );

                    // With scale 1, a parent at (5,5) with rotation 90 and a local offset of
                    // (10,0) give distance 10 and angle -90 + 90 + 90 = 90. The bone lands at (5,
                    // 15), which is the offset turned by 90 degrees.
                    bX = mSpritePartsBonesData.get(i).interpX + (Math.cos(Math.toRadians(parentAngle)) * parentDistance);
                    bY = mSpritePartsBonesData.get(i).interpY + (Math.sin(Math.toRadians(parentAngle)) * parentDistance);

                    break;
                }
            }

            // The record gets the world position and the accumulated rotation. The fields set
            // below keep the inputs of that transform (local offset, parent position, angle and
            // distance) plus the skeleton fps and app scale. For a root bone parentX, parentY,
            // parentAngle and parentDistance stay 0.
            SpriteAnimatedSkeletal.SpritePartsBonesData bSpritePartsBonesData = new SpriteAnimatedSkeletal.SpritePartsBonesData(bName, bParent, bX, bY, bLength, rotation, inheritRotation, hex2Color(uColor));
            bSpritePartsBonesData.fps = (float)skeleFps;
            bSpritePartsBonesData.origX = (float)origBX;
            bSpritePartsBonesData.origY = (float)origBY;
            bSpritePartsBonesData.parentX = (float)parentX;
            bSpritePartsBonesData.parentY = (float)parentY;
            bSpritePartsBonesData.parentAngle = (float)parentAngle;
            bSpritePartsBonesData.scaleApp = scale;
            bSpritePartsBonesData.scaleX = (float)bScaleX;
            bSpritePartsBonesData.scaleY = (float)bScaleY;
            bSpritePartsBonesData.parentDistance = (float)parentDistance;

            bSpritePartsBonesData.poseHeight = 0;
            bSpritePartsBonesData.poseWidth = 0;

            mSpritePartsBonesData.add(bSpritePartsBonesData);

            Log.d("CT Check", "Bone Id: " + String.valueOf(mSpritePartsBonesData.size()-1) + ", Bones name: " + bName + ", parent: " + bParent + ", x: " + String.valueOf(bX) + ", y: " + String.valueOf(bY) + ", rotation: " + String.valueOf(rotation));
        }
        reader.endArray();

        return mSpritePartsBonesData;
    }


    /**
     * Reads the ik array into one record per constraint, holding the target bone, up to two chain
     * bones and the bend direction; missing fields stay empty or false.
     */
    public static ArrayList<SpriteAnimatedSkeletal.SpritePartsBonesIk> readBonesIks(JsonReader reader) throws IOException {
        ArrayList<SpriteAnimatedSkeletal.SpritePartsBonesIk> mSpritePartsBonesIks = new ArrayList<SpriteAnimatedSkeletal.SpritePartsBonesIk>();

        reader.beginArray();
        while (reader.hasNext()) {
            String ikName = "", ikBase = "", ikMid = "";
            boolean ikBendPositive = false;

            reader.beginObject();
            while (reader.hasNext()) {
                String iksNames = reader.nextName();
                if (iksNames.equals("target") && reader.peek() != JsonToken.NULL) {
                    ikName = reader.nextString();
                } else if (iksNames.equals("bones")) {
                    // The first name in bones becomes the base and the second the mid bone. Later
                    // names are skipped so that the array is still consumed, e.g. ["a","b","c"]
                    // gives base a and mid b.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        if(!ikMid.isEmpty())
                            reader.skipValue();
                        else if(ikBase.isEmpty())
                            ikBase = reader.nextString();
                        else
                            ikMid = reader.nextString();
                    }
                    reader.endArray();
                } else if (iksNames.equals("bendPositive") && reader.peek() != JsonToken.NULL) {
                    ikBendPositive = reader.nextBoolean();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();

            SpriteAnimatedSkeletal.SpritePartsBonesIk tSpritePartsBonesIk = new SpriteAnimatedSkeletal.SpritePartsBonesIk(ikName, ikBase, ikMid, ikBendPositive);
            mSpritePartsBonesIks.add(tSpritePartsBonesIk);

            Log.d("CT Check", "Iks Target, Base, Mid: " + ikName + ", " + ikBase + ", " + ikMid);
        }
        reader.endArray();

        return mSpritePartsBonesIks;
    }


    /**
     * Reads the slots array into one record per slot with its name, bone, default attachment and
     * colour; missing or null fields stay empty, and an empty colour becomes white.
     */
    public static ArrayList<SpriteAnimatedSkeletal.SpritePartsSlotsData> readSlots(JsonReader reader) throws IOException {
        ArrayList<SpriteAnimatedSkeletal.SpritePartsSlotsData> mSpritePartsSlotsData = new ArrayList<SpriteAnimatedSkeletal.SpritePartsSlotsData>();

        reader.beginArray();
        while (reader.hasNext()) {
            String sName = "", bName = "", sAttach = "", uColor = "";

            reader.beginObject();
            while (reader.hasNext()) {
                String nextName = reader.nextName();
                if (nextName.equals("name") && reader.peek() != JsonToken.NULL) {
                    sName = reader.nextString();
                } else if (nextName.equals("bone") && reader.peek() != JsonToken.NULL) {
                    bName = reader.nextString();
                } else if (nextName.equals("color") && reader.peek() != JsonToken.NULL) {
                    uColor = reader.nextString();
                } else if (nextName.equals("attachment") && reader.peek() != JsonToken.NULL) {
                    sAttach = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();

            mSpritePartsSlotsData.add(new SpriteAnimatedSkeletal.SpritePartsSlotsData(sName, bName, sAttach, hex2Color(uColor)));

            Log.d("CT Check", "Slots name, bone, attachment: " + sName + ", " + bName + ", " + sAttach);
        }
        reader.endArray();

        return mSpritePartsSlotsData;
    }


    /**
     * Reads the animations object, keyed by animation name, and appends the keyframes of its
     * bones, slots, deform and events sections to one flat list; other sections are skipped. Each
     * record carries the animation name and the section key as animationType, so records from
     * different sections stay distinguishable in the shared list.
     */
    public static ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData> readAnimations(JsonReader reader) throws IOException {
        ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData> mSpritePartsAnimationData = new ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData>();

        reader.beginObject();
        while (reader.hasNext()) {
            String aniName = reader.nextName();

            reader.beginObject();
            while (reader.hasNext()) {
                String animationType = reader.nextName();
                if(animationType.equals("bones")) {
                    //Basic bone rotations
                    ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData> animationDataBones = readAnimationBones(reader, aniName, animationType);
                    mSpritePartsAnimationData.addAll(animationDataBones);

                } else if(animationType.equals("slots")) {
                    //Slot colour changes
                    ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData> animationDataSlots = readAnimationSlots(reader, aniName, animationType);
                    mSpritePartsAnimationData.addAll(animationDataSlots);

                } else if(animationType.equals("deform")) {
                    //Mesh drawing
                    ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData> animationDataDeforms = readAnimationDeforms(reader, aniName, animationType);
                    mSpritePartsAnimationData.addAll(animationDataDeforms);

                } else if(animationType.equals("events")) {
                    //Animation events
                    ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData> animationDataEvents = readAnimationEvents(reader, aniName, animationType);
                    mSpritePartsAnimationData.addAll(animationDataEvents);

                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        reader.endObject();

        return mSpritePartsAnimationData;
    }


    /**
     * Reads an events array of {time, name} objects into one record per event, with an empty bone
     * name and the event name in the argument position that deforms fill with the attachment name.
     */
    private static ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData> readAnimationEvents(JsonReader reader, String aniName, String animationType) throws IOException {
        ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData> animationData = new ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData>();
        double evTime, evTimePrev = 0;
        String evName;

        reader.beginArray();

        while (reader.hasNext()) {

            reader.beginObject();
            // Time and name reset for each event, so an event without a time counts as time 0 and
            // restarts the range.
            evTime = 0;
            evName = "";
            while (reader.hasNext()) {
                String nName = reader.nextName();
                if(nName.equals("time")) {
                    evTime = reader.nextDouble();
                } else if(nName.equals("name")) {
                    evName = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();

            //If this is the first read (time 0), then do nothing, otherwise use evTime as the default values, as the end.
            if(evTime == 0)
                evTimePrev = 0;

            // A key at time 0 resets the previous time, so each record spans from the previous
            // event's time to its own; events at 0, 0.4 and 1 give ranges 0-0, 0-0.4 and 0.4-1.
            SpriteAnimatedSkeletal.SpritePartsAnimationData animationDatumApp = new SpriteAnimatedSkeletal.SpritePartsAnimationData(aniName, "", evTime, evTimePrev, 0, evName, animationType);
            animationData.add(animationDatumApp);

            Log.d("CT Check", "readAnimationEvents: animation, skin, bone, attachmentName, time, offset, vertices size: " + aniName + ", " + evName + ", " + String.valueOf(evTime) + ", " + animationType);

            //Set the previous to this, so we have a data range.
            evTimePrev = evTime;
        }

        reader.endArray();

        return animationData;
    }


    /**
     * Walks deform data nested as skin, slot, attachment, then an array of keyframes, giving one
     * record per keyframe with its time, the previous keyframe time, its offset and its vertex
     * list.
     */
    private static ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData> readAnimationDeforms(JsonReader reader, String aniName, String animationType) throws IOException {
        ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData> animationData = new ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData>();
        double evTime = 0, evTimePrev = 0;
        String skinName;
        String slotName;
        String attachName = "";
        int offSet = 0;
        ArrayList<Float> verticesValues;

        reader.beginObject();
        while (reader.hasNext()) {

            skinName = reader.nextName();

            reader.beginObject();
            while (reader.hasNext()) {

                slotName = reader.nextName();
                if(slotName == null) slotName = "";

                reader.beginObject();
                while (reader.hasNext()) {

                    attachName = reader.nextName();
                    if(attachName == null) attachName = "";

                    reader.beginArray();
                    while (reader.hasNext()) {

                        reader.beginObject();
                        evTime = 0;
                        offSet = 0;
                        // Reset for each keyframe, so a keyframe without vertices adds nothing
                        // from the previous keyframe's list.
                        verticesValues = null;
                        while (reader.hasNext()) {
                            String uName = reader.nextName();
                            if(uName.equals("time")) {
                                evTime = reader.nextDouble();
                            } else if(uName.equals("offset")) {
                                offSet = reader.nextInt();
                            } else if(uName.equals("vertices")) {
                                verticesValues = readSkinMeshValues(reader, "");
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();

                        //If this is the first read (time 0), then do nothing, otherwise use evTime as the default values, as the end.
                        if(evTime == 0)
                            evTimePrev = 0;

                        // evTimePrev is shared across slots and attachments and is reset only by a
                        // time-0 key, so a timeline whose first key is later than 0 starts its
                        // range at the last time of the timeline read before it.
                        SpriteAnimatedSkeletal.SpritePartsAnimationData animationDatumApp = new SpriteAnimatedSkeletal.SpritePartsAnimationData(aniName, slotName, evTime, evTimePrev, offSet, attachName, animationType);
                        // Deform vertices are appended unscaled to the record's list, and the skin
                        // is recorded as its name's hashCode.
                        if(verticesValues != null)
                            animationDatumApp.vertices.addAll(verticesValues);
                        animationDatumApp.skinNameHash = skinName.hashCode();
                        animationData.add(animationDatumApp);

                        Log.d("CT Check", "readAnimationDeforms: animation, skin, bone, attachmentName, time, offset, vertices size: " + aniName + ", " + skinName + ", " + slotName + ", " + attachName + ", " + String.valueOf(evTime) + ", " + String.valueOf(offSet) + ", " + String.valueOf(animationDatumApp.vertices.size()));

                        //Set the previous to this, so we have a data range.
                        evTimePrev = evTime;
                    }
                    reader.endArray();
                }
                reader.endObject();
            }
            reader.endObject();
        }
        reader.endObject();

        return animationData;
    }


    /**
     * Reads bone timelines keyed first by bone and then by timeline type, such as scale, giving
     * one record per keyframe with its time, previous time, angle, x and y.
     */
    private static ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData> readAnimationBones(JsonReader reader, String aniName, String animationType) throws IOException {
        ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData> animationData = new ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData>();
        double opStoreAngle, opStoreX, opStoreY;
        double evTime, evAngle, evX, evY;
        double evTimePrev = 0;
        String boneName;
        String aniType;

        reader.beginObject();

        while (reader.hasNext()) {
            boneName = reader.nextName();
            if(boneName == null) boneName = "";

            reader.beginObject();
            while (reader.hasNext()) {
                aniType = reader.nextName();
                if(aniType == null) aniType = "";

                reader.beginArray();
                while (reader.hasNext()) {

                    //Useful for some where only one value is given.
                    opStoreAngle = 0;
                    // Defaults for values a keyframe leaves out: 0 for angle, x and y, except 1
                    // for x and y in a scale timeline, so {"time":0.5,"x":2} in a scale timeline
                    // gives x 2 and y 1.
                    opStoreX = 0;
                    opStoreY = 0;
                    if(aniType.compareToIgnoreCase("scale") == 0)
                        opStoreX = opStoreY = 1;

                    reader.beginObject();
                    evTime = 0;
                    evAngle = opStoreAngle;
                    evX = opStoreX;
                    evY = opStoreY;
                    while (reader.hasNext()) {
                        String uName = reader.nextName();
                        if(uName.equals("time")) {
                            evTime = reader.nextDouble();
                        } else if(uName.equals("angle")) {
                            evAngle = reader.nextDouble();
                        } else if(uName.equals("x")) {
                            evX = reader.nextDouble();
                            opStoreAngle = opStoreY = 0;
                            if(aniType.compareToIgnoreCase("scale") == 0)
                                opStoreX = opStoreY = 1;
                        } else if(uName.equals("y")) {
                            evY = reader.nextDouble();
                            opStoreAngle = opStoreX = 0;
                            if(aniType.compareToIgnoreCase("scale") == 0)
                                opStoreX = opStoreY = 1;
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();

                    //If this is the first read (time 0), then do nothing, otherwise use evTime as the default values, as the end.
                    if(evTime == 0)
                        evTimePrev = 0;

                    // Same range rule as the other timelines. evTimePrev lives outside the bone
                    // and type loops, so keyframes at 0, 0.5 and 1.2 give ranges 0-0, 0-0.5 and
                    // 0.5-1.2, and a timeline that does not start at 0 inherits the last time of
                    // the one before it.
                    SpriteAnimatedSkeletal.SpritePartsAnimationData animationDatumApp = new SpriteAnimatedSkeletal.SpritePartsAnimationData(aniName, boneName, aniType, evTime, evTimePrev, evAngle, evX, evY, animationType);
                    animationData.add(animationDatumApp);

                    Log.d("CT Check", "readAnimationBones: animation, bone, aniType, time, angle, x, y: " + aniName + ", " + boneName + ", " + aniType + ", " + String.valueOf(evTime) + ", " + String.valueOf(evAngle) + ", " + String.valueOf(evX) + ", " + String.valueOf(evY));

                    //Set the previous to this, so we have a data range.
                    evTimePrev = evTime;
                }
                reader.endArray();
            }
            reader.endObject();
        }
        reader.endObject();

        return animationData;
    }


    /**
     * Reads slot timelines keyed by slot and then by timeline type, one record per keyframe with
     * its attachment name and colour; the outer key is passed in the bone-name position.
     */
    private static ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData> readAnimationSlots(JsonReader reader, String aniName, String animationType) throws IOException {
        ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData> animationData = new ArrayList<SpriteAnimatedSkeletal.SpritePartsAnimationData>();
        double evTime, evTimePrev = 0;
        String evColor, evAttachName;
        String boneName, aniType;

        reader.beginObject();

        while (reader.hasNext()) {
            boneName = reader.nextName();
            if(boneName == null) boneName = "";

            reader.beginObject();
            while (reader.hasNext()) {
                aniType = reader.nextName();
                if(aniType == null) aniType = "";

                reader.beginArray();
                while (reader.hasNext()) {

                    reader.beginObject();
                    // Reset for each keyframe, so a keyframe without a time counts as time 0 and
                    // restarts the range, and missing name or colour keys do not carry over from
                    // the previous keyframe.
                    evTime = 0;
                    evColor = "";
                    evAttachName = "";
                    while (reader.hasNext()) {
                        String uName = reader.nextName();
                        if(uName.equals("time")) {
                            evTime = reader.nextDouble();
                        } else if(uName.equals("name")) {
                            // An explicit null name is consumed with skipValue and stored as an
                            // empty name; calling nextString on a null token would throw.
                            if(reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                evAttachName = "";
                            } else
                                evAttachName = reader.nextString();
                        } else if(uName.equals("color") && reader.peek() != JsonToken.NULL) {
                            // A null or absent colour leaves an empty string, which hex2Color
                            // turns into white.
                            evColor = reader.nextString();
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();

                    //If this is the first read (time 0), then do nothing, otherwise use evTime as the default values, as the end.
                    if(evTime == 0)
                        evTimePrev = 0;

                    SpriteAnimatedSkeletal.SpritePartsAnimationData animationDatumApp = new SpriteAnimatedSkeletal.SpritePartsAnimationData(aniName, boneName, aniType, evTime, evTimePrev, evAttachName, animationType, hex2Color(evColor));
                    animationData.add(animationDatumApp);

                    Log.d("CT Check", "readAnimationSlots: animation, bone, aniType, time, attachmentName: " + aniName + ", " + boneName + ", " + aniType + ", " + String.valueOf(evTime) + ", " + evAttachName);

                    //Set the previous to this, so we have a data range.
                    evTimePrev = evTime;
                }
                reader.endArray();
            }
            reader.endObject();
        }
        reader.endObject();

        return animationData;
    }


    // ------ Hex to colour conversion ------

    /**
     * Returns a colour based on a hexadecimal representation, will calculate (if set) transparency
     * @param sValue - String value that contains the hex value
     * @return - Returns the integer colour value
     */
    public static int hex2Color(String sValue) {
        // Expects eight hex digits in RRGGBBAA order, with alpha taken from the last pair:
        // "ff000080" gives alpha 128, red 255, green 0 and blue 0. An empty string gives white. A
        // six-digit string throws StringIndexOutOfBoundsException from substring(6, 8), and
        // non-hex characters make Integer.valueOf throw NumberFormatException.
        if(sValue.isEmpty())
            return Color.WHITE;

        return Color.argb(Integer.valueOf(sValue.substring(6, 8), 16)
                , Integer.valueOf( sValue.substring( 0, 2 ), 16 )
                , Integer.valueOf( sValue.substring( 2, 4 ), 16 )
                , Integer.valueOf( sValue.substring( 4, 6 ), 16 ) );
    }


}
