package com.taobao.message.x.decoration.dinamicx

/**
 * Renders the card again once its template has been downloaded: the same props are run through
 * propsInit, as a props update.
 */
internal class TemplateFinishedTask(private val listener: TemplateDownloadListener) : Runnable {
    override fun run() {
        listener.component.propsInit(listener.props, RenderFailedType.FAILED_WHEN_RECEIVE_PROPS)
    }
}
