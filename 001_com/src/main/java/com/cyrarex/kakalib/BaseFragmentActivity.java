/*
 * Base activity that reports create, resume, pause and destroy of a page to the tracking wrapper
 * from UserTrackHelper, under a name the subclass sets; while no name is set, none of these events
 * is reported.
 */
package com.cyrarex.kakalib;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.cyrarex.kakalib.util.UserTrackHelper;
import com.taobao.verify.Verifier;

public abstract class BaseFragmentActivity extends FragmentActivity {
    private String pageName;

    public BaseFragmentActivity() {
        // Boolean.FALSE unboxes to false, so this block never runs.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Call this before super.onCreate, or the create event is skipped because the name is still
     * empty at that point.
     */
    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(!TextUtils.isEmpty(pageName)) {
            UserTrackHelper.getUserTrackWrapper().onCreatePage(pageName);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        if(!TextUtils.isEmpty(pageName)) {
            UserTrackHelper.getUserTrackWrapper().onResumePage(pageName);
        }
    }
    @Override
    protected void onPause(){
        super.onPause();
        if(!TextUtils.isEmpty(pageName)) {
            UserTrackHelper.getUserTrackWrapper().onPausePage(pageName);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(!TextUtils.isEmpty(pageName)) {
            UserTrackHelper.getUserTrackWrapper().onDestroyPage(pageName);
        }
    }

}
