/*
 * Declares an empty public class with no fields or methods.
 */
package com.pribera.minishot.gl.android.lib;

public class BallPhysics 
{
}
