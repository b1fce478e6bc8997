// Stand-in for Play Core's ReviewInfo (in-app review, app-store service): never handed out, as
// there is no store here.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
