/*
 * Tracks which downloadable content item is selected, and which tapped item is still waiting for
 * its content to load. tryActivate either selects an item at once or parks it as pending. The
 * pending item's property callback then promotes it through setCurrent once hasContent turns true.
 * Both the old and the new selection notify their directory with their index so their rows can
 * redraw, and the bindable currentMetadata property is raised. At most one item is pending at a
 * time, because each setPendingItem detaches the callback from the previous one.
 */
package com.taobao.taopai.business.module.capture;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;

import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.dlc.CategoryDirectory;
import com.taobao.taopai.dlc.ContentItem;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.dlc.StyleContentDirectory;

public class CatalogNavigation extends BaseObservable {
    private final DownloadableContentCatalog catalog;

    private final CategoryDirectory root;

    private StyleContentDirectory currentDir;
    private ContentItem currentItem;

    private StyleContentDirectory pendingDir;
    private ContentItem pendingItem;
    private int pendingIndex;

    /**
     * Starts at -1, the same index that is stored when the selection is cleared.
     */
    private int currentIndex = -1;

    public CatalogNavigation(
            final DownloadableContentCatalog catalog,
            final CategoryDirectory root) {
        this.catalog = catalog;
        this.root = root;
    }

    /**
     * A single callback instance is kept so that setPendingItem can remove exactly what it added.
     * Any property change on the pending item triggers a recheck.
     */
    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(final Observable sender, final int propertyId) {
            onPendingItemChanged();
        }
    };

    private void onPendingItemChanged() {
        final ContentItem pendingItem = this.pendingItem;
        if (pendingItem == null) {
            return;
        }
        if (!pendingItem.hasContent()) {
            return;
        }

        final ContentItem item = this.pendingItem;
        final StyleContentDirectory node = this.pendingDir;
        final int index = this.pendingIndex;

        // The pending slot is emptied before selecting, so the callback is detached from this item
        // before setCurrent notifies listeners.
        setPendingItem(null, null, -1);

        setCurrent(node, item, index);
    }

    private void setCurrent(@Nullable final StyleContentDirectory node, @Nullable final ContentItem item, final int index) {
        final StyleContentDirectory oldDir = this.currentDir;
        final ContentItem oldItem = this.currentItem;
        final int oldIndex = this.currentIndex;

        // Selection is compared by item identity alone, so activating the same item under a
        // different directory or index changes nothing.
        if (oldItem == item) {
            return;
        }

        this.currentDir = node;
        this.currentItem = item;
        this.currentIndex = index;

        // The old row is notified only after the fields are updated, so when its directory
        // redraws, isCurrent already reports false for it.
        if (null != oldDir && null != oldItem) {
            oldDir.notifyChildChanged(oldItem, oldIndex);
        }

        if (null != this.currentDir && null != this.currentItem) {
            this.currentDir.notifyChildChanged(this.currentItem, this.currentIndex);
        }

        // binding id of currentMetadata
        notifyPropertyChanged(15);
    }

    private void setPendingItem(@Nullable final StyleContentDirectory node, @Nullable final ContentItem item, final int index) {
        if (null != this.pendingItem) {
            this.pendingItem.removeOnPropertyChangedCallback(this.onPropertyChanged);
        }
        this.pendingDir = node;
        this.pendingItem = item;
        this.pendingIndex = index;
        // The callback is attached before loadContent runs, so a change raised during loading
        // still reaches onPendingItemChanged.
        if (null != this.pendingItem) {
            this.pendingItem.addOnPropertyChangedCallback(this.onPropertyChanged);
            this.pendingItem.loadContent();
        }
    }

    /**
     * Also drops any pending item, so a download that finishes later does not reselect it.
     */
    public void clearCurrent() {
        setCurrent(null, null, -1);

        setPendingItem(null, null, -1);
    }

    @Bindable
    public PasterItemBean getCurrentMetadata() {
        return null != this.currentItem ? this.currentItem.getMetadata() : null;
    }

    public CategoryDirectory getRootNode() {
        return this.root;
    }

    public boolean isCurrent(final ContentItem item) {
        return this.currentItem == item;
    }

    public void tryActivate(@NonNull StyleContentDirectory node, @NonNull ContentItem item, int index) {
        // The last tap wins. For example, tap A (not loaded), then B (loaded): A stops being
        // pending, its callback is detached and B is selected.
        if (!item.hasContent()) {
            setPendingItem(node, item, index);
            return;
        }
        setPendingItem(null, null, -1);
        // Tapping the current item again keeps the selection, whether it stops here or at the identity
        // check in setCurrent.
        if (isCurrent(item) && item.getMetadata().itemId != null) {
            return;
        }
        setCurrent(node, item, index);
    }
}
