/*
 * Runs image picking for a host Activity: it takes a photo with the camera or opens a picker
 * screen, can pass the image through a system crop and a filter screen, and collects the results
 * in imageItems and imageSortIds. startChoose either shows a bottom menu or goes straight to the
 * camera or the album. Each step starts an activity with a request code, so the host must forward
 * its onActivityResult here for the chain to continue. A single image goes from camera or album to
 * crop, then to the filter, then into the list, and needCrop and needFilter can skip steps.
 * Multi-select results rebuild the list from a map keyed by image id, in the order of the sort-id
 * set. imageUri and imageUriAfterCrop carry file locations across activity launches, so the host
 * should also call doOnSaveInstanceState and doOnRestoreInstanceState.
 */
package com.taobao.quatavio.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.alipay.mobile.h5container.util.FileUtil;
import com.taobao.quatavio.R;
import com.taobao.quatavio.choosepic.ChoosePicActivity;
import com.taobao.quatavio.photo.activity.PhotoFilterActivity;
import com.taobao.quatavio.photo.model.ImageItem;
import com.taobao.quatavio.ui.view.widget.BottomMenu;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Properties;

public class ChoosePicHelper {
    /**
     * Values for type(). startChoose shows the menu for BOTH_CAMERA_ALBUM and opens the camera for
     * ONLY_CAMERA. Every other value, ONLY_ALBUM included, opens the album.
     */
    public static final int BOTH_CAMERA_ALBUM=1;
    public static final int ONLY_CAMERA=2;
    public static final int ONLY_ALBUM=3;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. They share
     * the numbers 2 and 3 with ONLY_CAMERA and ONLY_ALBUM, but the two sets are never compared
     * with each other.
     */
    private static final  int TAKE_PHOTO_FROM_CAMERA = 2;
    private static final  int TAKE_PHOTO_FROM_ALBUM = 3;
    private static final  int TAKE_PHOTO_FROM_CROP = 4;
    private static String TAG = "ChoosePicHelper";
    private Activity context;
    private BottomMenu popUpMenu;
    private Button takeImage;
    private Button seleImage;
    private Button cancelImage;
    private boolean isTakePhoto=false;
    /**
     * File URI of the single image being processed. takePhoto sets it before the camera runs, and
     * a single album pick also sets it. doWithSinglePicture reads it when the result comes back.
     */
    private Uri imageUri;
    /**
     * File that the crop activity is told to write. It is set just before the crop is launched and
     * read when TAKE_PHOTO_FROM_CROP returns.
     */
    private Uri imageUriAfterCrop;
    private int type=BOTH_CAMERA_ALBUM;
    private boolean isSingle=true;
    private boolean needCrop=true;
    private boolean needFilter=true;


    /**
     * Selected images in display order. reset clears this list together with imageSortIds.
     */
    public ArrayList<ImageItem> imageItems = new ArrayList<>();
    /**
     * Image ids in selection order. Multi-select results are rebuilt by walking this set, so its
     * order decides the order of imageItems.
     */
    public LinkedHashSet<Long> imageSortIds = new LinkedHashSet<>();
    private ChoosePicListener listener;

    /**
     * The bottom menu is built here once and reused by every startChoose, so context must already
     * be able to inflate views.
     */
    public ChoosePicHelper(Activity context,ChoosePicListener listener){
        this.context=context;
        this.listener=listener;
        initPopUpMenu();
    }

    /**
     * Settings are read when results arrive, so changing them between startChoose and
     * onActivityResult changes how that result is handled.
     */
    public ChoosePicHelper type(int type){
        this.type=type;
        return this;
    }

    public ChoosePicHelper setSingle(boolean isSingle){
        this.isSingle=isSingle;
        return this;
    }

    public ChoosePicHelper needCrop(boolean needCrop){
        this.needCrop=needCrop;
        return this;
    }
    public ChoosePicHelper needFilter(boolean needFilter){
        this.needFilter=needFilter;
        return this;
    }



    public void startChoose(){
        // The touch listeners mark a button selected on ACTION_DOWN and nothing else clears it, so
        // the pressed look is reset before each new round.
        fresh();
        if(type==BOTH_CAMERA_ALBUM){
            popUpMenu.showBottomMenu();
        }else if(type==ONLY_CAMERA){
            takePhoto();
        }else{
            chooseAlbum();
        }
    }

    public void fresh(){
        takeImage.setSelected(false);
        seleImage.setSelected(false);
        cancelImage.setSelected(false);
    }
    /*
     * 重置
     */
    public void reset() {
        imageItems.clear();
        imageSortIds.clear();
    }

