/*
 * Declares an empty public class with no declared fields or methods.
 */
package com.pribera.android.games.lib.elements;

public class TextElement {
}
