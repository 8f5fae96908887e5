/* Stand-in for the image editor's entities (com.taobao.taopai.business.image.edit.entities): a named group of stickers. See README. */
package com.taobao.taopai.business.image.edit.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of the sticker panel: its name and its stickers.
 */
public class PasterGroup implements Serializable {

    private String name;
    private List<Paster> list = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Paster> getList() {
        return list;
    }

    public void setList(List<Paster> list) {
        this.list = list;
    }
}