    /*
     * 滤镜
     */
    public void filterImage(int position) {
        // Opens the filter screen over the whole current list, starting at position. Its result
        // returns under 10086, which makes doWithMultipePicture clear imageItems and rebuild it
        // from the returned selection.
        LogUtil.logD("打开滤镜");
        Intent intent = new Intent();
        intent.setClass(context, PhotoFilterActivity.class);
        // Map from id to item, passed as "SELECTED_IMAGE". If two items share an id, the later one
        // wins.
        HashMap<Long,ImageItem> mHadChecked = new HashMap<Long, ImageItem>();
        if (null != imageItems) {
            for (ImageItem image : imageItems) {
                mHadChecked.put(image.getImageId(), image);
            }
        }
        intent.putExtra("image_list_to_filter_key", imageItems);
        intent.putExtra("SELECTED_IMAGE", mHadChecked);
        intent.putExtra("KEY_IMAGE_SORT_ID", imageSortIds);
        intent.putExtra("image_is_single_key", false);
        intent.putExtra("image_list_default_index_key", position);
        context.startActivityForResult(intent, 10086);
    }

    public void onActivityResult(int requestCode,int resultCode,Intent data){
        // The host must call this from its own onActivityResult. A cancel at any step is dropped,
        // so the list stays as it was.
        LogUtil.logD(TAG, "requestCode " + requestCode + " resultCode " + resultCode);
        if (resultCode == Activity.RESULT_CANCELED) {
            //取消拍摄
        } else {
            switch (requestCode) {
                case TAKE_PHOTO_FROM_CAMERA:
                    LogUtil.logD(TAG, "Will handle image effect");
                    // Asks the media scanner to index the new camera file so it shows up in
                    // galleries. This case only needs a result that is not a cancel; it does not
                    // check for RESULT_OK.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    doWithSinglePicture();
                    break;
                case TAKE_PHOTO_FROM_ALBUM:
                    if (resultCode == Activity.RESULT_OK && null != data) {
                        Bundle bundle = data.getExtras();
                        if (isSingle) {
                            ImageItem imageItem = (ImageItem) bundle.getSerializable("IMG_SINGLE_SELECTED");
                            if (imageItem != null) {
                                // The picked file becomes imageUri, so an album pick goes through
                                // the same crop and filter chain as a camera photo.
                                imageUri = Uri.fromFile(new File(imageItem.getImagePath()));
                                doWithSinglePicture();
                            }
                        } else {
                            doWithMultipePicture(data, false);
                        }
                    }
                    break;
                case TAKE_PHOTO_FROM_CROP:
                    LogUtil.logD(TAG, "Crop image success");
                    if (resultCode == Activity.RESULT_OK) {
                        LogUtil.logD(TAG, "Will handle image effect");
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUriAfterCrop));
                        // Crop output goes on to the filter, or straight into the list when the
                        // filter is off.
                        if(needFilter){
                            startImageEffect(imageUriAfterCrop);
                        }else{
                            finishWithOneImage(imageUriAfterCrop);
                        }
                    }
                    break;
                // 10086 comes back from filterImage and 10087 from startImageEffect. With 10087
                // the current items are kept, and the returned ones are added after them instead
                // of replacing them.
                case 10086:
                case 10087:
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        if(requestCode==10086){
                            doWithMultipePicture(data,false);
                        }else {
                            doWithMultipePicture(data, true);
                        }
                    }
                    break;
            }
        }
    }

    public void doOnSaveInstanceState(Bundle outState){

        // Only non-empty values are stored, and restore leaves a field untouched when its key is
        // missing.
        if(outState!=null){
            if (imageUri!=null && !TextUtils.isEmpty(imageUri.toString())) {
                outState.putString("imageUri", imageUri.toString());
            }
            if (imageUriAfterCrop!=null && !TextUtils.isEmpty(imageUriAfterCrop.toString())) {
                outState.putString("imageUriAfterCrop", imageUriAfterCrop.toString());
            }
            if (imageItems != null && imageItems.size()>0) {
                outState.putSerializable("imageItems", imageItems);
            }
            if (imageSortIds != null && imageSortIds.size()>0) {
                outState.putSerializable("imageSortIds", imageSortIds);
            }
        }
    }

    /**
     * When the activity is recreated while the camera or crop is open, imageUri and
     * imageUriAfterCrop would be lost without this, and the returning result would have no file to
     * work on.
     */
    public void doOnRestoreInstanceState(Bundle savedInstanceState){

        if(savedInstanceState!=null){
            String uriString = savedInstanceState.getString("imageUri");
            String uriAfterCropString = savedInstanceState.getString("imageUriAfterCrop");
            // Unchecked casts; a bundle written by doOnSaveInstanceState holds exactly these types
            // under these keys.
            ArrayList<ImageItem> saveImageItems = (ArrayList<ImageItem>) savedInstanceState.getSerializable("imageItems");
            LinkedHashSet<Long> saveImageSortIds = (LinkedHashSet<Long>) savedInstanceState.getSerializable("imageSortIds");

            if (!TextUtils.isEmpty(uriString)) {
                imageUri = Uri.parse(uriString);
            }
            if (!TextUtils.isEmpty(uriAfterCropString)) {
                imageUriAfterCrop = Uri.parse(uriAfterCropString);
            }
            // A missing or empty saved collection keeps the current one instead of replacing it
            // with null.
            if (saveImageItems != null && saveImageItems.size()>0) {
                this.imageItems = saveImageItems;
            }
            if (saveImageSortIds != null && saveImageSortIds.size()>0) {
                this.imageSortIds = saveImageSortIds;
            }
        }
    }

    public ImageItem getLastImage(){
        // Returns the most recently added item, or null when the list is empty.
        return imageItems.size()>0?imageItems.get(imageItems.size() - 1):null;
    }

    private void doWithSinglePicture(){
        // Crop comes first, and the crop result goes on to the filter. Only when there is no crop
        // does the filter start here, and with neither step the image is added directly.
        if(needCrop){
            startAndroidCrop(this.imageUri);
        }else if(needFilter){
            startImageEffect(this.imageUri);
        }else{
            finishWithOneImage(this.imageUri);
        }
    }


    private void doWithMultipePicture(Intent data, boolean isFilter){
        Bundle bundle = data.getExtras();
        // "IMG_SELECTED" maps id to item and "IMG_SELECTED_SORT" gives the order. If the map is
        // missing, nothing changes and the listener is not called.
        HashMap<Long, ImageItem> selected = (HashMap<Long,ImageItem>)bundle.getSerializable("IMG_SELECTED");
        if(selected!=null){
            this.imageSortIds = (LinkedHashSet<Long>)bundle.getSerializable("IMG_SELECTED_SORT");
            if (!isFilter) {
                imageItems.clear();
            }
            if(this.imageSortIds!=null) {
                // Example: sort set {7, 3} and map {3: B, 7: A} give A then B. Ids in the set that
                // are missing from the map are skipped.
                for (long key : this.imageSortIds) {
                    if (selected.containsKey(key)) {
                        imageItems.add(selected.get(key));
                    }
                }
                if(listener!=null){
                    listener.doAfterPicChange();
                }
            }
        }
    }
    private void finishWithOneImage(Uri uri){
        if(uri!=null) {
            String path = Uri.decode(uri.toString()).replace("file://", "");
            ImageItem imageItem = new ImageItem();
            // The id is the path's hashCode, so the same path gives the same id. The set then
            // keeps one entry while the list gains another item.
            imageItem.setImageId(path.hashCode());
            imageItem.setImagePath(path);
            imageItems.add(imageItem);
            imageSortIds.add(imageItem.getImageId());
        }
        // The listener also fires when uri is null, which is how the flows that found no file
        // report that they have ended.
        if(listener!=null){
            listener.doAfterPicChange();
        }
    }

    private void initPopUpMenu(){

        View take_photo_view = LayoutInflater.from(context).inflate(R.layout.menu_take_photo, null);

        popUpMenu = new BottomMenu(context);
        popUpMenu.addBottomMenu(take_photo_view);
        takeImage = (Button) take_photo_view.findViewById(R.id.take_image);
        seleImage = (Button) take_photo_view.findViewById(R.id.sele_image);
        cancelImage = (Button) take_photo_view.findViewById(R.id.cancel_image);
        // Returning false lets the click listener still fire after the pressed state is set.
        takeImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    takeImage.setSelected(true);
                }
                return false;
            }
        });

        takeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        seleImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    seleImage.setSelected(true);
                }
                return false;
            }
        });
        seleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAlbum();
            }
        });
        cancelImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    cancelImage.setSelected(true);
                }
                return false;
            }
        });
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logD(TAG, "On cancel image button clicked");
                // Cancel only closes the menu; no result or listener call follows.
                popUpMenu.dismiss();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void takePhoto(){
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        LogUtil.logD(TAG, "On take image button clicked");
        isTakePhoto = true;
        sendUserTrack("attention_take_photo");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo goes into the public DCIM/Camera folder under a millisecond timestamp name,
        // and the folder is created if it is missing.
        String dirPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File imageFile = new File(dirPath, String.valueOf(System.currentTimeMillis()) + ".jpg");
        // The camera writes to EXTRA_OUTPUT, so the result handler finds the file through
        // imageUri, not through the returned intent.
        imageUri = Uri.fromFile(imageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        context.startActivityForResult(intent,TAKE_PHOTO_FROM_CAMERA);
        // In ONLY_CAMERA mode the menu was never shown, and this call still runs.
        popUpMenu.dismiss();
    }


    private void chooseAlbum(){
        LogUtil.logD(TAG, "On select image button clicked");
        isTakePhoto = false;
        sendUserTrack("attention_sele_image");
        Intent intent = new Intent(context, ChoosePicActivity.class);
        // The current selection is passed along so the picker opens with those images already
        // checked. Multi-select is the inverse of isSingle.
        HashMap<Long,ImageItem> mHadChecked = new HashMap<Long, ImageItem>();
        if (null != imageItems) {
            for (ImageItem image : imageItems) {
                mHadChecked.put(image.getImageId(), image);
            }
        }
        intent.putExtra("KEY_IMAGE_SORT_ID", imageSortIds);
        intent.putExtra("SELECTED_IMAGE", mHadChecked);
        intent.putExtra("is_support_multiple_select", !isSingle);
        context.startActivityForResult(intent, TAKE_PHOTO_FROM_ALBUM);
        popUpMenu.dismiss();
    }

    private void startAndroidCrop(Uri imageUri){
        try {
            // The width is only logged.
            int width = (int) UIUtils.getScreenWidth(context);
            LogUtil.logD(TAG, "The screen width is " + width);
            // Crop output goes into a "streets" folder on external storage, named by timestamp
            // with a "_crop" suffix.
            String dirPath = Environment.getExternalStorageDirectory() + "/streets/";
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            //对截取后的文件也要记录
            File imageFileAfterCrop = new File(dirFile, System.currentTimeMillis() + "_crop.jpg");
            imageUriAfterCrop = Uri.fromFile(imageFileAfterCrop);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("crop", "true");
            // Asks for an aspect ratio of 1000 to 1001, a 640 by 640 scaled output, and a JPEG
            // written to the file instead of a bitmap returned in the intent.
            intent.putExtra("aspectX", 1000);
            intent.putExtra("aspectY", 1001);
            intent.putExtra("outputX", 640);
            intent.putExtra("outputY", 640);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriAfterCrop);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("return-data", false);
            context.startActivityForResult(intent,TAKE_PHOTO_FROM_CROP);
        } catch (Exception e) {
            // If anything here throws, for example when no app handles the crop action, the
            // uncropped imageUri goes on to the filter or straight into the list.
            if(needFilter) {
                startImageEffect(imageUri);
            }else{
                finishWithOneImage(imageUri);
            }
        }
    }

    private void startImageEffect(Uri mImageUri) {
        // A null URI, an empty path or a missing file all end the flow through
        // finishWithOneImage(null), which only notifies the listener.
        if(mImageUri==null){
            finishWithOneImage(null);
            return;
        }
        if(TextUtils.isEmpty(mImageUri.getPath())){
            finishWithOneImage(null);
            return;
        }
        String path = Uri.decode(mImageUri.getPath());
        path = path.replace("file://", "");
        if (!FileUtil.exists(path)) {
            finishWithOneImage(null);
            return;
        }else{
            LogUtil.logD("打开滤镜");
            Intent intent = new Intent();
            intent.setClass(context, PhotoFilterActivity.class);
            // The filter gets a one-item list for this image plus the current sort ids. Its result
            // returns under 10087 and is added to the existing items.
            ArrayList<ImageItem> items = new ArrayList<>();
            ImageItem item = new ImageItem();
            item.setImageId(path.hashCode());
            item.setImagePath(path);
            items.add(item);
            intent.putExtra("image_list_to_filter_key", items);
            intent.putExtra("image_is_single_key", false);
            intent.putExtra("KEY_IMAGE_SORT_ID", imageSortIds);
            context.startActivityForResult(intent, 10087);


        }


    }

    /**
     * Called after the list may have changed, including after a single-image flow that ended
     * without a file.
     */
    public interface  ChoosePicListener{
        void doAfterPicChange();
    }

    /**
     * 发送点击埋点。
     */
    private void sendUserTrack(String event) {
        // Reports the click event with an empty property set.
        TBSUtil.ctrlClicked(context, event, new Properties());

    }


}
