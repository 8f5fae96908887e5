/*
 * A dialog fragment that shows an image, a main title, a subtitle and one action button, and
 * reports taps on that button to a PageCallBack. Callers set the strings and the callback through
 * setters before the dialog is shown. onCreateView reads them once while building the view, so
 * later changes to the strings do not reach a view already built.
 */
package com.taobao.shoppingstreets.ui.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.utils.MJUrlImageView;

import org.jetbrains.annotations.NotNull;

public class StatusDialogFragment extends DialogFragment implements View.OnClickListener {

    private String imageUrl;
    private String mainTitleStr;
    private String subTitleStr;

    private PageCallBack callBack;

    @Override
    public void onClick(View v) {
        if (callBack != null) {
            callBack.onClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's own layout_* attributes are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_status_dialog, null);
        TextView checkTV = (TextView) view.findViewById(R.id.tv_open);
        MJUrlImageView image = view.findViewById(R.id.image);
        // Null or empty values leave the layout's default image and texts in place.
        if (!TextUtils.isEmpty(imageUrl)) {
            image.setImageUrl(imageUrl);
        }
        if (!TextUtils.isEmpty(mainTitleStr)) {
            TextView mainTitle = view.findViewById(R.id.maintitle);
            mainTitle.setText(mainTitleStr);
        }
        if (!TextUtils.isEmpty(subTitleStr)) {
            TextView subTitle = view.findViewById(R.id.subtitle);
            subTitle.setText(subTitleStr);
        }
        checkTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time, so setCallBack may also be called after the
                // view exists.
                if (callBack != null) {
                    callBack.onClick();
                }
            }
        });
        // requestFeature must come before the dialog gets its content, which DialogFragment sets
        // after onCreateView returns. The transparent window background removes the default window
        // background behind the layout.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    public void setCallBack(PageCallBack callBack) {
        this.callBack = callBack;
    }

    public void setImageViewContent(String content) {
        this.imageUrl = content;
    }

    public void setMainTitleStr(String mainTitleStr) {
        this.mainTitleStr = mainTitleStr;
    }

    public void setSubTitleStr(String subTitleStr) {
        this.subTitleStr = subTitleStr;
    }

    public interface PageCallBack {
        void onClick();
    }
}
