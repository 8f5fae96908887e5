package com.taobao.quatavio.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable update response. files holds plain path strings and stays null when absent.
 */
public class ResourceUpdateModel implements Serializable {
    private static final long serialVersionUID = 4469752526812131186L;

    public String result;
    public String hash;
    public List<String> files;



}
