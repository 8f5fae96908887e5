package com.alibaba.android.halo.base.data;

import com.alibaba.global.floorcontainer.support.ultron.UltronParser;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.io.Serializable;

/**
 * 智能解析 支持自定义映射
 *
 * @param <T> 定制的返回类型
 */
public interface IFilterParse<T extends BaseDataSource> extends Serializable {
    /**
     * 需要实现一个特定类型来表达需要返回的数据
     *
     * @param component 当前数据
     * @param entity 当前实体
     * @param parser 原始数据可用于提取一些数据
     */
    T parse(IDMComponent component, T entity, UltronParser parser);
}
