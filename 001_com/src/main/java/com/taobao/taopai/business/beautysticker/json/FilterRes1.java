/*
 * Serializable holder for one filter resource entry; id and position start at -1, alpha starts at
 * 80 and choosed at false.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.io.Serializable;

public class FilterRes1 implements Serializable {
    public int id = -1;
    public String name;
    public String logo;
    public String zipUrl;
    public String tid;
    public int status;
    public int alpha=80;
    /**
     * fastjson leaves this File out of its JSON output, though it stays a normal field for Java
     * serialization.
     */
    @JSONField(serialize = false)
    public File dir;
    public int drawableId;
    public int filterIndex;
    public String dirPath;
    public boolean choosed=false;
    public int position=-1;
}
