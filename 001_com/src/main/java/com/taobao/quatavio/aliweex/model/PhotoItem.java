/*
 * Holds a list of picture strings plus an int index.
 */
package com.taobao.quatavio.aliweex.model;

import java.util.ArrayList;

public class PhotoItem {
    public ArrayList<String> pics;
    public int index;
}
