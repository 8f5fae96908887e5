package com.taobao.tixel.api.content;

/**
 * A material described by a project.json (a composed effect) rather than a filter's config.json.
 */
public class MaiMaterial extends BaseMaterial {

    public String name;

    public String version;
}
