/*
 * Shows the filter picker tab. The first initFeature call builds one TPEditFilterController using
 * the project's saved filter index, this fragment's root view as a LinearLayout, and the
 * component's filter manager, and reuses it on later calls. Every initFeature call records an
 * exposure.
 */
package com.taobao.taopai.business.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.edit.filter.TPEditFilterController;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.TPUTUtil;

public class FilterFeatureFragment extends TPEditFeatureBaseFragment {
    private TPEditFilterController filterController;
    private TPEditFilterController.IFilterChangedListener listener;


    @Override
    void initFeature() {
        EditorComponent component = getComponent();
        if (filterController == null) {
            int filterIndex = ProjectCompat.getEditorFilterIndex(component.getSessionClient().getProject());
            filterController = new TPEditFilterController(getActivity(), filterIndex,
                    null, (LinearLayout) getView(), component.getFilterManager());
            // The listener captured in onAttach is handed over only when the controller is
            // created; if the host doesn't implement the interface, null is passed.
            filterController.setIFilterChangedListener(listener);

        }
        filterController.trackExposure();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity becomes the filter-change listener only if it implements the
        // interface.
        if (context instanceof TPEditFilterController.IFilterChangedListener) {
            listener = (TPEditFilterController.IFilterChangedListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast matches the LinearLayout root that initFeature expects from getView.
        return (LinearLayout) inflater.inflate(R.layout.tp_edit_filter_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    void utTabVisible() {
        TPUTUtil.filterEntryClick();
    }
}
