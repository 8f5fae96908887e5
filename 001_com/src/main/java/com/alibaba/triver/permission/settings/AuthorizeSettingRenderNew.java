/*
 * Shows an app's authorization scopes as a native expandable list of on/off switches, with groups
 * for scopes and children for their sub-items. load() looks up the list and title views in the
 * layout that init() inflated, then a LoadStatusTask fetches the stored statuses off the main
 * thread into mAuthStatusList. The adapter and both click listeners read and mutate that one list
 * in place. Taps flip each entry's authed and changed flags. onPause and onDestroy hand the list
 * to StatusUpdaterNew, whose callback redraws the list on success or reloads the stored settings
 * on failure.
 */
package com.alibaba.triver.permission.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.R;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.triver_render.utils.RenderUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AuthorizeSettingRenderNew extends BaseRenderImpl {
    public static final String TAG = "AriverTriver:AuthorizeSetting";
    public View mRootView;
    public TextView mNoAuthHintView;
    public ExpandableListView mListView;
    /**
     * The one list shared by the adapter, the click listeners and LoadStatusTask; it is refilled
     * in place and never replaced, so the adapter keeps seeing current data.
     */
    public List<AuthStatusEntity> mAuthStatusList = new ArrayList<>();
    public BaseExpandableListAdapter mAdapter;
    public Activity mActivity;
    public int mPageId;
    /**
     * Set in onDestroy so the update callback, which can finish later, skips touching views.
     */
    public boolean mDestroyed;
    public Page mPage;


    /**
     * parentNode is cast to Page, so this render only works under a Page node. The WindowInfoModel
     * is created and stored if absent, so later readers of the page data get the same object with
     * the non-translucent, forced navigation bar settings.
     */
    public AuthorizeSettingRenderNew(RVEngine engine, Activity activity, DataNode parentNode, CreateParams params) {
        super(engine, activity, parentNode, params);
        this.mPage = (Page) parentNode;
        this.mActivity = activity;
        WindowInfoModel windowInfoModel = mPage.getData(WindowInfoModel.class);
        if (windowInfoModel == null) {
            windowInfoModel = new WindowInfoModel();
            mPage.setData(WindowInfoModel.class, windowInfoModel);
        }

        windowInfoModel.translucent = false;
        windowInfoModel.navigationBarForceEnable = true;
        mPageId = RenderUtils.createRenderId();
    }

    /**
     * A new updater is built on every call and receives the live list, so whatever toggles exist
     * at that moment are pushed. This runs on both pause and destroy, so a single visit can
     * trigger two updates.
     */
    private void updateSubscribe() {
        StatusUpdaterNew statusUpdater = new StatusUpdaterNew();
        statusUpdater.updateSubscribe(mPage.getApp(), mAuthStatusList, new StatusUpdateCallback(this));
    }

    /**
     * Holds the render weakly so a pending update does not keep a closed page alive; a collected
     * render makes the result a no-op apart from logging.
     */
    private static class StatusUpdateCallback implements StatusUpdaterNew.Callback {
        public WeakReference<AuthorizeSettingRenderNew> mRenderWeakReference;

        public StatusUpdateCallback(AuthorizeSettingRenderNew render) {
            mRenderWeakReference = new WeakReference<>(render);
        }

        @Override
        public void onResult(final boolean isSuccess, final String errorMsg) {
            RVLogger.d(TAG, "update local authorize settings:" + isSuccess);
            final AuthorizeSettingRenderNew render = mRenderWeakReference.get();
            if (render == null) {
                return;
            }
            // The result may arrive off the main thread, while toasts and adapter calls need it.
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // The error toast is shown before the destroyed check, so a failure is still
                    // reported after the page closed.
                    if (!isSuccess) {
                        TriverToastUtils.showToast(render.mActivity, errorMsg);
                    }
                    if (render.mDestroyed) {
                        return;
                    }
                    // On success the list already holds the user's values, so a redraw is enough;
                    // on failure the stored settings are reloaded, discarding local toggles that
                    // were not saved.
                    if (isSuccess) {
                        render.mAdapter.notifyDataSetChanged();
                    } else {
                        // reload the stored settings when the update failed
                        new LoadStatusTask(render).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
        }
    }

    @Override
    public int getPageId() {
        return mPageId;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void init() {
        // Inflated without a parent; load() relies on this view existing to find the list and hint
        // views, so init must run first.
        mRootView = View.inflate(getActivity(), R.layout.triver_view_authorize_setting_new, null);
    }

    /**
     * Reads the stored authorization statuses on a background executor and applies them on the
     * main thread.
     */
    private static class LoadStatusTask extends AsyncTask<Void, Void, List<AuthStatusEntity>> {
        public WeakReference<AuthorizeSettingRenderNew> mRenderWeakReference;

        public LoadStatusTask(AuthorizeSettingRenderNew render) {
            mRenderWeakReference = new WeakReference<>(render);
        }

        @Override
        public List<AuthStatusEntity> doInBackground(Void... voids) {
            AuthorizeSettingRenderNew render = mRenderWeakReference.get();
            if (render == null) {
                return null;
            }
            // Runs on a worker thread; StatusGetter does the reading for the page's app.
            return StatusGetter.getAuthStatus(render.mPage.getApp());
        }

        @Override
        public void onPostExecute(List<AuthStatusEntity> statusList) {
            final AuthorizeSettingRenderNew render = mRenderWeakReference.get();
            if (render == null) {
                return;
            }
            // A non-empty result replaces the list contents in place and redraws; a null or empty
            // result hides the list and shows the no-settings hint instead.
            if (statusList != null && !statusList.isEmpty()) {
                render.mAuthStatusList.clear();
                render.mAuthStatusList.addAll(statusList);
                render.mAdapter.notifyDataSetChanged();
            } else {
                render.mNoAuthHintView.setVisibility(View.VISIBLE);
                render.mListView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void load(LoadParams loadParam) {
        super.load(loadParam);
        // The title bar is optional; with no page context or bar, titling is skipped and loading
        // continues.
        final TitleBar titleBar = mPage.getPageContext() != null ? mPage.getPageContext().getTitleBar() : null;
        if (titleBar != null) {
            titleBar.setTitle(InternationalUtil.getString(mPage, R.string.triver_scope_setting), null, null, null, false);
            // Only the Triver title bar gets the white background and dark style; other bars just
            // get the title text.
            if(titleBar instanceof TriverTitleBar){
                TriverTitleBar mTriverTitleBar = (TriverTitleBar)titleBar;
                mTriverTitleBar.getTitleBar().setTitleBarBgColor("#ffffff");
                mTriverTitleBar.getTitleBar().setStyle("dark");
            }
        }

        AppModel appModel = mPage.getApp() != null ? mPage.getApp().getData(AppModel.class) : null;
        // Without an AppModel the page shows an error and pops itself, returning before the list,
        // adapter and hint view are assigned, so those fields stay null on this path.
        if (appModel == null) {
            TriverToastUtils.showToast(getActivity(),  mActivity.getResources().getString(R.string.triver_get_scope_info_error));
            if (mPage.getApp() != null) {
                mPage.getApp().popPage(null);
            }
            return;
        }
        mListView = (ExpandableListView) mRootView.findViewById(R.id.trv_expand_list);
        // Removes the default expand arrow; the switch image in each row shows the state instead.
        mListView.setGroupIndicator(null);
        mAdapter = new AuthExpandableListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnGroupClickListener(mGroupClickListener);
        mListView.setOnChildClickListener(mChildClickListener);
        // The list is still empty here; rows appear once LoadStatusTask fills mAuthStatusList.
        mAdapter.notifyDataSetChanged();
        mNoAuthHintView = (TextView) mRootView.findViewById(R.id.trv_no_setting_desc);
        new LoadStatusTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Toggles a scope. Returning true consumes the click so the list does not expand or collapse
     * by itself; expansion follows the authed flag in getGroupView. Example: authed=true,
     * changed=false; one tap gives false/true, a second tap gives true/false, so an even number of
     * taps counts as no change.
     */
    public ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Positions beyond the list fall through to default handling.
            if (mAuthStatusList.size() <= groupPosition) {
                return false;
            }
            AuthStatusEntity authStatusEntity = mAuthStatusList.get(groupPosition);
            authStatusEntity.setAuthed(!authStatusEntity.isAuthed());
            authStatusEntity.setChanged(!authStatusEntity.isChanged());
            mAdapter.notifyDataSetChanged();
            return true;
        }
    };


    public ExpandableListView.OnChildClickListener mChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            if (mAuthStatusList.size() <= groupPosition) {
                return false;
            }
            AuthStatusEntity groupStatusEntity = mAuthStatusList.get(groupPosition);
            // A missing group or sub-item index is still consumed, so nothing else reacts to the
            // click.
            if (groupStatusEntity == null || groupStatusEntity.getSubAuthStatusList() == null || groupStatusEntity.getSubAuthStatusList().size() <= childPosition) {
                return true;
            }
            // Same flip pair as groups: changed records whether this entry differs from its loaded
            // state.
            AuthStatusEntity childStatusEntity = groupStatusEntity.getSubAuthStatusList().get(childPosition);
            childStatusEntity.setAuthed(!childStatusEntity.isAuthed());
            childStatusEntity.setChanged(!childStatusEntity.isChanged());
            mAdapter.notifyDataSetChanged();
            return true;
        }
    };

    /**
     * Reads mAuthStatusList directly at draw time; ids are the positions themselves, reported as
     * stable.
     */
    class AuthExpandableListAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            List<AuthStatusEntity> childList = mAuthStatusList.get(groupPosition).getSubAuthStatusList();
            // A null or empty sub-list yields null instead of an entry.
            return (childList == null || childList.isEmpty()) ? null : childList.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            // Rows are recycled through a holder stored in the view's tag to avoid repeated view
            // lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.triver_view_subscribe_item, parent, false);
                holder = new ChildViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.triver_subscribe_name);
                holder.switchView = (ImageView) convertView.findViewById(R.id.triver_switch_view);
                holder.splitView = (View)convertView.findViewById(R.id.triver_top_split);
                holder.lineView = (View)convertView.findViewById(R.id.triver_line);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            // An out-of-range group draws an empty row with every part hidden.
            if(groupPosition >= mAuthStatusList.size()) {
                holder.nameView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
                holder.splitView.setVisibility(View.GONE);
                return convertView;
            }

            AuthStatusEntity statusEntity = mAuthStatusList.get(groupPosition);
            // Children of an unauthorized group, or past the end of its sub-list, are drawn blank;
            // getChildrenCount still counts them.
            if (statusEntity.getSubAuthStatusList() == null || statusEntity.getSubAuthStatusList().isEmpty() || !statusEntity.isAuthed()
                    ||statusEntity.getSubAuthStatusList().size() <= childPosition) {
                holder.nameView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
                holder.splitView.setVisibility(View.GONE);
                return convertView;
            }
            // From here statusEntity refers to the sub-item rather than the group.
            statusEntity = mAuthStatusList.get(groupPosition).getSubAuthStatusList().get(childPosition);
            // The first child shows the top spacer after its group; later children show a thin
            // divider instead.
            if(childPosition == 0){
                holder.splitView.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.GONE);
            }else{
                holder.splitView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
            }
            holder.nameView.setVisibility(View.VISIBLE);
            holder.switchView.setVisibility(View.VISIBLE);

            holder.nameView.setText(statusEntity.getName());

            // The check image mirrors the sub-item's own authed flag, independent of the group's
            // image.
            if (statusEntity.isAuthed()) {
                holder.switchView.setImageResource(R.drawable.triver_subscribe_auth_check);
            } else {
                holder.switchView.setImageResource(R.drawable.triver_subscribe_auth_uncheck);
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<AuthStatusEntity> childList = mAuthStatusList.get(groupPosition).getSubAuthStatusList();
            // Counts all sub-items whatever the authed state; rows are hidden in getChildView
            // instead.
            return childList != null ? childList.size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mAuthStatusList.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.triver_view_authorize_item_new, parent, false);
                holder = new GroupViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.triver_scope_name);
                holder.switchView = (ImageView) convertView.findViewById(R.id.triver_switch_view);
                holder.titleView = (TextView) convertView.findViewById(R.id.triver_setting_title);
                holder.lineView = (View)convertView.findViewById(R.id.triver_line);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            AuthStatusEntity statusEntity;
            // Out-of-range groups are drawn with all parts hidden.
            if(groupPosition >= mAuthStatusList.size()) {
                holder.nameView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                return convertView;
            }
            statusEntity = mAuthStatusList.get(groupPosition);

            holder.nameView.setText(statusEntity.getName());
            holder.nameView.setVisibility(View.VISIBLE);
            // Device and UserInfo scopes share a fixed heading, shown only when the group sits at
            // position 0; at other positions a divider line shows instead. Any other type shows
            // its own title and no line.
            if(statusEntity.getType() == AuthStatusEntity.AuthType.Device || statusEntity.getType() == AuthStatusEntity.AuthType.UserInfo) {
                if(groupPosition == 0){
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.lineView.setVisibility(View.GONE);
                }else{
                    holder.titleView.setVisibility(View.GONE);
                    holder.lineView.setVisibility(View.VISIBLE);
                }
                holder.titleView.setText(R.string.triver_scopt_allow_get_my_info);
            }
            else{
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(statusEntity.getTitle());
                holder.lineView.setVisibility(View.GONE);
            }
            holder.switchView.setVisibility(View.VISIBLE);

            // authorized groups are shown expanded with their sub items
            if (statusEntity.isAuthed()) {
                // Expansion is re-synced on every group redraw, so toggling a group's switch and
                // calling notifyDataSetChanged expands or collapses it.
                mListView.expandGroup(groupPosition);
                holder.switchView.setImageResource(R.drawable.triver_authorize_set_on);
            } else {
                mListView.collapseGroup(groupPosition);
                holder.switchView.setImageResource(R.drawable.triver_authorize_set_off);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public int getGroupCount() {
            return mAuthStatusList.size();
        }
    }

    static class GroupViewHolder {
        public TextView nameView;
        public TextView titleView;
        public ImageView switchView;
        public View lineView;
    }

    static class ChildViewHolder {
        public TextView nameView;
        public ImageView switchView;
        public View splitView;
        public View lineView;
    }

    @Override
    public void onDestroy() {
        // The flag is set before saving so the update callback skips view work once the page is
        // gone.
        mDestroyed = true;
        updateSubscribe();
    }

    @Override
    public void onPause() {
        // Pending toggles are saved each time the page goes to the background, not only on close.
        updateSubscribe();
        super.onPause();
    }

    @Nullable
    @Override
    public Bitmap getCapture(int i) {
        // This render draws native views and returns no capture bitmap.
        return null;
    }

    @Override
    public void showErrorView(View view) {
    }

    @Override
    public RenderBridge getRenderBridge() {
        // No render bridge is exposed for this render.
        return null;
    }

    @Override
    public int getScrollY() {
        // Scroll position is always reported as the top.
        return 0;
    }

    @Override
    public void setScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) {

    }
}
