package com.taobao.pha.core.prefetch;

public interface IPrefetchDataHandler {
}
