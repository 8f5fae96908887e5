/*
 * Hosts a web page whose left button logs the user out and then closes the page.
 */
package com.taobao.quatavio.activity;

import android.app.Activity;

import com.taobao.login4android.Login;
import com.taobao.quatavio.fragment.H5CommonFragment;
import com.taobao.quatavio.helper.ActivityHelper;

public class ForceBindMemberActivity extends H5CommonActivity {
    @Override
    protected H5CommonFragment newH5Fragment() {
        return new ForceBindMemberFragment();
    }

    public static class ForceBindMemberFragment extends H5CommonFragment {

        @Override
        protected void onBtnLeftClicked() {
            Login.logout();

            // When the fragment is detached, the top activity is finished instead, but only if it
            // is a ForceBindMemberActivity, so no other screen gets closed.
            Activity parentActivity = getActivity();
            if (parentActivity == null){
                parentActivity = ActivityHelper.getTopicActivity();
                if (!(parentActivity instanceof ForceBindMemberActivity)){
                    parentActivity = null;
                }


            }

            if(parentActivity!=null)
                parentActivity.finish();
        }
    }
}
