package com.taobao.avplayer.interactivelifecycle.backcover.widget;

import android.graphics.Path;

import java.text.ParseException;

/**
 * Reads an SVG path of absolute moves and lines ("M 0 0 L496 0 L 496 272 Z"): M and L take an x
 * and a y, Z closes the figure. Anything else is a ParseException at its offset.
 */
public class SvgPathParser {
    private String mText;
    private int mPos;

    public Path parsePath(String text) throws ParseException {
        mText = text;
        mPos = 0;
        Path path = new Path();
        skipSpaces();
        while (mPos < mText.length()) {
            char command = mText.charAt(mPos++);
            switch (command) {
                case 'M':
                    path.moveTo(number(), number());
                    break;
                case 'L':
                    path.lineTo(number(), number());
                    break;
                case 'Z':
                case 'z':
                    path.close();
                    break;
                default:
                    throw new ParseException("unknown path command " + command, mPos - 1);
            }
            skipSpaces();
        }
        return path;
    }

    private float number() throws ParseException {
        skipSpaces();
        int start = mPos;
        while (mPos < mText.length() && "+-.0123456789eE".indexOf(mText.charAt(mPos)) >= 0) {
            mPos++;
        }
        try {
            return Float.parseFloat(mText.substring(start, mPos));
        } catch (NumberFormatException e) {
            throw new ParseException("number expected", start);
        }
    }

    private void skipSpaces() {
        while (mPos < mText.length() && (Character.isWhitespace(mText.charAt(mPos)) || mText.charAt(mPos) == ',')) {
            mPos++;
        }
    }
}
