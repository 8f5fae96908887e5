package com.taobao.shoppingstreets.miaocard.net.info;

import java.io.Serializable;
import java.util.ArrayList;

/** The card levels a mall offers. */
public class MiaoCardGetCardTemplateLevelInfo implements Serializable {
    public String mallName;
    public ArrayList<GetCardTemplateLevelInfo> cardTemplates;
}
