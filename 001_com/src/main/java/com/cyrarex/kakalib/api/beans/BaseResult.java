package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

/** Common base of the scanner's parsed answers; the answers are plain serializable beans. */
public class BaseResult implements Serializable {
    private static final long serialVersionUID = 1L;
}
