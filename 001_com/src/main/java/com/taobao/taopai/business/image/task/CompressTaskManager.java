/*
 * Compresses a list of MediaImages in parallel, starting one CompressTask per item on
 * AsyncTask.THREAD_POOL_EXECUTOR, and shows a progress dialog while they run. Each item is
 * numbered with its list index before its task starts, and CompressTask copies that number into
 * the resulting Image. Results are collected in one list under mLockObj. When the list reaches the
 * input count it is sorted and handed to the listener once.
 */
package com.taobao.taopai.business.image.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.util.Collections;

import java.util.ArrayList;
import java.util.List;

public class CompressTaskManager {
    private ProgressDialog mProgressDialog;
    private Context mContext;
    private Object mLockObj = new Object();

    public CompressTaskManager(Context context) {
        mContext = context;
        mProgressDialog = new ProgressDialog(mContext);
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    public void startCompress(List<MediaImage> data, final OnCompressListener onCompressListener) {
        // An empty list returns before the dialog is shown, so the listener is never called.
        if(Collections.isEmpty(data)) return;

        final List compressed = new ArrayList();
        mProgressDialog.show();
        // The count is captured up front because the anonymous tasks compare against it after the
        // loop has finished.
        final int sourceCount = data.size();
        for (int i = 0; i < data.size(); i++) {
            MediaImage image = data.get(i);
            image.setSequence(i);
            new CompressTask(mContext) {
                @Override
                protected void onPostExecute(Image result) {
                    super.onPostExecute(result);
                    synchronized (mLockObj) {
                        compressed.add(result);
                        // With three inputs, only the third result to arrive triggers the sort and
                        // the callback.
                        if (compressed.size() == sourceCount) {
                            java.util.Collections.sort(compressed);
                            onCompressListener.onComplete(compressed);
                            Context context = mContext;
                            // The dialog is dismissed only when the context is an Activity that is
                            // not finishing.
                            if (context instanceof Activity && !((Activity) context).isFinishing())
                                dismissProgressDialog();
                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, image);
        }
    }

    public interface OnCompressListener {
        void onComplete(List<Image> images);
    }
}
