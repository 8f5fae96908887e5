/*
 * Shows a conversation's image, animated-image and video messages as a paged gallery, and opens a
 * tapped item in a media viewer. start binds mVOList to the view and requests the first page. Each
 * page from mModel is filtered against mCodeSet, put at the front of mMessageList, indexed in
 * mMessageMap and converted to ImageItem entries for DataProcessor. handleEvent loads further
 * pages on pull-down and resolves taps through mMessageMap. Every load is held in mDisposables
 * until end disposes them.
 */
package com.taobao.message.chat.component.gallery

import android.app.Activity

import com.taobao.message.chat.api.component.gallery.ContractGallery
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem
import com.taobao.message.chat.component.gallery.tool.DataProcessor
import com.taobao.message.chat.message.image.Image
import com.taobao.message.chat.track.UTWrapper
import com.taobao.message.chat.util.DegradeUtil
import com.taobao.message.container.common.custom.appfrm.ObservableExArrayList
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.mvp.BaseReactPresenter
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody
import com.taobao.message.kit.core.DelayInitContainer
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.service.inter.tool.callback.DataCallback
import com.taobao.message.uikit.media.IMediaViewerService
import com.taobao.message.uikit.media.RequestBuilder
import com.taobao.message.uikit.media.query.bean.ImageItem
import com.taobao.messagesdkwrapper.messagesdk.model.Result
import com.taobao.messagesdkwrapper.messagesdk.model.Target
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode
import com.taobao.statistic.CT

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

public class PresenterGallery  : BaseReactPresenter<ContractGallery.State> {

    private val mView: IViewGallery

    /**
     * Source of message pages; loadMore asks it for PAGE_SIZE messages relative to a cursor
     * message, with null for the first page.
     */
    private val mModel: PictureLoadInterface

    /**
     * Every message accepted so far; newer pages are inserted at the front, so index 0 is the
     * cursor for the next pull-down load.
     */
    private val mMessageList: ArrayList<Message> = ArrayList<Message>()
    /**
     * Filled in step with mMessageList so a tapped ImageItem's messageId can be mapped back to its
     * Message.
     */
    private val mMessageMap: HashMap<String?, Message?> = HashMap<String?, Message?>()
    private val mDisposables: CompositeDisposable = CompositeDisposable()
    /**
     * Codes of all accepted messages; a page entry whose code is already here is dropped, so
     * overlapping pages add nothing twice.
     */
    private val mCodeSet: HashSet<MsgCode> = HashSet<MsgCode>()
    /**
     * Bound to the view as "categorylist" in start and changed here only through
     * DataProcessor.processItems.
     */
    private val mVOList: ObservableExArrayList<SectionItem<ImageItem>> = ObservableExArrayList<SectionItem<ImageItem>>()
    private val mActivity: Activity
    private val mIdentifier: String
    private val mDataSource: String?
    private val mEntityType: String?
    private val mTarget: Target?
    private val mBizType: Int
    private val mCcode: String?
    constructor(view: IViewGallery, activity: Activity, identifier: String, dataSource: String?, model: PictureLoadInterface, target: Target?, bizType: Int, ccode: String?, entityType: String?) : super() {
        mView = view
        mActivity = activity
        mIdentifier = identifier
        mDataSource = dataSource
        mModel = model
        mTarget = target
        mBizType = bizType
        mCcode = ccode
        mEntityType = entityType
    }

    /**
     * The null cursor marks the initial page, after which the view is scrolled to the bottom.
     */
    override fun start() {
        setListProperty("categorylist", mVOList)
        loadMore(null)
    }

