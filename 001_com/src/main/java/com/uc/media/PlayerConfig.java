package com.uc.media;

/** How a player is made: its id and whether it plays without a surface (audio only). */
public class PlayerConfig {
    public int id;
    public boolean surfaceless;
}
