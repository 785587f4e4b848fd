/*
 * Helps Html render lists: each opening li appends a newline, tab and bullet, and each closing ul
 * appends a newline, so every item starts a line.
 */
package com.mirilio.sapmm.Recycleview;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class UlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(
            final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {

        if (tag.equals("ul") && !opening) {
            output.append("\n");
        }

        if (tag.equals("li") && opening) {
            output.append("\n\t\u2022");

        }
    }
}
