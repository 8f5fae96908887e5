/*
 * Data holder for a guider's working status. It holds display text, two highlight lists, a rate, a
 * pound count and a state code. isWorking derives the working flag from that code. Fields start
 * null or zero, and the setters store values unchanged.
 */
package com.quanoto.android.miaojie_im_bundle.model;

import android.text.TextUtils;

import java.util.List;

public class GuideStatus {

    /**
     * Primitive int, so an absent value reads as 0.
     */
    private int addPounds;
    private String displayString;
    /**
     * Primitive double with no range check here, defaulting to 0.0.
     */
    private double rate;
    private String state;


    /**
     * Either highlight list may be null when unset, so check before iterating.
     */
    private List<String> highlights;

    private String guiderStatusExtMsg;

    private List<String> guiderStatusHighlights;

    public int getAddPounds() {
        return addPounds;
    }

    public void setAddPounds(int addPounds) {
        this.addPounds = addPounds;
    }

    public String getDisplayString() {
        return displayString;
    }

    public void setDisplayString(String displayString) {
        this.displayString = displayString;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


    public List<String> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<String> highlights) {
        this.highlights = highlights;
    }

    public String getGuiderStatusExtMsg() {
        return guiderStatusExtMsg;
    }

    public void setGuiderStatusExtMsg(String guiderStatusExtMsg) {
        this.guiderStatusExtMsg = guiderStatusExtMsg;
    }

    public List<String> getGuiderStatusHighlights() {
        return guiderStatusHighlights;
    }

    public void setGuiderStatusHighlights(List<String> guiderStatusHighlights) {
        this.guiderStatusHighlights = guiderStatusHighlights;
    }

    public boolean isWorking(){
        // Working only when state is exactly "0". Null, empty or any other code, for example "1",
        // gives false.
        return !TextUtils.isEmpty(state) && "0".equals(state);
    }

}
