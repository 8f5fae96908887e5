/*
 * Serializable record of one picture: its id, its original, thumbnail and cached zoomed file
 * paths, and maps from integer keys to filtered image paths. Identity rests on the id alone, so
 * two items with the same id are equal and hash alike whatever their paths.
 */
package com.taobao.quatavio.photo.model;

import android.os.Environment;

import com.taobao.quatavio.utils.IOUtil;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

public class ImageItem implements Serializable {
    private long imageId;
    private String thumbnailPath;
    private String imagePath;
    private String zoomPath;
    public HashMap<Integer,String> filteredBitmapsPath = new HashMap<Integer, String>();
    public HashMap<Integer,String> filteredBitmapsPathThumbnail = new HashMap<Integer, String>();
    public HashMap<Integer,String> filteredBitmapsPathImage = new HashMap<Integer, String>();
    public int lastFilterIndex;

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        // A null path, or one whose file does not exist, is ignored and the previous thumbnail
        // path is kept.
        if(thumbnailPath!=null && new File(thumbnailPath).exists()){
            this.thumbnailPath = thumbnailPath;
        }
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        if(imagePath!=null){
            this.imagePath = imagePath;
            // The zoomed copy is looked up in "streets" under the external storage directory,
            // named by the MD5 of the image path. If that file does not exist, zoomPath becomes
            // null. A null imagePath leaves both fields unchanged.
            zoomPath = Environment.getExternalStorageDirectory() + "/streets/" + IOUtil.getMd5(imagePath) + ".jpg";
            if(!new File(zoomPath).exists()){
                zoomPath=null;
            }
        }
    }

    public String getZoomPath() {
        return zoomPath;
    }

    public void setZoomPath(String zoomPath) {
        // Unlike the other path setters, this one stores the value without checking that the file
        // exists.
        this.zoomPath = zoomPath;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof ImageItem) {
            return (this.imageId == ((ImageItem)o).getImageId());
        }else{
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does, which keeps it
        // consistent with equals.
        return (int) (imageId ^ (imageId >>> 32));
    }
}
