package com.youku.arch.solid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A group of native libraries fetched together (one download): its name, its libraries and its state. */
public class SoGroupWrapper {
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

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
