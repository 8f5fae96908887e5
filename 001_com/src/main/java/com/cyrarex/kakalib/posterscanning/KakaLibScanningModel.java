/*
 * Serializable holder for one scan result. It carries either a raw JSON string or filled fields:
 * image id, title, card number and an action list. ScanningType holds the integer codes for the
 * scan kind.
 */
package com.cyrarex.kakalib.posterscanning;

import java.io.Serializable;
import java.util.ArrayList;

public final class KakaLibScanningModel implements Serializable {

    private static final long serialVersionUID = -7797752944406315067L;
    public boolean shouldUnzipFromJson = false;
    public String json;
    public String imgId;
    public String title;
    public int cardNumber;
    public ArrayList<KakaLibScanningActionModel> actionList = new ArrayList<KakaLibScanningActionModel>();

    public KakaLibScanningModel() {

    }

    /**
     * Only this constructor sets shouldUnzipFromJson to true. The no-argument one leaves it false,
     * with json null and an empty action list.
     */
    public KakaLibScanningModel(String json) {
        this.shouldUnzipFromJson = true;
        this.json = json;
    }

    public static interface ScanningType {
        int Default = 0;
        int MagzinePage = 1;
        int MoviePoster = 2;
        int TaobaoWorld = 10;
    }

}
