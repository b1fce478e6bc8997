/*
 * No-op logging hooks: both methods have empty bodies and do nothing.
 */
package com.pribera.android.games.lib.misc;

public class Logger {

    public static void write() {
    }

    public static void debug(String strTag, String strMessage){
    }

}
