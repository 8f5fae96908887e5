package com.taobao.android.meta.data;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.LocalDataManager;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;

/**
 * The datasource of a meta page: its results are made of combos (MetaResult). A meta page keeps no
 * local data across a save, so its local data is the empty DummyLocalManager.
 */
public class MetaDataSource<COMBO extends MetaCombo, RESULT extends MetaResult<COMBO>>
        extends BaseSearchDatasource<RESULT, LocalDataManager> {

    public MetaDataSource(@NonNull SCore core) {
        super(core);
        setLocalDataManager(new DummyLocalManager());
    }
}
