package com.taobao.avplayer.interactivelifecycle.backcover.widget;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

import java.text.ParseException;

/**
 * Reads an SVG path ("M 0 0 L496 0 L 496 272 Z") through AndroidX's path parser; text it can't
 * read is a ParseException.
 */
public class SvgPathParser {

    public Path parsePath(String text) throws ParseException {
        try {
            return PathParser.createPathFromPathData(text);
        } catch (RuntimeException e) {
            throw new ParseException(String.valueOf(e.getMessage()), 0);
        }
    }
}
