/*
 * Chooses a goods or an order presenter for the chat's resource area from the ids in the runtime
 * parameters, and supplies a view built on the same Conversation; it has no model. The
 * Conversation must be stored as a Serializable under "conversation", because both the presenter
 * and the view read it with a non-null cast. With no usable id the presenter is null.
 */
package com.taobao.message.x.decoration.resource

import android.text.TextUtils

import com.taobao.message.container.common.component.BaseComponent
import com.taobao.message.x.decoration.resource.goods.ResourceAllocationGoodsPresenter
import com.taobao.message.x.decoration.resource.order.ResourceAllocationOrderPresenter
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation

class ResourceAllocationComponent: BaseComponent<ResourceAllocationProps, ResourceAllocationState, ResourceAllocationViewImpl, ResourceAllocationBasePresenter, Any?>() {

    companion object {
        const val NAME = "layer.message.chat.resource.allocation"
        const val VERSION = 1
        const val BIZ_TYPE_ORDER = "biz_order"
        const val BIZ_TYPE_GOODS = "biz_goods"
        const val TAG = "ResourceAllocation"
    }

    // The first non-empty id wins: itemid, itemId, orderid, orderId
    private fun getBizInfo(): BizInfo? {
        // The returns inside run leave getBizInfo itself, because run is inline. For example,
        // itemId "123" together with orderid "9" gives a goods BizInfo for "123".
        return runtimeContext.run {
            param.getString("itemid").let {
                if (!TextUtils.isEmpty(it)) {
                    return BizInfo(BIZ_TYPE_GOODS, it!!)
                }
            }
            param.getString("itemId").let {
                if (!TextUtils.isEmpty(it)) {
                    return BizInfo(BIZ_TYPE_GOODS, it!!)
                }
            }
            param.getString("orderid").let {
                if (!TextUtils.isEmpty(it)) {
                    return BizInfo(BIZ_TYPE_ORDER, it!!)
                }
            }
            param.getString("orderId").let {
                if (!TextUtils.isEmpty(it)) {
                    return BizInfo(BIZ_TYPE_ORDER, it!!)
                }
            }
            null
        }
    }

    override fun getPresenterImpl(): ResourceAllocationBasePresenter? {
        // A missing value throws here, because the cast target is non-null.
        val conversation = runtimeContext.param.getSerializable("conversation") as Conversation

        val bizInfo = getBizInfo()
        return if (bizInfo != null) {
            when(bizInfo!!.bizType) {
                BIZ_TYPE_GOODS -> {
                    // The two presenters take the id and the conversation in opposite order.
                    ResourceAllocationGoodsPresenter(conversation, bizInfo!!.bizId, runtimeContext)
                }
                BIZ_TYPE_ORDER -> {
                    ResourceAllocationOrderPresenter(bizInfo!!.bizId, conversation, runtimeContext)
                }
                else -> null
            }
        } else {
            null
        }
    }

    override fun getViewImpl(): ResourceAllocationViewImpl? {
        val conversation = runtimeContext.param.getSerializable("conversation") as Conversation
        return ResourceAllocationViewImpl(this, conversation)
    }

    override fun getModelImpl(): Any? {
        return null
    }

    override fun getName(): String {
        return NAME
    }

    override fun getVersion(): Int {
        return VERSION
    }

    /**
     * Pairs the business type constant with the id that selected it.
     */
    private data class BizInfo(
        val bizType: String,
        val bizId: String
    )
}
