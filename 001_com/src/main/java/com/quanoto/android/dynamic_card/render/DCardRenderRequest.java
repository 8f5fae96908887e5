/*
 * Holds the inputs for one card render, with every JSON field deep-copied on the way in and again
 * on each getter, so changes made by the caller never reach the stored data, before or after
 * construction. There are two ways to build one. The public four-argument constructor leaves both
 * widths at 0 and the exposure identity null. The Builder collects values and clamps negative
 * widths to 0 in build(). The descriptor is kept by reference and is not copied.
 */
package com.quanoto.android.dynamic_card.render;

import com.google.gson.JsonObject;
import com.quanoto.android.dynamic_card.protocol.DCardDescriptor;

/**
 * 动态卡片渲染请求对象。
 *
 * <p>该类承载一次渲染所需的全部输入，包括协议描述、业务数据、状态数据和布局约束。
 * 所有 JSON 数据在构造与读取时都会深拷贝，防止在渲染流程中被意外修改。
 *
 * <p>字段语义与约束：
 * <ul>
 *   <li>{@code descriptor}：卡片协议描述；</li>
 *   <li>{@code bizData}：业务侧输入数据，内部会做深拷贝隔离；</li>
 *   <li>{@code state}：渲染上下文状态，同样会被深拷贝，避免调用方与引擎共享可变对象；</li>
 *   <li>{@code bindingContext}：绑定上下文，用于宿主额外注入变量，可为空；</li>
 *   <li>{@code screenWidthPixels}：设备屏幕宽度，单位像素，未显式设置默认为0；</li>
 *   <li>{@code cardWidthPixels}：目标卡片宽度，单位像素，未显式设置默认为0；</li>
 *   <li>{@code exposureIdentity}：曝光标识。</li>
 * </ul>
 */
public final class DCardRenderRequest {
    /** 渲染所需的协议描述。 */
    private final DCardDescriptor descriptor;
    /** 业务侧数据对象的深拷贝，传入 null 时为空对象。 */
    private final JsonObject bizData;
    /** 渲染过程状态对象，内部同样为深拷贝对象。 */
    private final JsonObject state;
    /** 额外的绑定上下文对象，内部亦为副本。 */
    private final JsonObject bindingContext;
    /** 设备屏幕宽度（像素），若宿主未提供则为0表示未设置。 */
    private final int screenWidthPixels;
    /** 卡片容器的目标宽度（像素），若未设置同样为0。 */
    private final int cardWidthPixels;
    /** 曝光标识；可为 null。 */
    private final String exposureIdentity;

    /**
     * 构造渲染请求对象，并对所有嵌套 JSON 进行隔离拷贝。
     *
     * @param descriptor       渲染描述
     * @param bizData          业务数据（可为空，内部会转为空对象）
     * @param state            状态数据（可为空，内部转为空对象）
     * @param bindingContext   额外的绑定上下文（可为空，内部转为空对象）
     */
    public DCardRenderRequest(
            final DCardDescriptor descriptor,
            final JsonObject bizData,
            final JsonObject state,
            final JsonObject bindingContext
    ) {
        // Widths of 0 mean unset, so no clamping is needed on this path.
        this(descriptor, bizData, state, bindingContext, 0, 0, null);
    }

    /**
     * Stores the widths exactly as given; only the Builder calls it with widths other than 0, and
     * only after clamping them with Math.max.
     */
    private DCardRenderRequest(
            final DCardDescriptor descriptor,
            final JsonObject bizData,
            final JsonObject state,
            final JsonObject bindingContext,
            final int screenWidthPixels,
            final int cardWidthPixels,
            final String exposureIdentity
    ) {
        this.descriptor = descriptor;
        // A null argument becomes an empty object, so getBizData() on a request built with null
        // bizData returns {} and never null.
        this.bizData = DCardJson.copyObject(bizData);
        this.state = DCardJson.copyObject(state);
        this.bindingContext = DCardJson.copyObject(bindingContext);
        this.screenWidthPixels = screenWidthPixels;
        this.cardWidthPixels = cardWidthPixels;
        this.exposureIdentity = exposureIdentity;
    }

    /** 返回当前请求对应的协议描述对象。 */
    public DCardDescriptor getDescriptor() {
        // Unlike the JSON fields, the descriptor is returned as the same stored instance.
        return descriptor;
    }

    /** 获取业务数据的副本，避免外部修改影响渲染过程。 */
    public JsonObject getBizData() {
        // Every call builds a new deep copy, so two calls return distinct trees, and each call
        // costs time in proportion to the size of the data.
        return DCardJson.copyObject(bizData);
    }

