/* Stand-in for the Solid native library loader's download task (com.youku.arch.solid.download.DownloadTask). See README. */
package com.youku.arch.solid.download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The files one download run fetches. */
public class DownloadTask {
    public enum Priority { LOW, NORMAL, HIGH, IMPERATIVE }

    private final List<DownloadItem> items = new ArrayList<>();

    public void addItem(DownloadItem item) {
        items.add(item);
    }

    public int getItemCount() {
        return items.size();
    }

    public List<DownloadItem> getItems() {
        return Collections.unmodifiableList(items);
    }
}
