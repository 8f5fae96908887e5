/*
 * Shows an app-update prompt whose body is the release notes from an UpdateInfo and whose title
 * carries the new version. Tapping its button asks for external storage read and write permission
 * through LivePermissions, which needs a FragmentActivity context. Once the permission is granted,
 * handleDownload starts the download. The menu is dismissed only when the update is not forced,
 * meaning pri is not "1".
 */
package com.taobao.quatavio.menu;

import android.Manifest;
import androidx.lifecycle.Observer;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.datatype.UpdateResultInfo;
import com.taobao.quatavio.business.datatype.UpdateTaojie;
import com.taobao.quatavio.permission.LivePermissions;
import com.taobao.quatavio.permission.PermissionResult;
import com.taobao.quatavio.utils.ViewUtil;

import java.util.Arrays;

public class UpdateMenuView implements MenuView{
    public UpdateResultInfo.UpdateInfo updateInfo;

    public UpdateMenuView(UpdateResultInfo.UpdateInfo updateInfo){
        this.updateInfo = updateInfo;
    }
    /**
     * The toast appears before the download starts, and a pri of "1" marks a forced update for
     * UpdateTaojie.update. Any exception from update is printed and swallowed, so a failed start
     * leaves only the toast visible.
     */
    private void handleDownload(Context context, UpdateResultInfo.UpdateInfo updateInfo){
        ViewUtil.showToast(context.getString(R.string.update_apk_text));
        UpdateTaojie app = new UpdateTaojie();
        boolean isPri = false;
        if("1".equals(updateInfo.pri)){//强制更新
            isPri = true;
        }
        try {
            app.update(context, updateInfo.url, updateInfo.version ,isPri);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public View getMenuView(final Context context, final NotificationMenuManager manager) {
        // Inflated with a null parent; the returned view is attached by whatever calls
        // getMenuView.
        View view = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_1, null);
        TextView textView = view.findViewById(R.id.text);
        TextView titleTextView = view.findViewById(R.id.title);
        View button = view.findViewById(R.id.open_button);
        textView.setText(updateInfo.info);
        // Lets long release notes scroll inside the text view instead of being cut off.
        textView.setMovementMethod(new ScrollingMovementMethod());
        titleTextView.setText(context.getString(R.string.update_menu_text,updateInfo.version));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission request needs the activity's fragment manager and lifecycle, so
                // any other context makes the tap do nothing.
                if (context == null || !(context instanceof FragmentActivity)) {
                    return;
                }
                final FragmentActivity fragmentActivity = (FragmentActivity) context;
                LivePermissions.build(fragmentActivity.getSupportFragmentManager()).force(true)
                        .request(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        .observe(fragmentActivity, new Observer<PermissionResult>() {

                            @Override
                            public void onChanged(@Nullable PermissionResult result) {
                                // A null or denied result opens a dialog asking the user to grant
                                // storage manually, and nothing is downloaded.
                                if (result == null || !result.isPermissionGranted()) {
                                    LivePermissions.showPermissionDialogFragment(fragmentActivity, "为了您能够顺利的升级喵街APP，请手动去授权存储权限。");
                                    return;
                                }
                                handleDownload(context,updateInfo);
                                // For a forced update the menu is left showing after the download
                                // starts.
                                if(!"1".equals(updateInfo.pri)) {
                                    manager.dismiss();
                                }
                            }
                        });
            }
        });
        return view;
    }
}