    /** 获取状态数据的副本。 */
    public JsonObject getState() {
        return DCardJson.copyObject(state);
    }

    /** 获取额外的绑定上下文副本。 */
    public JsonObject getBindingContext() {
        // The result is never null, because a null binding context was stored as an empty object.
        return DCardJson.copyObject(bindingContext);
    }

    /** 返回设备屏幕宽度（像素），若未设置则为0。 */
    public int getScreenWidthPixels() {
        // The value is never negative: the Builder clamps it, and the public constructor passes 0.
        return screenWidthPixels;
    }

    /** 返回目标卡片宽度（像素），若未设置则为0。 */
    public int getCardWidthPixels() {
        return cardWidthPixels;
    }

    /**
     * 返回该次渲染请求的曝光标识；若未提供则返回 null。
     *
     * @return 曝光标识或 null
     */
    public String getExposureIdentity() {
        return exposureIdentity;
    }

    /**
     * 渲染请求的构造器，便于在调用侧逐步填充字段，最终通过 {@link #build()} 生成请求对象。
     * 该构造器本身非线程安全。
     */
    public static final class Builder {
        /** 协议描述对象，由构造器在创建时绑定。 */
        private final DCardDescriptor descriptor;
        /** 业务数据，可为空，最终通过构造函数统一做深拷贝。 */
        private JsonObject bizData;
        /** 状态数据，可为空，最终通过构造函数统一做深拷贝。 */
        private JsonObject state;
        /** 绑定上下文，可为空，最终通过构造函数统一做深拷贝。 */
        private JsonObject bindingContext;
        /** 设备屏幕宽度（像素），默认为0。 */
        private int screenWidthPixels;
        /** 目标卡片宽度（像素），默认为0。 */
        private int cardWidthPixels;
        /** 曝光标识，缺省为 null。 */
        private String exposureIdentity;

        /**
         * 创建构造器实例。
         *
         * @param descriptor 渲染描述
         */
        public Builder(final DCardDescriptor descriptor) {
            // The descriptor is fixed when the Builder is created and has no setter.
            this.descriptor = descriptor;
        }

        /** 注入业务数据，内部会在 {@link #build()} 中进行深拷贝。 */
        public Builder bizData(final JsonObject bizData) {
            // Only the reference is stored here, so changes the caller makes to this object before
            // build() appear in the copy that build() takes.
            this.bizData = bizData;
            return this;
        }

        /** 注入状态数据，内部会在 {@link #build()} 中进行深拷贝。 */
        public Builder state(final JsonObject state) {
            this.state = state;
            return this;
        }

        /** 注入额外绑定上下文，内部会在 {@link #build()} 中进行深拷贝。 */
        public Builder bindingContext(final JsonObject bindingContext) {
            this.bindingContext = bindingContext;
            return this;
        }

        /**
         * 设置设备屏幕宽度（像素），原始值允许为负数，最终会在 {@link #build()} 时钳制为不小于0。
         *
         * @param screenWidthPixels 屏幕宽度
         */
        public Builder screenWidthPixels(final int screenWidthPixels) {
            // For example, -5 stored here becomes 0 after build(), and 1080 stays 1080.
            this.screenWidthPixels = screenWidthPixels;
            return this;
        }

        /**
         * 设置目标卡片宽度（像素），原始值允许为负数，最终会在 {@link #build()} 时钳制为不小于0。
         *
         * @param cardWidthPixels 卡片宽度
         */
        public Builder cardWidthPixels(final int cardWidthPixels) {
            this.cardWidthPixels = cardWidthPixels;
            return this;
        }

        /**
         * 设置曝光标识。
         *
         * @param exposureIdentity 曝光标识
         */
        public Builder exposureIdentity(final String exposureIdentity) {
            // The value is stored as given, with no null or empty-string handling.
            this.exposureIdentity = exposureIdentity;
            return this;
        }

        /**
         * 构建最终的渲染请求对象，内部会对所有传入的 JSON 数据进行深拷贝，避免外部可变对象
         * 污染渲染上下文。
         */
        public DCardRenderRequest build() {
            // Each call makes its own copies, so one Builder can produce several independent
            // requests, and setters called later leave requests already built unchanged.
            return new DCardRenderRequest(
                    descriptor,
                    bizData,
                    state,
                    bindingContext,
                    Math.max(0, screenWidthPixels),
                    Math.max(0, cardWidthPixels),
                    exposureIdentity
            );
        }
    }
}
