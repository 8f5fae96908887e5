/* Stand-in for the Taobao media picker (com.taobao.android.mediapick.*): a grid of the device's pictures or videos from MediaStore. See README. */
package com.taobao.android.mediapick;

import android.view.View;

import com.taobao.android.mediapick.datasource.MediaDataSource;
import com.taobao.android.mediapick.media.Media;

import java.util.List;

/** A media picker shown as a grid view. */
public interface IMediaPickClient {

    enum PickMode {SINGLE, MUTIP}

    /** How the grid looks. */
    class UISytle {
        public int columnCount = 4;
        public int gapWidth;
        public int gapColor;
    }

    /** Told of taps on a cell and of items picked or let go. */
    interface EventListener {
        void onMediaClicked(Media media, int position);

        void onMediaPicked(Media media, int position);

        void onMediaUnPicked(Media media, int position);
    }

    View getView();

    void setPickMode(PickMode mode);

    void setMaxPickCount(int count);

    void setUIStyle(UISytle style);

    void setDataSource(MediaDataSource dataSource);

    MediaDataSource getDataSource();

    void registerCell(Class<? extends BaseCellView> cellClass);

    void setListener(EventListener listener);

    /** The picked items, in the order they were picked. */
    List<Media> getPickedMediaList();

    /** Lets a picked item go (the listener hears onMediaUnPicked); an item not picked is ignored. */
    void unPickMedia(Media media, int position);
}
