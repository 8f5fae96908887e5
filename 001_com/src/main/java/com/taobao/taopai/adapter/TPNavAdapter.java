/*
 * Implements the page-navigation adapter with plain Android intents. Every page URL becomes an
 * ACTION_VIEW intent limited to the app's own package, so the app's own intent filters resolve it.
 * Builder calls on an instance from navigation(context) store extras, flags, request code and
 * fragment; start(url) turns them into one intent and chooses how to launch it. The one-shot open
 * methods ignore that stored state and build their intent through createIntent. A static table
 * maps page URL constants to activity classes and is shared by every instance.
 */
package com.taobao.taopai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.ShareVideoCoverActivity;
import com.taobao.taopai.business.ShareVideoTagsActivity;
import com.taobao.taopai.business.image.edit.ImageMultipleEditActivity;
import com.taobao.taopai.business.record.videopicker.ClipLocalVideoActivity;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.view.crop.MainCropActivity;
import com.taobao.taopai.common.ITPNavAdapter;

import java.util.HashMap;
import java.util.Map;

public class TPNavAdapter implements ITPNavAdapter {

    private Context mContext;

    private Bundle bundle;

    private int mRequestCode = -1;

    private int mFlags;

    private Fragment mFragment;

    /**
     * Static and mutable, so an entry added through putToPageUrlMap is seen by every adapter;
     * several URLs map to the same activity class.
     */
    private static Map<String, Class<?>> pageUrlMap = new HashMap<>();

    static {
        pageUrlMap.put(PageUrlConstants.CROP_PAGE_URL, MainCropActivity.class);
        pageUrlMap.put(PageUrlConstants.VIDEO_CLIP_PAGE_URL, ClipLocalVideoActivity.class);
        pageUrlMap.put(PageUrlConstants.VIDEO_RECORD_PAGE_URL, ClipLocalVideoActivity.class);
        pageUrlMap.put(PageUrlConstants.IMAGE_EDIT_PAGE_URL, ImageMultipleEditActivity.class);
        pageUrlMap.put(PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL, ShareVideoCoverActivity.class);
        pageUrlMap.put(PageUrlConstants.SHARE_VIDEO_TAG_PAGE_URL, ShareVideoTagsActivity.class);
        pageUrlMap.put(PageUrlConstants.LIVE_PREVIEW_PAGE_URL, ClipLocalVideoActivity.class);
    }


    @Override
    public ITPNavAdapter addFlags(int flags) {
        mFlags |= flags;
        return this;
    }

    @Override
    public ITPNavAdapter forResult(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    @Override
    public Intent getIntent() {
        return new Intent(Intent.ACTION_VIEW);
    }

    @Override
    public ITPNavAdapter navigation(Context context) {
        return new TPNavAdapter(context);
    }

    @Override
    public void openH5Page(Context context, String url) {
        // the target page is passed as the "url" extra of the h5 plugin page
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("http")
                .authority("qianniu.taobao.com")
                .path("/h5_plugin");
        Intent intent = new Intent(Intent.ACTION_VIEW, uriBuilder.build());
        intent.putExtra("url", url);
        // Limiting the intent to the own package keeps the h5 plugin page from being resolved by
        // another app.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    @Override
    public void openPage(Context context, String url) {
        // createIntent adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which
        // starting from such a context requires.
        context.startActivity(createIntent(context, url, null));
    }

    @Override
    public void openPageForResult(Activity activity, String url, int requestCode) {
       openPageForResult(activity, url, null, requestCode);
    }

    @Override
    public ITPNavAdapter putExtra(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }


    public void putToPageUrlMap(String url, Class<?> cls) {
        if (pageUrlMap == null) {
            return;
        }
        pageUrlMap.put(url, cls);
    }

    @Override
    public void start(String url) {
        Class<?> cls = pageUrlMap.get(url);
        try {
            Intent intent = createIntent(mContext, url, bundle);

            if (mFlags > 0) {
                // addFlags keeps the FLAG_ACTIVITY_NEW_TASK that createIntent adds for a
                // non-Activity context.
                intent.addFlags(mFlags);
            }

            // A fragment receives the result only together with a request code above zero, and a
            // fragment without a request code is ignored. With forResult(5), an Application
            // context and no fragment, the last branch starts the page with no result.
            if(mFragment != null && mRequestCode > 0){
                mFragment.startActivityForResult(intent, mRequestCode);
            }else {
               if(mRequestCode > 0 && mContext instanceof Activity){
                   ((Activity)mContext).startActivityForResult(intent, mRequestCode);
               }else {
                   mContext.startActivity(intent);
               }
            }
        } catch (Exception e) {
            // Any failure, such as no activity matching the URI, is swallowed and shown as a short
            // toast, so callers never see an exception.
            Toast.makeText(mContext, "Url 错误！！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public ITPNavAdapter withFragment(Fragment fragment) {
        this.mFragment = fragment;
        return this;
    }

    @Override
    public void openPageForResult(Activity activity, Fragment fragment, String url, int requestCode) {
        fragment.startActivityForResult(createIntent(activity, url, null), requestCode);
    }

    /**
     * Only this constructor, reached through navigation(context), sets the context that start(url)
     * needs.
     */
    private TPNavAdapter(Context context) {
        mContext = context;

    }

    public TPNavAdapter(String url) {
    }

    public TPNavAdapter() {
    }

    @Override
    public void openPageForResult(Activity activity, String url, Bundle bundle, int requestCode) {
        activity.startActivityForResult(createIntent(activity, url, bundle), requestCode);
    }

    @Override
    public void start(Context context, Intent getIntent, int requestCode) {
        // A request code is honoured only when the context is an Activity; otherwise the intent is
        // started as is. When the context is not an Activity, the intent must therefore already
        // carry FLAG_ACTIVITY_NEW_TASK.
        if(requestCode > 0 && context instanceof Activity){
            ((Activity) context).startActivityForResult(getIntent, requestCode);
        }else {
            context.startActivity(getIntent);
        }
    }

    /**
     * Parses the URL into the intent data, limits resolution to the caller's package and copies
     * the bundle's extras when one is given; a null bundle adds no extras.
     */
    public static Intent createIntent(Context context, String url, Bundle bundle){
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        intent.setData(uri);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a non-Activity context, such as an Application, requires a new
        // task.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

}
