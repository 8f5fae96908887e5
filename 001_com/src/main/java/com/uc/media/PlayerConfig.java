package com.uc.media;

public class PlayerConfig {
    public Object id;
    public Object surfaceless;
}
