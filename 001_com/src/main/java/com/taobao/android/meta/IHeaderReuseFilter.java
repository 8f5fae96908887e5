package com.taobao.android.meta;

/** Says which header module types may be reused between searches instead of being made again. */
public interface IHeaderReuseFilter {

    boolean isHeaderSupportReuse(String type);
}
