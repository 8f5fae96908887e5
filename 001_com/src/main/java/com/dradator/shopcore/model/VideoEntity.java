package com.dradator.shopcore.model;

import java.io.Serializable;

/** A video shown in the shop's gallery: its address and its cover picture. */
public class VideoEntity implements Serializable {
    public String url;
    public String cover;
}
