/*
 * Serializable data holder that groups image items under a bucket name and ID.
 */
package com.taobao.quatavio.photo.utils;

import com.taobao.quatavio.photo.model.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageBucket implements Serializable {
   /**
    * Starts at zero and nothing here keeps it in step with imageList's size.
    */
   public int count = 0;
   public String bucketName;
   public String bucketID;
   public ArrayList<ImageItem> imageList;
}