    /**
     * Nothing reaches the subscriber until the model completes or fails, because takeLast(1) keeps
     * only the last page emitted. An error is logged and ends the stream like a normal completion,
     * so the empty state can still be set.
     */
    private fun loadMore(cursorMsg: Message?) {
        mDisposables.add(Observable.create(ObservableOnSubscribe<Any> { emitter ->
            mModel.load(cursorMsg, PAGE_SIZE, object : DataCallback<Result<List<Message>>> {
                override fun onData(data: Result<List<Message>>) {
                    // Each callback checks isDisposed so nothing is emitted once end has disposed
                    // the subscription.
                    if (!emitter.isDisposed) {
                        // Only the data field is carried into the new Result.
                        val newResult: Result<List<Message>> = Result<List<Message>>()
                        newResult.data = data.data
                        emitter.onNext(newResult)
                    }
                }

                override fun onError(errorCode: String?, errorMsg: String?, reserve: Any?) {
                    if (!emitter.isDisposed) {
                        MessageLog.e(TAG, errorCode + "|" + errorMsg)
                        emitter.onComplete()
                    }
                }

                override fun onComplete() {
                    if (!emitter.isDisposed) {
                        emitter.onComplete()
                    }
                }
            })

        }).takeLast(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> { reserve ->

                    val result = reserve as Result<List<Message>>?

                    if (result != null && result.data != null && !result.data.isEmpty()) {
                        val tempList: ArrayList<Message> = ArrayList<Message>()
                        val dataList = result.data
                        // walk the page backwards, skipping messages already shown
                        for (i in result.data.size - 1 downTo 0 step 1) {
                            // Example: a page [A, B, C] with B already known gives tempList [C,
                            // A].
                            if(mCodeSet.contains(dataList!!.get(i).getCode())){
                                continue
                            }
                            tempList.add(dataList.get(i))
                            mCodeSet.add(dataList.get(i).getCode())
                        }

                        // New messages go ahead of those already loaded: a list [C, B, A] followed
                        // by a page [D, E] becomes [E, D, C, B, A], and the next pull-down uses E
                        // as its cursor.
                        if (mMessageList.size > 0) {
                            mMessageList.addAll(0, tempList)
                            addIndexMessages(tempList)
                        } else {
                            mMessageList.addAll(tempList)
                            addIndexMessages(tempList)
                        }
                        // Only the new, de-duplicated messages are converted and passed on, not
                        // the whole list.
                        val imageItemList = convert(tempList)

                        DataProcessor.processItems(mVOList, imageItemList);
                    }
                    // Runs only for the first load, even when that page was empty or fully
                    // duplicated.
                    if (cursorMsg == null) {
                        mView.scrollToBottom()
                    }
                }
                , Consumer<Throwable> { throwable ->
                    MessageLog.e(TAG, throwable.toString())
                },
                Action {
                    // The completion action runs after the page consumer, so the empty state is
                    // set only when no load has yet produced a message.
                    if (mMessageList.isEmpty()) {
                        setState(ContractGallery.State("empty"))
                    }
                })


        )

    }

    private fun addIndexMessages(messageList: List<Message?>) {
        for (message in messageList) {
            mMessageMap.put(message!!.code.messageId, message)
        }
    }

    /**
     * Keeps input order; every message yields an entry.
     */
    private fun convert(messageList: List<Message?>): List<ImageItem> {
        val imageItemList: MutableList<ImageItem> = mutableListOf<ImageItem>()
        for (message in messageList) {
            if (convert(message!!) != null) {
                imageItemList.add(convert(message)!!)
            }
        }
        return imageItemList
    }

