package com.teldebex.game.bungeroum.framework;

import android.graphics.Paint;

import java.util.ArrayList;

public class WrappingString {
    public String[] mLines;
    public final float mMaxWidth;

    public WrappingString(final String str, float maxWidth, Paint paint) {
        // Explicit newlines always break a line. Within a line, wrapping is at the last space, else
        // per character.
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

                sb.append(add);

                // This character passed maxWidth, so the text up to the last space (dropped) becomes
                // its own line, untrimmed; with no space, the text before this character does.
                if (paint.measureText(sb.toString()) > maxWidth) {
                    int space = sb.lastIndexOf(" ");
                    int cut = space > 0 ? space : sb.length() - 1;
                    retList.add(sb.substring(0, cut));
                    sb.delete(0, space > 0 ? cut + 1 : cut);
                }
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
