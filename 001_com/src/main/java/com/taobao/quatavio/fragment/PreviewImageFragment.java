/*
 * Shows a single image whose URL arrives in the fragment arguments as a PreviewImageData
 * parcelable under the PreviewImageFragmentData key. The URL is passed to the PhotoView from the
 * layout.
 */
package com.taobao.quatavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.quatavio.R;
import com.taobao.quatavio.entity.PreviewImageData;
import com.taobao.quatavio.photo.PhotoView;
import com.taobao.quatavio.utils.MJUrlImageView;

public class PreviewImageFragment extends Fragment {
    /**
     * Bundle key that callers use to store the PreviewImageData argument.
     */
    public static final String PreviewImageFragmentData = "PreviewImageFragmentData";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_content_creation_preview_image, container, false);
        // Looked up as a PhotoView but used only through MJUrlImageView's setImageUrl.
        MJUrlImageView photoView = (PhotoView) mView.findViewById(R.id.iv_photo);

        Bundle data = getArguments();
        // Without arguments, the view is returned with no image URL set.
        if (data != null) {
            PreviewImageData imageData = data.getParcelable(PreviewImageFragmentData);
            photoView.setImageUrl(imageData.url);
        }
        return mView;
    }
}
