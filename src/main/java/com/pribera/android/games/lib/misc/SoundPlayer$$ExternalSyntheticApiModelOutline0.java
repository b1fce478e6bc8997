/*
 * Declares an empty final class with no fields or methods.
 */
package com.pribera.android.games.lib.misc;

public final /* synthetic */ class SoundPlayer$$ExternalSyntheticApiModelOutline0 {
}
