/*
 * MenuView whose open button sends the user to the system's notification settings for this app and
 * then dismisses the manager.
 */
package com.taobao.quatavio.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.quatavio.R;

public class PushMenuView implements MenuView {
    @Override
    public View getMenuView(final Context context, final NotificationMenuManager manager) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_push_menu, null);
        View viewOpen = view.findViewById(R.id.open_button);
        viewOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra("app_package", v.getContext().getPackageName());
                    intent.putExtra("app_uid", v.getContext().getApplicationInfo().uid);
                    // If no activity handles the app notification settings action, fall back to
                    // this package's application details screen.
                    if(v.getContext().getPackageManager().queryIntentActivities(intent,0).size()==0){
                        intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", v.getContext().getPackageName(), null);
                        intent.setData(uri);
                    }
                    context.startActivity(intent);
                }catch (Exception e){

                }
                // A failure to start settings is ignored, and the overlay is dismissed either way;
                // dismiss() counts as a user cancel, so the manager's cancelListener runs.
                if(manager != null){
                    manager.dismiss();
                }
            }
        });
        return view;
    }


}
