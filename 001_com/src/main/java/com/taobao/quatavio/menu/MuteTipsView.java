/*
 * Builds a pop-up menu view with scrollable text and two choices that store a home mute flag
 * through PersonalModel, tell an optional listener and close the menu. Each click writes the flag
 * before the listener runs, so the listener reads the stored value. The no-argument constructor
 * leaves the listener null, and the click handlers then skip it.
 */
package com.taobao.quatavio.menu;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.model.PersonalModel;

public class MuteTipsView implements MenuView {
    private OnMuteChange onMuteChange;
    public MuteTipsView(){

    }


    @Override
    public View getMenuView(final Context context, final NotificationMenuManager manager) {
        View mRootView = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_8, null);
        TextView title = mRootView.findViewById(R.id.text);
        View openHome = mRootView.findViewById(R.id.open_denied);
        View openUgc = mRootView.findViewById(R.id.open_granted);

        // Lets text longer than the layout's text area scroll inside it instead of being cut off.
        title.setMovementMethod(new ScrollingMovementMethod());
        openHome.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The open_denied view stores true and the open_granted view below stores false,
                // despite the local names.
                PersonalModel.getInstance().saveHomeUgcMute(true);
                if(onMuteChange != null)
                onMuteChange.onGranted(true);
                // The manager is null-checked, so the view still works when built without one and
                // the click only saves and notifies.
                if(manager != null)
                    manager.dismiss();
            }
        });

        openUgc.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                PersonalModel.getInstance().saveHomeUgcMute(false);
                if(onMuteChange != null)
                onMuteChange.onGranted(false);
                if(manager != null)
                    manager.dismiss();
            }
        });
        return mRootView;
    }

    public MuteTipsView(OnMuteChange onMuteChange){
        this.onMuteChange = onMuteChange;
    }


    /**
     * Receives the same boolean that was just saved to PersonalModel.
     */
    public interface OnMuteChange{
        void onGranted(boolean isMute);
    }
}
