/*
 * Word-wraps a string into lines no wider than a pixel limit as measured by a Paint, keeping
 * explicit line breaks and putting each token ending in "/>" on a line of its own. breakIntoLines
 * spaces out "/>" with replaceString, normalises breaks, splits on spaces with tokenize, then
 * fills lines greedily. tokenize and replaceString also work on their own.
 */
package com.pribera.android.games.lib.misc;

import android.graphics.Paint;

import java.util.Enumeration;
import java.util.Vector;

public class BreakInToLines {
    /**
     * Empty input gives an empty vector.
     */
    public static Vector<String> breakIntoLines(String Inputstr, Paint p, int iMaxWidth) {
        Vector<String> vReturn = new Vector<String>();
        int iWidthViaWindow = iMaxWidth;
        String strText = "";
        char c1 = 0;

        if (Inputstr.length() == 0)
            return vReturn;

        // The added space makes tokenize cut right after each "/>", so the tag ends its own token:
        // "a<b/>c" becomes "a<b/> c", giving tokens "a<b/> " and "c".
        String strInput = replaceString(Inputstr, "/>", "/> ");

        //we need to find all carriage returns and either replace with no space or a space
        for (int j = 0; j < strInput.length(); j++) {

            // Drops the spaces that end the text so far and puts a space before the break so the
            // break starts a new token. Example: "ab  \ncd" becomes "ab \ncd", with tokens "ab "
            // and "\ncd". An earlier break stays, so "a\n\nb" keeps its blank line.
            if (strInput.charAt(j) == '\n') {
                strText = strText.replaceAll(" +\\z", "");
                strText += " \n";
            } else if (strInput.charAt(j) == '\r') {
                strText = strText.replaceAll(" +\\z", "");
                strText += " \r";
            } else {
                c1 = strInput.charAt(j);
                strText += c1;
            }
        }

        //split into words, each keeping its trailing separator
        Vector<String> vTmpString = tokenize(strText, " ");
        Enumeration<String> e = vTmpString.elements();

        StringBuffer sbLine = new StringBuffer();

        while (e.hasMoreElements()) {
            String str = e.nextElement();

            if (str.trim().endsWith("/>") == true) {
                // The line built so far is flushed, if not blank, before the tag so that the tag
                // stands alone.
                if (sbLine.toString().trim().length() > 0) {
                    vReturn.addElement(sbLine.toString().trim());
                    sbLine = new StringBuffer();
                }

                vReturn.addElement(str.trim());

            } else if (str.charAt(0) == '\n') {

                // The current line is emitted untrimmed even when empty, which keeps blank lines.
                // After "ab ", the token "\ncd " emits "ab " and starts the next line with "cd ".
                vReturn.addElement(sbLine.toString());
                sbLine = new StringBuffer();

                // Scans from index 1 for the first character that is not a break. If the token
                // holds only breaks, the next line starts empty.
                for (int j = 0; j < str.length(); j++) {
                    if ((j > 0) && (str.charAt(j) != '\n')) {
                        sbLine = new StringBuffer();
                        sbLine.append(str.substring(j));
                        break;
                    }
                }
            } else if (str.charAt(0) == '\r') {

                vReturn.addElement(sbLine.toString());
                sbLine = new StringBuffer();

                for (int j = 0; j < str.length(); j++) {
                    if ((j > 0) && (str.charAt(j) != '\r')) {
                        sbLine = new StringBuffer();
                        sbLine.append(str.substring(j));
                        break;
                    }
                }
            } else if (p.measureText(sbLine.toString() + "M" + str) <= iWidthViaWindow) {
                sbLine.append(str);
            } else {
                // A word wider than the limit on its own still starts a new line and is never
                // split.
                if (sbLine.toString().trim().length() > 0)
                    vReturn.addElement(sbLine.toString().trim());
                sbLine = new StringBuffer();
                sbLine.append(str);
            }
        }

        // The final partial line is added untrimmed.
        if (sbLine.length() > 0) {
            vReturn.addElement(sbLine.toString());
        }

        vTmpString.removeAllElements();

        return vReturn;
    }

    /**
     * Each token keeps its trailing separator, so "ab cd" split on " " gives "ab " and "cd". Input
     * with no separator comes back as one token, and empty input as one empty token.
     */
    public static Vector<String> tokenize(String strInput, String strSeperator) {
        Vector<String> vReturn = new Vector<String>();

        int iFirst = 0;
        int iLast = 0;
        while (strInput.indexOf(strSeperator, iFirst) != -1) {

            iLast = strInput.indexOf(strSeperator, iFirst);
            vReturn.addElement(strInput.substring(iFirst, iLast + strSeperator.length()));

            iFirst = iLast + strSeperator.length();

            // Stops when the separator was the last character, so no empty trailing token is
            // added.
            if (iFirst > strInput.length() - 1) {
                return vReturn;
            }
        }
        vReturn.addElement(strInput.substring(iFirst));

        return vReturn;
    }

    /**
     * Replaces occurrences of literal text, not a regular expression, left to right without
     * overlap.
     */
    public static String replaceString(String inputStr, String wordToFind, String wordToPut) {
        StringBuffer sbReturnStr = new StringBuffer();

        int iStart = 0;
        int iPos = 0;

        while (inputStr.indexOf(wordToFind, iStart) != -1) {
            iPos = inputStr.indexOf(wordToFind, iStart);
            sbReturnStr = sbReturnStr.append(inputStr.substring(iStart, iPos) + wordToPut);
            iStart = iPos + wordToFind.length();
            if (iStart > inputStr.length() - 1) {
                return sbReturnStr.toString();
            }
        }

        sbReturnStr.append(inputStr.substring(iStart));


        return sbReturnStr.toString();
    }
} //end of BreakInToLines class
