/*
 * Declares an empty abstract subclass of ActivityAbstract that adds no members.
 */
package com.pribera.android.games.lib.abstracts;

public abstract class ActivityAbstractAdsGoogle extends ActivityAbstract {
	
}
