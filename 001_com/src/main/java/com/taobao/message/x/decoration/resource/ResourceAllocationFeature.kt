/*
 * When mounted, adds a ResourceAllocationComponent to the chat component group, and once the
 * message flow component appears, puts the component's view in that component's input header area.
 * When input content becomes visible, it drops headers that neither affect height nor have
 * priority 2. Unmount disposes the subscription.
 */
package com.taobao.message.x.decoration.resource

import com.taobao.message.chat.api.component.chat.ChatContract
import com.taobao.message.chat.component.chat.ChatBizFeature
import com.taobao.message.container.annotation.annotaion.ExportExtension
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.event.BubbleEvent

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

@ExportExtension
internal class ResourceAllocationFeature: ChatBizFeature() {

    private var iChat: ChatContract.IChat? = null
    private var iRes: ResourceAllocationComponent? = null
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun getName(): String {
        return NAME
    }

    override fun componentWillMount(component: AbsComponentGroup<*>) {
        super.componentWillMount(component)

        val resourceAllocationComp = ResourceAllocationComponent()
        iRes = resourceAllocationComp
        component.assembleComponent(resourceAllocationComp)


        // take(1) keeps only the first component emitted under this name, and the empty consumer
        // ignores errors.
        disposables.add(component.observeComponentByName("component.message.chat.MessageFlowWithInput")
            .take(1)
            .subscribe(
                Consumer {
                    if (it is ChatContract.IChat) {
                        iChat = it
                        // The header is added only if the emitted component implements IChat,
                        // which is also kept for handleEvent.
                        it.addInputHeader(resourceAllocationComp.uiView, false)
                    }
                }, Consumer<Throwable> { })
        )
    }

    override fun handleEvent(bubbleEvent: BubbleEvent<*>?): Boolean {
        if (bubbleEvent != null) {
            // Only a true boolArg0 triggers the cleanup; the event still goes to super either way.
            if ("event.message.input.contentVisible" == bubbleEvent.name && bubbleEvent.boolArg0) {
                iChat?.inputHeaders?.forEach {
                    if (!it.influenceHeight && it.priority != 2) {
                        iChat?.removeInputHeader(it.view, false)
                    }
                }
            }
        }
        return super.handleEvent(bubbleEvent)
    }

    override fun componentWillUnmount() {
        super.componentWillUnmount()

        disposables.dispose()
    }

    companion object {
        const val NAME = "extension.message.chat.resource.allocation"
    }
}
