/*
 * Static lookup of message strings by integer id, backed by one shared map. initStaticMap must
 * create the map before getMessage is called, and an id with no entry returns an empty string.
 */
package com.pribera.android.games.lib.elements;

import android.content.Context;

import java.util.HashMap;

/**
 * Message utility, holding messages loaded from string resources
 */
public class BoardMessages {
    static HashMap<Integer, String> listMessages;

    public static void initStaticMap(Context context) {
        // Each call replaces the map, so any messages added earlier are lost.
        listMessages = new HashMap<Integer, String>();
    }

    public static final int getId(int iStr) {
        return iStr;
    }

    private static void addMessage(int messageIndex, int res, Context context) {
        listMessages.put(messageIndex, context.getString(res));
    }

    public static String getMessage(int textId) {
        String ret = "";
        if(listMessages.containsKey(textId)) {
            ret = listMessages.get(textId);
        }

        return ret;
    }
}
