package com.alibaba.android.fancy.ultron.data;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

/** Rewrites the page's component list before it is laid out; null keeps the list as it is. */
public interface OnProcessListener {
    List<IDMComponent> onProcess(List<IDMComponent> components);
}
