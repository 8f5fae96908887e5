/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** Builds the SDK screens' views: the app's layout (if it gives one) above the SDK's plain inputs. */
public final class SdkForm {

    /** A vertical column holding the inflated layout (0: none) and then the given inputs. */
    public static LinearLayout column(Context context, LayoutInflater inflater, int layout, View... inputs) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (layout != 0) {
            root.addView(inflater.inflate(layout, root, false));
        }
        for (View v : inputs) {
            root.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }

    /** The id that the app's resources give the name, else a new one. */
    public static int id(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    /** The layout that the app's resources give the name, or 0. */
    public static int layout(Context context, String name) {
        return name == null ? 0 : context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
