/*
 * Turns a position and size into the four corner vertices of a quad, copies them into direct
 * native-order buffers, and draws the quad as a triangle strip with its texture. setPosition
 * builds all three buffers that draw reads, and draw with bSetTexture true also sets up the
 * modelview matrix, client arrays and texture binding that a later draw with false relies on. getX
 * and getY read back the vertices from the last setPosition.
 */
package com.pribera.android.games.lib.misc;

import android.opengl.GLU;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one textured quad with fixed-function OpenGL ES 1.x. Call setPosition before draw so the
 * vertex, texture-coordinate and index buffers exist, and setTextureID to pick the texture.
 */
public class SpriteFrameGL {
      /**
       * Four vertices of three floats each, replaced by every setPosition call.
       */
      private FloatBuffer mFVertexBuffer;

     private ShortBuffer  mIndexBuffer;

    private FloatBuffer mTexBuffer;

    /**
     * The coordinates run from -0.5 to 0.5, one full texture width, and depend on the GL_REPEAT
     * wrap set in setTexture.
     */
    private final float [] sCoordsTexture = {
            // X, Y
            -0.5f, 0.5f,
            0.5f, 0.5f,
            -0.5f, -0.5f,
            0.5f, -0.5f
    };

    /**
     * Null until setPosition runs; getX and getY read it.
     */
    private float [] sCoords;

    private int _textureID;

    /**
     * Sizes all three buffers and is the index count passed to glDrawElements.
     */
    private static final int VERTS = 4;

    /**
     * When bSetTexture is false, no matrix reset, array enabling or texture binding happens here,
     * so the GL state must come from an earlier call or from the caller.
     */
    public void draw(GL10 gl, boolean bSetTexture) {
        if(bSetTexture) {
            setTexture(gl, _textureID);
        }
        gl.glFrontFace(GL10.GL_CCW);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mFVertexBuffer);

        gl.glEnable(GL10.GL_TEXTURE_2D);

        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexBuffer);

        // Indices 0 to 3 as a strip give two triangles that share the edge between vertices 1 and
        // 2.
        gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, VERTS, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
    }

    /**
     * Each position is negated, divided by half of getWidth or getHeight (integer division), and
     * offset by 1. The vertex order is (x, y-h), (x-w, y-h), (x, y), (x-w, y), where only x, w and
     * h are multiplied by scale. For example, with a half-width of 160, nXPos 80, nW 32 and scale
     * 1, x is 0.5 and x-w is 0.3.
     */
    public float [] setCoordsInPixel(float nXPos, float nYPos, float nZ, float  nW, float  nH, float scale) {
        float _XPos = -nXPos;
        float _YPos = -nYPos;

        float [] _sCoords =  {
                ((_XPos/(this.getWidth()/2))+1)*scale, ((_YPos/(this.getHeight()/2))+1)-(nH/(this.getHeight()/2))*scale, nZ,  // (x1, y1, z1)
                ((_XPos/(this.getWidth()/2))+1)*scale- (nW/(this.getWidth()/2))*scale, ((_YPos/(this.getHeight()/2))+1)-(nH/(this.getHeight()/2))*scale, nZ, // (x2, y2, z1)
                ((_XPos/(this.getWidth()/2))+1)*scale, ((_YPos/(this.getHeight()/2))+1), nZ, // (x3, y3, z1)
                ((_XPos/(this.getWidth()/2))+1)*scale- (nW/(this.getWidth()/2))*scale, ((_YPos/(this.getHeight()/2))+1), nZ  // (x4, y4, z1)
        };

        return  _sCoords;
    }

    /**
     * New direct buffers are allocated on every call: 48 bytes for vertices, 32 for texture
     * coordinates and 8 for indices. Native byte order lets GL read them directly, and each buffer
     * is rewound to position 0 after the puts so GL reads from the first element.
     */
    public void setPosition(float nXPos, float nYPos, float nZ, float  nW, float  nH, float scale) {
        sCoords = setCoordsInPixel(nXPos, nYPos, nZ, nW, nH, scale);
        // The vertex buffer.
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(VERTS * 4 * 3);
        byteBuf.order(ByteOrder.nativeOrder());
        mFVertexBuffer = byteBuf.asFloatBuffer();

        for(int i=0;i<VERTS; i++)
        {
            for(int j=0; j<3; j++)
            {
                mFVertexBuffer.put(sCoords[i*3+j]);
            }
        }

        ((Buffer) mFVertexBuffer).position(0);

        // The texture-coordinate and index buffers that draw hands to GL.
        ByteBuffer texBuf = ByteBuffer.allocateDirect(VERTS * 4 * 2);
        texBuf.order(ByteOrder.nativeOrder());
        mTexBuffer = texBuf.asFloatBuffer();
        mTexBuffer.put(sCoordsTexture);
        ((Buffer) mTexBuffer).position(0);

        ByteBuffer indexBuf = ByteBuffer.allocateDirect(VERTS * 2);
        indexBuf.order(ByteOrder.nativeOrder());
        mIndexBuffer = indexBuf.asShortBuffer();
        mIndexBuffer.put(new short[] {0, 1, 2, 3});
        ((Buffer) mIndexBuffer).position(0);
    }


    /**
     * The ID is used only when draw is called with bSetTexture true.
     */
    public void setTextureID(int textureID) {
        _textureID = textureID;
    }

    /**
     * Resets the modelview matrix and places the eye at z = -2.5 looking at the origin with y up.
     * The vertex and texture-coordinate arrays stay enabled after this returns.
     */
    private void setTexture(GL10 gl, int textureID){
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        GLU.gluLookAt(gl, 0,0,-2.5f, 0,0,0, 0,1,0);

        gl.glEnableClientState (GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState (GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glActiveTexture(GL10.GL_TEXTURE0);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);

        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);


    }

    /**
     * Package-private and returning 0 here; a subclass in the same package can override them to
     * supply the size that setCoordsInPixel divides by.
     */
    int getWidth(){return 0;}
    int getHeight(){return 0;}

    /**
     * index is the vertex number 0 to 3, so index 2 reads sCoords[6]; setPosition must have run
     * first.
     */
    public float getX(int index) {
        return sCoords[index * 3];
    }

    public float getY(int index) {
        return sCoords[index * 3 + 1];
    }
}
