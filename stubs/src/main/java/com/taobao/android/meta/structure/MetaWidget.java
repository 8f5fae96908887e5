/* Stand-in for the search frame SDK's meta part (com.taobao.android.meta.structure): the base of the meta page widgets. See README. */
package com.taobao.android.meta.structure;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * A search widget of a meta page whose view and presenter come from the page's config: the config
 * of the nearest meta widget above it, else the one its page model holds under {@link #CONFIG_KEY}.
 */
public abstract class MetaWidget<VIEW extends View, IVIEW extends IView, IPRESENTER extends IPresenter, MODEL, CONFIG>
        extends BaseSrpWidget<VIEW, IVIEW, IPRESENTER, MODEL, Void> {

    public static final String CONFIG_KEY = "metaConfig";

    public MetaWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull MODEL model,
                      @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @SuppressWarnings("unchecked")
    public CONFIG getConfig() {
        return (CONFIG) findConfig(getParent(), getModel());
    }

    /** The meta config a widget under this parent, with this model, works with (null: none). */
    @Nullable
    public static Object findConfig(@Nullable IWidgetHolder parent, @Nullable Object model) {
        if (parent instanceof MetaWidget) {
            Object config = ((MetaWidget<?, ?, ?, ?, ?>) parent).getConfig();
            if (config != null) {
                return config;
            }
        }
        if (model instanceof WidgetModelAdapter && ((WidgetModelAdapter<?>) model).getPageModel() != null) {
            return ((WidgetModelAdapter<?>) model).getPageModel().getPageConfig(CONFIG_KEY);
        }
        return null;
    }
}
