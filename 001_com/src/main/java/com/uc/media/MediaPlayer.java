package com.uc.media;

public class MediaPlayer {
}
