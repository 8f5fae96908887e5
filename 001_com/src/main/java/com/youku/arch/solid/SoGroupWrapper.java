package com.youku.arch.solid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A group of native libraries fetched together (one download): its name, its libraries and its state. */
public class SoGroupWrapper implements NeedProcessDownloadItem {
    private final String name;
    private final List<SoInfoWrapper> soInfoList;
    private volatile Status status = Status.WAIT_TO_DOWNLOAD;

    public SoGroupWrapper(String name, List<SoInfoWrapper> soInfoList) {
        this.name = name;
        this.soInfoList = soInfoList == null ? new ArrayList<SoInfoWrapper>() : new ArrayList<>(soInfoList);
    }

    public String getName() {
        return name;
    }

    public List<SoInfoWrapper> getSoInfoList() {
        return Collections.unmodifiableList(soInfoList);
    }

    /** The group's libraries (the same list as {@link #getSoInfoList()}). */
    public List<SoInfoWrapper> getSoInfos() {
        return getSoInfoList();
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
