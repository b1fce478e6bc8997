/*
 * Plain data holders with public fields and no behavior, one nested class per kind of parsed
 * record: atlas region, bone, slot, IK constraint, skin attachment and animation key. Constructors
 * take doubles and narrow them to float, so very precise values lose digits, and any field a
 * constructor does not set keeps its Java default (null, 0 or false). Bones, slots, skins and keys
 * refer to one another only by name strings; nothing here checks or resolves those names, so
 * lookups are left to the code that reads the records.
 */
package com.pribera.android.games.lib.elements;

import java.util.ArrayList;

/**
 * Holds the sprite-part data that the atlas and skeleton parsers fill. Positions, sizes, angles
 * and times are kept as floats.
 */
public class SpriteAnimatedSkeletal {

    /**
     * One atlas region, filled by TextureAtlasParser and TextureAtlasParserAsset.
     */
    public static class SpritePartsTextureData {
        public String atlasName;
        public int atlasResId;          // Resource Id for Texture Atlas
        public int atlasResIdCnt;       // Page the region came from, counted from 1
        public String partName;
        public int partNameHash;
        public String imageName;
        public float spriteXpos;        // Scaled position and size
        public float spriteYpos;
        public int spriteWidth;
        public int spriteHeight;
        public float spriteAtlasXpos;   // sprite position from Atlas Text File
        public float spriteAtlasYpos;
        public int spriteAtlasWidth;
        public int spriteAtlasHeight;
        public float origPreAtlasXpos;  // Offset and size before packing
        public float origPreAtlasYpos;
        public int origPreAtlasWidth;
        public int origPreAtlasHeight;
        public int setNumber;
        public boolean isRotated90;
    }

    /**
     * The constructor fills only the pose fields; fps, origX/Y, the parent* values, scaleApp,
     * scaleX, scaleY and poseWidth/Height stay 0 until other code sets them, so scaleX and scaleY
     * start at 0, not 1. parent holds a bone name, not a reference.
     */
    public static class SpritePartsBonesData {
        public String boneName, parent;
        public float x, y, length, rotation;
        public boolean inheritRotation;
        public int color;

        // World position, starts at x, y
        public float interpX, interpY;

        public float fps;
        public float origX, origY;
        public float parentX, parentY, parentAngle, parentDistance;
        public float scaleApp, scaleX, scaleY;
        public float poseWidth, poseHeight;

        public SpritePartsBonesData(String boneName, String parent, double x, double y, double length, double rotation, boolean inheritRotation, int color) {
            this.boneName = boneName;
            this.parent = parent;
            this.x = (float)x;
            this.y = (float)y;
            this.length = (float)length;
            this.rotation = (float)rotation;
            this.inheritRotation = inheritRotation;
            this.color = color;
            // Copied from the already narrowed floats, so interpX and interpY equal x and y
            // exactly when the bone is built.
            this.interpX = this.x;
            this.interpY = this.y;
        }
    }

    public static class SpritePartsSlotsData {
        public String slotName, boneName, attachment;
        public int color;

        public SpritePartsSlotsData(String slotName, String boneName, String attachment, int color) {
            this.slotName = slotName;
            this.boneName = boneName;
            this.attachment = attachment;
            this.color = color;
        }
    }

    /**
     * Names bones by string, like the other records; bendPositive is stored as given and no
     * solving happens here.
     */
    public static class SpritePartsBonesIk {
        public String targetName, baseBone, midBone;
        public boolean bendPositive;

        public SpritePartsBonesIk(String targetName, String baseBone, String midBone, boolean bendPositive) {
            this.targetName = targetName;
            this.baseBone = baseBone;
            this.midBone = midBone;
            this.bendPositive = bendPositive;
        }
    }

    /**
     * The constructor creates no lists, so uvs, triangles and vertices stay null until set;
     * attachmentType stays 0, which the comment on that field reads as a region attachment.
     */
    public static class SpritePartsSkinsData {
        public String skin, slot, attachName, actualName;
        public float rotation, x, y, width, height, scaleX, scaleY;

        public int attachmentType;      // 0 region, 1 mesh, 11 bounding box
        public ArrayList<Float> uvs;
        public ArrayList<Short> triangles;
        public ArrayList<Float> vertices;
        public int skinVerticesHolderHash;

        public SpritePartsSkinsData(String skin, String slot, String attachName, String actualName, double rotation, double x, double y, double width, double height, double scaleX, double scaleY) {
            this.skin = skin;
            this.slot = slot;
            this.attachName = attachName;
            this.actualName = actualName;
            this.rotation = (float)rotation;
            this.x = (float)x;
            this.y = (float)y;
            this.width = (float)width;
            this.height = (float)height;
            this.scaleX = (float)scaleX;
            this.scaleY = (float)scaleY;
        }
    }

    /**
     * One animation key. Each constructor fills the fields of its timeline kind: events and
     * deforms, bones, or slots.
     */
    public static class SpritePartsAnimationData {
        /**
         * Which fields hold data depends on the constructor used: slotOrBone, offset and
         * attachOrEventName only by the first; bone, angle, x and y only by the second; slot,
         * attachName and color only by the third. The rest stay null or 0.
         */
        public String ani, animationType, aniType;
        public String slotOrBone, bone, slot;
        public String attachOrEventName, attachName;
        public float time, timePrev;
        public int offset;
        public float angle, x, y;
        public int color;

        /**
         * The only field with an initializer, so vertices is an empty list, never null, whichever
         * constructor runs.
         */
        public ArrayList<Float> vertices = new ArrayList<Float>();
        public int skinNameHash;

        /**
         * Event or deform key: sets no angle, position, color or bone/slot name.
         */
        public SpritePartsAnimationData(String ani, String slotOrBone, double time, double timePrev, int offset, String attachOrEventName, String animationType) {
            this.ani = ani;
            this.slotOrBone = slotOrBone;
            this.time = (float)time;
            this.timePrev = (float)timePrev;
            this.offset = offset;
            this.attachOrEventName = attachOrEventName;
            this.animationType = animationType;
        }

        /**
         * Bone key: the three doubles after timePrev become angle, x and y; attachName and color
         * are left unset.
         */
        public SpritePartsAnimationData(String ani, String bone, String aniType, double time, double timePrev, double angle, double x, double y, String animationType) {
            this.ani = ani;
            this.bone = bone;
            this.aniType = aniType;
            this.time = (float)time;
            this.timePrev = (float)timePrev;
            this.angle = (float)angle;
            this.x = (float)x;
            this.y = (float)y;
            this.animationType = animationType;
        }

        /**
         * Slot key: sets the attachment name and color; angle, x and y stay 0. It is told apart
         * from the bone constructor only by its argument types.
         */
        public SpritePartsAnimationData(String ani, String slot, String aniType, double time, double timePrev, String attachName, String animationType, int color) {
            this.ani = ani;
            this.slot = slot;
            this.aniType = aniType;
            this.time = (float)time;
            this.timePrev = (float)timePrev;
            this.attachName = attachName;
            this.animationType = animationType;
            this.color = color;
        }
    }
}