    /**
     * The image path comes from Image.bigUrl, built from the url of a 102 body, the gifUrl of a
     * 103 body or the pic of a 105 body, each with that body's width and height. Any other type
     * returns an ImageItem with nothing set.
     */
    private fun convert(message: Message): ImageItem {
        var imageItem: ImageItem = ImageItem()
        var imagePath: String? = null
        if (message.msgType == 102) {
            var normalBody: NewImageMsgBody = NewImageMsgBody(message.originalData, message.localExt)
            imagePath = Image(normalBody.url, normalBody.width, normalBody.height).bigUrl
            imageItem.setImagePath(imagePath)
            imageItem.setMessageId(message.code.messageId)
            imageItem.setDateAdded(message.sendTime)
            imageItem.ext["type"] = 102
            // True only when the body reports goods info and DegradeUtil.isOpenRichMedia also
            // returns true.
            imageItem.ext["hasGoods"] = normalBody.hasGoodsInfo() && DegradeUtil.isOpenRichMedia()
        } else if (message.msgType == 103) { // 动态图
            var dynamicBody: NewImageExMsgBody = NewImageExMsgBody(message.originalData, message.localExt)
            imagePath = Image(dynamicBody.gifUrl, dynamicBody.width, dynamicBody.height).bigUrl
            imageItem.setImagePath(imagePath)
            imageItem.setMessageId(message.code.messageId)
            imageItem.setDateAdded(message.sendTime)
            // Tagged with type 102 like a 102 message, and given no hasGoods flag.
            imageItem.ext["type"] = 102
        } else if (message.msgType == 105) {//视频
            var videoBody: NewVideoMsgBody = NewVideoMsgBody(message.originalData, message.localExt)
            imagePath = Image(videoBody.pic, videoBody.width, videoBody.height).bigUrl
            imageItem.setImagePath(imagePath)
            imageItem.setMessageId(message.code.messageId)
            imageItem.setDateAdded(message.sendTime)
            // Only videos carry size and duration.
            imageItem.size = videoBody.size
            imageItem.ext["type"] = 105
            imageItem.ext["duration"] = videoBody.duration
            imageItem.ext["hasGoods"] = videoBody.hasGoodsInfo() && DegradeUtil.isOpenRichMedia()
        }
        return imageItem
    }

    /**
     * Returns true for the two gallery events handled here and false for any other name.
     */
    override fun handleEvent(bubbleEvent: BubbleEvent<*>): Boolean {
        when (bubbleEvent!!.name) {
            "event.message.gallery.pull.down.load" -> {
                if (mMessageList.size > 0) {
                    // With an empty list the load runs as a first page again, which also scrolls
                    // to the bottom.
                    loadMore(mMessageList.get(0))
                } else {
                    loadMore(null)
                }
                return true
            }
            "event.message.gallery.item.click" -> {
                // The event object must be an ImageItem or the cast throws; an id missing from
                // mMessageMap opens nothing but still returns true.
                var imageItem: ImageItem = bubbleEvent!!.`object` as ImageItem
                val message = mMessageMap.get(imageItem.messageId)
                if (message != null) {
                    jumpImageMessageDetail(message)
                }
                return true
            }
        }
        return false
    }

    /**
     * Passes this conversation's target, identity, data source, biz type, entity type and ccode to
     * the viewer, then records the click.
     */
    private fun jumpImageMessageDetail(message: Message) {
        val builder = RequestBuilder().setTarget(mTarget)
                .setMessageCode(message.getCode())
                .setIdentity(mIdentifier)
                .setDataSource(mDataSource)
                .setBizType(mBizType)
                .setEntityType(mEntityType)
                .setType(3)
                .setCcode(mCcode)
                .setSenderName(null)
                .setHeadUrl(null)
                .setEnableVideo(true)
                .setChooseVideoMessage(true)
                .setChooseExpressionMessage(false)
                .setPageName("Page_ChatInteract_Detail")

        // Only type 105 opens as video; 102, 103 and any other type open as image.
        if (message?.msgType == 105) {//视频
            builder.setSource("video")
        } else {
            builder.setSource("image")
        }

        // The built intent also carries the whole original Message under
        // "MEDIA_CHOOSE_ORI_MESSAGE".
        val mediaViewerService = DelayInitContainer.getInstance().get(IMediaViewerService::class.java)
        val intent = builder.build()
        intent.putExtra("MEDIA_CHOOSE_ORI_MESSAGE", message)
        mediaViewerService.startInteractiveActivity(mActivity, 4617, intent)
        var args: HashMap<String, String> = HashMap<String, String>(1)
        args.put("bizType", mBizType.toString())
        UTWrapper.recordClick("Page_viewAllMedia", CT.Button, "Item_Click"
                , null, args)
    }

    override fun end() {
        super.end()
        // Runs after super.end; any page still loading is cancelled, and its callbacks then see
        // isDisposed and emit nothing.
        mDisposables.dispose()
    }

    companion object {
        private const val PAGE_SIZE = 100
        private val TAG = "PresenterGallery"
    }
}
