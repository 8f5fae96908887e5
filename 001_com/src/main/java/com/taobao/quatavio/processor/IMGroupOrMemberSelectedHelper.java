/*
 * Tracks the models the user has picked for one group operation and tells an optional listener the
 * new count after each add or remove. Additions stop at six unless the operation is OP_ADD or
 * OP_GROUP_CREATE. A separate lastModel slot is set and read by callers independently of the list.
 */
package com.taobao.quatavio.processor;

import com.taobao.quatavio.fragment.adapter.IShareFriendsModel;
import com.taobao.quatavio.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class IMGroupOrMemberSelectedHelper {
    private List<IShareFriendsModel> mSelectedList = new ArrayList<IShareFriendsModel>();
    private IMGroupOperationType operationType;
    private OnSizeChangeListener onShareFansSizeChange;
    private IShareFriendsModel lastModel;
    public IMGroupOrMemberSelectedHelper(IMGroupOperationType operationType){
        this.operationType = operationType;
    }

    public boolean containsItem(IShareFriendsModel itemBean) {
        return mSelectedList.contains(itemBean);
    }

    public IShareFriendsModel getLastModel() {
        return lastModel;
    }

    /**
     * Returns the live list, so processors read the current selection directly.
     */
    public List<IShareFriendsModel> getmSelectedList() {
        return mSelectedList;
    }

    public void putItem(IShareFriendsModel itemBean){


            // For example, under OP_DELETE with six items already held, a seventh putItem shows
            // the toast, adds nothing and does not notify the listener.
            if(!((operationType == IMGroupOperationType.OP_ADD) || (operationType == IMGroupOperationType.OP_GROUP_CREATE)) && mSelectedList.size() >= 6){
                ViewUtil.showToast("最多选择6人");
                return;
            }

            // Duplicates are not filtered here; containsItem is the way to check membership first.
            mSelectedList.add(itemBean);

            if(onShareFansSizeChange!=null){
                onShareFansSizeChange.onSizeChange(mSelectedList.size());
            }

    }

    public void removeItem(IShareFriendsModel itemBean) {
        // Removes the first equal element, if any. The listener is notified even when nothing was
        // removed.
        mSelectedList.remove(itemBean);
        if(onShareFansSizeChange!=null){
            onShareFansSizeChange.onSizeChange(mSelectedList.size());
        }
    }

    public void setLastModel(IShareFriendsModel lastModel) {
        this.lastModel = lastModel;
    }

    public void setOnShareFansSizeChange(OnSizeChangeListener onShareFansSizeChange) {
        this.onShareFansSizeChange = onShareFansSizeChange;
    }

    public interface OnSizeChangeListener{
        void onSizeChange(int size);
    }
}
