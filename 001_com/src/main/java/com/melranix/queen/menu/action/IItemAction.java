/*
 * Turns a menu item selection into SDK parameter changes, and first fetches any material packs the
 * item needs. select marks the runtime parameters as changed, stores the index and passes the item
 * to the subclass's onSelect, while the list getters read item lists straight from TabInfo or
 * TabItemInfo. loadResource delegates to requestResources, which registers a callback on the
 * QueenMaterial singleton and requests each type from getMaterialTypes. Per-type completion and
 * progress are tracked in two concurrent maps and reported to an OnResourceWaitCallback as start,
 * progress, end and error tips. DialogOnResourceWaitCallback is a ready implementation that shows
 * a progress dialog and a toast on the main thread.
 */
package com.melranix.queen.menu.action;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.aliyun.android.libqueen.QueenMaterial;
import com.melranix.queen.menu.R;
import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.param.QueenRuntime;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 为每个功能元素编写的对底层SDK调用的 handler
 *
 */
public abstract class IItemAction {

    /**
     * Marks the synthetic close item; prepareItemsForParent uses it to detect an existing close
     * entry and to skip icon rewriting.
     */
    protected static final int NO_ID = -1;
    protected final String namePrefix = "@";
    protected final String disableIcon = "@disable";
    protected final String focusIcon = "@focus";
    protected final String defaultIcon = "@beauty_ic_smooth";
    protected int currentIndex = 0;
    /**
     * Set when a download round starts and cleared once every requested type has reported back;
     * while true, requestResources returns at once without issuing new requests.
     */
    protected volatile boolean loading = false;
    protected String tag = null;

    /**
     * Per-type completion flag: false while a requested download is pending, true once it
     * succeeded, failed or needed no download.
     */
    Map<QueenMaterial.MaterialType, Boolean> materialLoaded = new ConcurrentHashMap<>();
    /**
     * Last reported fraction for each requested type, averaged to give the overall progress.
     */
    Map<QueenMaterial.MaterialType, Float> materialProgress = new ConcurrentHashMap<>();
    /**
     * Set by the failure handler so that the final end report is negative even when the last type
     * to finish succeeded.
     */
    private volatile boolean materialFailed = false;

    /**
     * 处理用户选择的特效项目
     *
     * @param currentItem    当前选择的子项目
     * @param currentItemIdx 当前子项目在当期栏目中的位置
     */
    public void select(final TabItemInfo currentItem, final int currentItemIdx) {
        // 设置状态为已换
        QueenRuntime.paramChanged = true;
        // Stored before onSelect so that getCurrentIndex already returns the new position while
        // the subclass handles the item.
        currentIndex = currentItemIdx;
        onSelect(currentItem);
    }

    /**
     * 获取一个栏目的子项目列表
     *
     * @param tabInfo 栏目
     * @return 栏目的子项目列表
     */
    public List<TabItemInfo> getItemList(final TabInfo tabInfo) {
        return tabInfo.tabItemInfoList;
    }

    /**
     * 获取栏目中展示的子项目（默认即 {@link #getItemList} 的结果）
     */
    public List<TabItemInfo> getTabItems(final TabInfo tabInfo) {
        return getItemList(tabInfo);
    }

    public List<TabItemInfo> getItemConfig(final TabInfo tabInfo) {
        return tabInfo.tabItemInfoConfig;
    }

    public List<TabItemInfo> getDiyItemList(final TabInfo tabInfo) {
        return tabInfo != null ? tabInfo.diyItemInfoList : null;
    }

    public List<TabItemInfo> getSubItemList(final TabItemInfo tabItemInfo) {
        return tabItemInfo != null ? tabItemInfo.subItemInfosList : null;
    }

    public List<TabItemInfo> getSubItemConfig(final TabItemInfo tabItemInfo) {
        return tabItemInfo != null ? tabItemInfo.subItemInfoConfig : null;
    }

