package com.teldebex.game.bungeroum.framework;

import android.graphics.Paint;

import java.util.ArrayList;

public class WrappingString {
    public String[] mLines;
    public final float mMaxWidth;

    public WrappingString(final String str, float maxWidth, Paint paint) {
        // Explicit newlines always break a line. Within a line, wrapping is per character, not per
        // word.
        String[] list = str.split("\n");
        ArrayList<String> retList = new ArrayList<String>();
        StringBuffer sb = new StringBuffer();
        float maxW = 0;

        for (int i = 0; i < list.length; i++) {
            String s = list[i];
            float w = paint.measureText(s);
            maxW = w > maxW ? w : maxW;

            for (int j = 0; j < s.length(); j++) {
                String add = s.substring(j, j + 1);

                // Adding this character would pass maxWidth, so the text so far becomes its own
                // line, untrimmed.
                if (paint.measureText(sb.toString() + add) > maxWidth) {
                    retList.add(sb.toString());
                    sb.setLength(0);
                }

                sb.append(add);
            }

            // Each source line closes its own wrapped line, so an empty source line stays as an
            // empty entry.
            retList.add(sb.toString().trim());
            sb.setLength(0);
        }

        mLines = new String[retList.size()];
        retList.toArray(mLines);

        // Widest unwrapped source line, capped at maxWidth. Example: lines of 300 and 150 px with
        // maxWidth 200 give 200.
        this.mMaxWidth = maxW > maxWidth ? maxWidth : maxW;
    }
}
