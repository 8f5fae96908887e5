/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Contacts of one account: cards from the app's callback, a black list kept in memory. */
final class YWContactServiceImpl implements IYWContactService {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String appKey;
    private final Map<String, IYWContact> blackList = new LinkedHashMap<>();
    private boolean blackListEnabled;
    private IYWContactHeadClickCallback headClickCallback;
    private IYWContactProfileCallback profileCallback;

    YWContactServiceImpl(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public void enableBlackList() {
        blackListEnabled = true;
    }

    @Override
    public void setContactHeadClickCallback(IYWContactHeadClickCallback callback) {
        headClickCallback = callback;
    }

    @Override
    public void setContactProfileCallback(IYWContactProfileCallback callback) {
        profileCallback = callback;
    }

    @Override
    public IYWContactProfileCallback getContactProfileCallback() {
        return profileCallback;
    }

    @Override
    public IYWContact getContactProfileInfo(String userId, String appKey) {
        return profileCallback == null ? null : profileCallback.onFetchContactInfo(userId);
    }

    @Override
    public IYWContact getWXIMContact(String userId) {
        return getContactProfileInfo(userId, appKey);
    }

    private IYWContact contactOf(String userId, String appKey) {
        IYWContact c = getContactProfileInfo(userId, appKey);
        return c != null ? c : new YWContactImpl(userId, appKey);
    }

    @Override
    public synchronized boolean isBlackContact(String userId, String appKey) {
        return userId != null && blackList.containsKey(userId);
    }

    @Override
    public void addBlackContact(String userId, String appKey, final IWxCallback callback) {
        final IYWContact contact = contactOf(userId, appKey);
        synchronized (this) {
            blackList.put(userId, contact);
        }
        answer(callback, contact);
    }

    @Override
    public void removeBlackContact(String userId, String appKey, IWxCallback callback) {
        IYWContact contact;
        synchronized (this) {
            contact = blackList.remove(userId);
        }
        answer(callback, contact != null ? contact : contactOf(userId, appKey));
    }

    @Override
    public void syncBlackContacts(IWxCallback callback) {
        List<IYWContact> list;
        synchronized (this) {
            list = new ArrayList<>(blackList.values());
        }
        answer(callback, list);
    }

    private void answer(final IWxCallback callback, final Object result) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }
}
