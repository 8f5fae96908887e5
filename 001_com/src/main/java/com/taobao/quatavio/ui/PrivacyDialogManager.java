/*
 * Decides whether the privacy notice must be shown and drives it through a
 * NotificationMenuManager. If the stored provision flag is already set, showNoticeDialog reports
 * HAS_AGREE at once. Otherwise it shows PrivacyMenuView, and a refusal swaps in
 * PrivacyRefuseMenuView on the same manager. The refusal view's buttons end in AGREE or DISAGREE.
 * The flag is read and written through ProvisionState.
 */
package com.taobao.quatavio.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.quanoto.android.biz.state.ProvisionState;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.menu.NotificationMenuManager;

public class PrivacyDialogManager {

    private static PrivacyDialogManager manager;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static PrivacyDialogManager getInstance() {
        if (manager == null) {
            manager = new PrivacyDialogManager();
        }
        return manager;
    }

    /**
*是否隐私声明标识
*/
    public boolean hasNoticePrivacy(Context context) {
        // With no context, it falls back to CommonApplication.sApp. When that is also null it
        // returns false, which makes showNoticeDialog show the dialog.
        if (context == null) {
            Application app = CommonApplication.sApp;
            if (app == null) {
                return false;
            } else {
                return ProvisionState.isProvisioned(app);
            }
        } else {
            return ProvisionState.isProvisioned(context);
        }
    }

    /**
*保存隐私声明标识
*/
    public void writePrivacy(Context context) {
        ProvisionState.saveProvisioned(context);
    }

/*
隐私声明-入口
*/
    public void showNoticeDialog(final Activity activity, final PrivacyResultListener listener) {
        // Nothing in this method calls writePrivacy; it only reads the flag.
        if (!hasNoticePrivacy(activity)) {//未声明
            final NotificationMenuManager menuManager = new NotificationMenuManager(activity);
            menuManager.setMenuView(new PrivacyMenuView(new PrivacyClickListener() {
                @Override
                public void agreeBtn() {
                    // Dismissal and the AGREE callback both sit inside the null check, so with a
                    // null listener this button leaves the dialog open.
                    if (listener != null) {
                        menuManager.dismiss();
                        listener.agree(PrivacyResultListener.PrivacyStatus.AGREE);
                    }
                }

                @Override
                public void disagreeBtn() {
                    // The refusal view replaces the first view in the same manager. Its buttons
                    // dismiss the dialog and then notify the listener.
                    if (listener != null) {
                        //二次弹窗
                        PrivacyRefuseMenuView privacyMenuView = new PrivacyRefuseMenuView(new PrivacyClickListener() {
                            @Override
                            public void agreeBtn() {
                                menuManager.dismiss();
                                listener.agree(PrivacyResultListener.PrivacyStatus.AGREE);
                            }

                            @Override
                            public void disagreeBtn() {
                                menuManager.dismiss();
                                listener.agree(PrivacyResultListener.PrivacyStatus.DISAGREE);
                            }
                        });
                        menuManager.setMenuView(privacyMenuView);
                        // Kept non-closeable, so the dialog ends only through a button. These
                        // inner handlers skip the null check because the enclosing check already
                        // ensures listener is non-null.
                        menuManager.setDialogCloseable(false);
                        menuManager.showDialog();
                    }
                }
            }));
            menuManager.setDialogCloseable(false);
            menuManager.showDialog();
        } else if (listener != null){
            listener.agree(PrivacyResultListener.PrivacyStatus.HAS_AGREE);
        }
    }
}