    public int getCurrentIndex(TabInfo tabInfo) {
        return currentIndex;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 获取子项下载状态并回调
     *
     * @param callback 回调
     * @param tabItem  子项
     * @return 是否需要开始下载
     */
    public boolean loadResource(final OnResourceWaitCallback callback, final TabItemInfo tabItem) {
        // Passes on the answer of requestResources: true while a download is running (new or
        // already in progress), false when nothing has to be fetched.
        if (!requestResources(callback, tabItem)) {
            return false;
        }

        return true;
    }

    /**
     * 是否所有素材都已加载
     */
    private boolean allMaterialsLoaded() {
        // An empty map counts as all loaded, so before any request has been made this returns
        // true.
        boolean loaded = true;
        if (!materialLoaded.isEmpty()) {
            for (Map.Entry<QueenMaterial.MaterialType, Boolean> entry : materialLoaded.entrySet()) {
                if (!entry.getValue()) {
                    loaded = false;
                    break;
                }
            }
        }
        return loaded;
    }

    /**
     * 下载子项资源
     *
     * @param callback 下载完成的回调
     * @param tabItem  子项
     * @return 是否已开始下载
     */
    protected boolean requestResources(final OnResourceWaitCallback callback, final TabItemInfo tabItem) {
        final QueenMaterial.MaterialType[] materialTypes = getMaterialTypes();
        // A handler with no material types needs no download, and false tells the caller it can
        // apply the item now.
        if (materialTypes == null || materialTypes.length <= 0) {
            return false;
        }
        if (!isItemEnabled(tabItem)) {
            return false;
        }
        // A round is already running and its callback will report the end, so the caller should
        // only wait.
        if (loading) {
            return true;
        }
        // Reset so that a failure from an earlier round does not mark this round as failed.
        materialFailed = false;
        // 下载资源文件
        QueenMaterial.getInstance().setCallback(new QueenMaterial.OnMaterialCallback() {
            @Override
            public void O000000o(QueenMaterial.MaterialType type) {
                // Marks the type as done; end fires only when no type is pending any more, and
                // passes success unless some type failed earlier.
                materialLoaded.put(type, true);
                if (allMaterialsLoaded()) {
                    callback.end(!materialFailed);
                    if (materialFailed) {
                        callback.showErrorTips();
                    }
                    loading = false;
                }
            }

            @Override
            public void O00000Oo(QueenMaterial.MaterialType type) {
                // The failed type still counts as finished so the round can complete, and once
                // nothing is pending it reports end(false) followed by an error tip.
                materialFailed = true;
                materialLoaded.put(type, true);
                if (allMaterialsLoaded()) {
                    callback.end(false);
                    callback.showErrorTips();
                    loading = false;
                }
            }

            @Override
            public void O000000o(QueenMaterial.MaterialType type, int currentIndex, int totalCount, float progress) {
                materialProgress.put(type, progress);
                float sumProgress = 0;
                for (Map.Entry<QueenMaterial.MaterialType, Float> entry : materialProgress.entrySet()) {
                    // Each entry adds its fraction divided by the entry count, which gives the
                    // mean; for example, two types at 0.4 and 1.0 give 0.2 + 0.5 = 0.7.
                    sumProgress += entry.getValue() / materialProgress.size();
                }
                callback.progress(sumProgress);
            }
        });
        for (QueenMaterial.MaterialType materialType : materialTypes) {
            // When requestMaterial returns false no download was started, so the type is recorded
            // as already loaded and left out of the progress average.
            boolean requested = QueenMaterial.getInstance().requestMaterial(materialType);
            materialLoaded.put(materialType, !requested);
            if (requested) {
                materialProgress.put(materialType, 0.0f);
            }
        }
        // The round begins only if at least one type is still pending; otherwise false tells the
        // caller everything is already available.
        if (!allMaterialsLoaded()) {
            callback.start();
            loading = true;
            return true;
        }
        return false;
    }

    /**
     * 是否为该子项请求资源
     *
     * @return 该项是否需要请求资源
     */
    protected boolean isItemEnabled(final TabItemInfo tabItem) {
        return true;
    }

    protected abstract void onSelect(final TabItemInfo currentItem);

    /**
     * The close entry uses NO_ID together with the disable and focus icon names, so list
     * preparation can recognize it.
     */
    protected TabItemInfo createCloseItem(final int tabType) {
        TabItemInfo disableTabItem = new TabItemInfo();
        disableTabItem.itemType = tabType;
        disableTabItem.itemId = NO_ID;
        disableTabItem.itemName = "@close";
        disableTabItem.itemIconNormal = disableIcon;
        disableTabItem.itemIconSelected = focusIcon;
        return disableTabItem;
    }

    protected List<TabItemInfo> prepareItems(final List<TabItemInfo> originItems) {
        return prepareItemsForParent(originItems, 0);
    }

    protected List<TabItemInfo> prepareItemsForParent(final List<TabItemInfo> originItems,
            final int parentItemId) {
        return prepareItemsForParent(originItems, parentItemId, true);
    }

    protected List<TabItemInfo> prepareItemsForParent(final List<TabItemInfo> originItems,
            final int parentItemId, final boolean hasCloseItem) {
        // A null or empty list is returned unchanged, without a close item.
        if (originItems == null || originItems.size() == 0) {
            return originItems;
        }
        // 添加关闭按钮
        if (hasCloseItem) {
            // Only the first entry is checked, so preparing the same list again does not insert a
            // second close item.
            if (originItems.get(0).itemId != NO_ID) {
                originItems.add(0, createCloseItem(originItems.get(0).itemType));
            }
        }
        // 处理 icon 地址
        for (TabItemInfo item : originItems) {
            // The list is changed in place: every entry, the close item included, gets the parent
            // id, and only real items have their icons replaced with the default and focus names.
            item.parentId = parentItemId;
            if (item.itemId == NO_ID) {
                continue;
            }
            item.itemIconNormal = defaultIcon;
            item.itemIconSelected = focusIcon;
        }
        return originItems;
    }

    /**
     * 获取选中子项目的序号
     */
    public int getItemOrder(final TabItemInfo tabInfo) {
        return 0;
    }

    /**
     * 获取子项目的权重值
     */
    public int getItemWeight(final TabItemInfo tabInfo) {
        return 0;
    }

    /**
     * 通知特效选择状态
     * 这适用于排斥关系的实现
     *
     * @param itemInfo the current item tapped
     * @param orderIdx the index of the item selected
     */
    public void onItemIndexChanged(TabItemInfo itemInfo, int orderIdx) {
    }

    /**
     * 用于标识Tab生成的
     */
    public int getTabFlag(final TabInfo tabInfo) {
        return 0;
    }

    /**
     * 返回是否显示改特效项目
     */
    public boolean canShow() {
        return true;
    }

    protected QueenMaterial.MaterialType[] getMaterialTypes() {
        return null;
    }

    public int getItemExtra(final TabItemInfo tabInfo) {
        return 0;
    }

    /**
     * Multiplies progress by the negated min and truncates toward zero; for example, 0.5 with min
     * -40 gives 20.
     */
    int negativeScale(float progress, int min) {
        return (int) (progress * -1 * min);
    }

    /**
     * Returns -(min / max) in float arithmetic; for example, min -50 and max 100 give 0.5.
     */
    float negativeRatio(int min, int max) {
        return min / (1.0f * max) * -1;
    }

    /**
     * Converts a 0–100 value into a fraction; for example, 35 becomes 0.35.
     */
    float percentToFraction(int progress) {
        return progress / 100f;
    }

    /**
     * The inverse conversion truncates, so 0.357 becomes 35.
     */
    int fractionToPercent(float fraction) {
        return (int)(fraction * 100);
    }

    public static class DialogOnResourceWaitCallback implements OnResourceWaitCallback {
        private ProgressDialog mProgressDialog = null;
        private Context mContext;
        /**
         * All UI work is posted through this main-looper handler, so these methods can be called
         * from any thread.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper());

        public DialogOnResourceWaitCallback(Context context) {
            mContext = context;
        }

        @Override
        public void start() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A new dialog is created for each round; a max of 100 matches progress()
                    // scaling fractions by 100.
                    mProgressDialog = new ProgressDialog(mContext);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setTitle(R.string.material_downloading);
                    mProgressDialog.setMax(100);
                    mProgressDialog.setProgress(0);
                    mProgressDialog.show();
                }
            });
        }

        @Override
        public void progress(final float progress) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The dialog is null before start's runnable has run and after end, and
                    // updates in that window are dropped.
                    if (mProgressDialog != null) {
                        mProgressDialog.setProgress((int) (progress * 100.0f));
                    }
                }
            });
        }

        @Override
        public void end(final boolean success) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgressDialog != null) {
                        // The empty onProgressEnd hook runs only when a dialog exists, before that
                        // dialog is dismissed.
                        onProgressEnd(success);
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.hide();
                            mProgressDialog.dismiss();
                        }
                        mProgressDialog = null;
                    }
                }
            });
        }

        public void onProgressEnd(final boolean sucess) {

        }

        @Override
        public void showErrorTips() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted separately from end, so the toast appears after the dialog has been
                    // handled.
                    Toast.makeText(mContext, R.string.material_download_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 资源下载进度监听的回调
     */
    public interface OnResourceWaitCallback {

        /**
         * 开始下载，开始请求资源
         */
        void start();

        /**
         * 下载资源中
         */
        void progress(final float progress);

        /**
         * 资源已下载完成
         *
         * @param sucess 是否成功
         */
        void end(final boolean sucess);

        /**
         * 显示错误提示，需要在end之后调用
         */
        void showErrorTips();
    }

}
