/* Stand-in for the video SDK's album loader (com.taobao.taopai.business.image.album.loader): the newest images of the media store. See README. */
package com.taobao.taopai.business.image.album.loader;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.taobao.taopai.business.image.edit.entities.MediaImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the newest images of the media store (at most the max size) in the background and hands
 * them to the callback on the main thread; after destory nothing is handed.
 */
public class ImageCursorHelper {

    private final FragmentActivity mActivity;
    private LoaderCallback mCallback;
    private int mMaxImageSize = Integer.MAX_VALUE;

    public ImageCursorHelper(FragmentActivity activity, LoaderCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public void setMaxImageSize(int maxImageSize) {
        mMaxImageSize = maxImageSize;
    }

    /** Starts reading; the argument names no album (all images). */
    @SuppressWarnings("deprecation")
    public void start(Object album) {
        new AsyncTask<Void, Void, List<MediaImage>>() {
            @Override
            protected List<MediaImage> doInBackground(Void... voids) {
                List<MediaImage> images = new ArrayList<>();
                String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.MIME_TYPE};
                try (Cursor cursor = mActivity.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                    while (cursor != null && cursor.moveToNext() && images.size() < mMaxImageSize) {
                        MediaImage image = new MediaImage();
                        image.setId(cursor.getLong(0));
                        image.setPath(cursor.getString(1));
                        image.setMimeType(cursor.getString(2));
                        images.add(image);
                    }
                } catch (RuntimeException e) {
                    return null;
                }
                return images;
            }

            @Override
            protected void onPostExecute(List<MediaImage> images) {
                if (mCallback == null) {
                    return;
                }
                if (images == null) {
                    mCallback.onLoaderReset();
                } else {
                    mCallback.onLoadFinished(images);
                }
            }
        }.execute();
    }

    public void destory() {
        mCallback = null;
    }

    /** Hears the images read, or that there are none to read any more. */
    public interface LoaderCallback {
        void onLoadFinished(List<MediaImage> imageList);

        void onLoaderReset();
    }
}
