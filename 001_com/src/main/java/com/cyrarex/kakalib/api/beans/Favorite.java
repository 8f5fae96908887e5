package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

/** One saved (favourite) scan of the user: the code and its title. */
public class Favorite implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private String title;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
