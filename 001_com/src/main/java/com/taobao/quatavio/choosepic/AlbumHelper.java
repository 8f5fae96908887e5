/*
 * Queries the device's external image store through the content resolver. It lists photo folders
 * (buckets), finds the newest image of a bucket, opens a cursor over a bucket's images and
 * resolves an image id to its file or thumbnail path. One lazily created instance is shared, so
 * the folder map cached by getFloder and the single cursor from getImage outlive the caller that
 * made them. Each getImage call closes the cursor handed out before it, and reset closes the
 * current one, so a caller must not keep using an older cursor after either call.
 */
package com.taobao.quatavio.choosepic;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import com.taobao.quatavio.photo.utils.ImageBucket;

import java.util.HashMap;
import java.util.TreeMap;

public class AlbumHelper {
     private static AlbumHelper albumHelper = null;
     private HashMap<Long, String> floder;
     /**
      * The one cursor handed out by getImage; the helper owns it and closes it on the next
      * getImage or on reset.
      */
     private Cursor cur=null;
     private TreeMap<String,ImageBucket> bucketList;
     private AlbumHelper(){}
 
     public static AlbumHelper getHelper(){
          if (albumHelper == null){
                albumHelper = new AlbumHelper();
          }
          return albumHelper;
     }
 
     /**
      * Returns the _ID of the most recently modified image in the bucket, or 0 when the bucket has
      * no rows or the query returns null.
      */
     public long getFirstImageId(Context context,long mBucketId){
         String[] projection = { Media._ID,Media.BUCKET_ID};
         Cursor cursor = context.getContentResolver().query(
                     Media.EXTERNAL_CONTENT_URI, projection,
                     Media.BUCKET_ID+" = ?",
                     new String[]{mBucketId+""},
                     Media.DATE_MODIFIED+" DESC");

         if (cursor != null){
             long imageId=0;
             if (cursor.moveToFirst())
                 imageId = cursor.getLong(cursor.getColumnIndex(Media._ID));
             cursor.close();
             return imageId;
         }
         return 0;
     }
 
     /**
      * The map is assigned before querying. An exception is only printed, and the empty or partial
      * map is returned without being cached, so the next call queries again.
      */
     public HashMap<Long, String> getFloder(Context context) {
          if(floder!=null){
              return floder;
          }
         floder = new HashMap<Long,String>();
         // 得到所有图片
          try {
             String[] projection = {Media.BUCKET_ID,Media.BUCKET_DISPLAY_NAME};
             // The selection relies on being wrapped in parentheses inside WHERE: "0=0) group by
             // (" closes that group and appends GROUP BY on the display name. That gives one row
             // per display name, so two buckets sharing a name yield a single map entry.
             Cursor cursor = context.getContentResolver().query(
                     Media.EXTERNAL_CONTENT_URI, projection,
                     "0=0" +
                             ") group by (" + Media.BUCKET_DISPLAY_NAME,
                     null,
                     Media.BUCKET_DISPLAY_NAME);

             if (cursor != null) {
                 if (cursor.moveToFirst()) {
                     int id = cursor.getColumnIndexOrThrow(Media.BUCKET_ID);
                     int nm = cursor.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);

                     do {
                         String name = cursor.getString(nm);
                         floder.put(cursor.getLong(id), name);
                     } while (cursor.moveToNext());
                 }

                 cursor.close();
             }
         } catch (Exception e) {
             e.printStackTrace();
             HashMap<Long, String> partial = floder;
             floder = null;
             return partial;
         }
         return floder;
     }
 
     public Cursor getImage(Context context,long mBucketId){
         String[] projection = {Media._ID, Media.DATA, Media.BUCKET_ID, Media.SIZE};
         // Closing here keeps at most one open cursor in the helper. Whoever still holds the old
         // one now sees it closed, which is why ChoosePicActivity.onResume checks isClosed.
         if(cur!= null){
             cur.close();
         }
         cur = context.getContentResolver().query(
                 Media.EXTERNAL_CONTENT_URI, projection,
                 Media.BUCKET_ID + " = ?", new String[]{mBucketId + ""},
                 Media.DATE_MODIFIED + " DESC");
         return cur;
     }
 
     public String getImagePath(Context context, long imageId) {
          String[] projection = { Media._ID, Media.DATA };
          Cursor cur = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, projection,Media._ID+" = ?",new String[]{imageId+""},  null);
          String path = null;
          if (cur != null) {
				if (cur.moveToFirst()) {
					  int _data = cur.getColumnIndex(Media.DATA);
					  path = cur.getString(_data);
				}	 
				cur.close();
          }
          return path;
     }
 
     /**
      * Looks the image up in the thumbnail table by IMAGE_ID; the result is null when no thumbnail
      * row exists for that image.
      */
     public String getThumbnailPath(Context context, long imageId){
          String[] projection = { Thumbnails._ID, Thumbnails.IMAGE_ID, Thumbnails.DATA };
          Cursor cur = context.getContentResolver().query(Thumbnails.EXTERNAL_CONTENT_URI, projection, Thumbnails.IMAGE_ID+" = ?", new String[]{imageId+""}, null);
          String path = null;
          if (cur != null) {
                if (cur.moveToFirst()) {
                      int _data = cur.getColumnIndex(Thumbnails.DATA);
                      path = cur.getString(_data);
                }
                cur.close();
          }
          return path;
     }
     public void reset(){
         if (cur != null){
             cur.close();
         }
     }
}
