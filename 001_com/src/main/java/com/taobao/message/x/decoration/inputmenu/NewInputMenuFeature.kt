/*
 * Adds a fixed-height menu header above the chat input, filled from JSON text embedded in this
 * class. On mount it registers a resource rule with the shared ResourceManager and assembles a
 * FrameComponent into the group. It then waits for the component named
 * "component.message.chat.MessageFlowWithInput" and inserts the frame's view as that chat's input
 * header. The frame's content is loaded right after subscribing, so loading does not wait for the
 * header to be inserted. The single subscription lives in `disposables` and is disposed on
 * unmount.
 */
package com.taobao.message.x.decoration.inputmenu

import android.widget.LinearLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.taobao.message.chat.api.component.chat.ChatContract
import com.taobao.message.chat.component.chat.ChatBizFeature
import com.taobao.message.container.annotation.annotaion.ExportExtension
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.uikit.util.DisplayUtil
import com.taobao.message.x.decoration.operationarea.frame.FrameComponent
import com.taobao.message.x.decoration.operationarea.frame.FrameContract
import com.taobao.message.x.decoration.shot.manager.IResourceRegular
import com.taobao.message.x.decoration.shot.manager.ResourceManager
import com.taobao.weex.utils.WXViewUtils
import io.reactivex.disposables.CompositeDisposable

/**
 * @description:新输入菜单
 */
@ExportExtension
class NewInputMenuFeature : ChatBizFeature() {

    /**
     * Holds the one-shot subscription to the chat component lookup; once disposed, RxJava disposes
     * any later-added subscription immediately, so this instance cannot be reused after unmount.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * One resource entry whose bizData.liveData.itemList has four items, each with actionType,
     * actionValue, iconUrl and content. The itemList key is unquoted, so this text relies on the
     * lenient parsing of JSON.parseObject below.
     */
    private val MOCK: String = """{
        "cacheTime": "0",
        "containerCode": "biz_navigation_bar",
        "dataModel": "overall",
        "fatigueRuleList": [],
        "priority": "100",
        "resourceList": [
            {
                "bizData": {
                    "liveData": {
                        itemList:[
                          {
                            "actionType": "link",
                            "actionValue": "https://market.example/app/chat/coin-detail/pages/sign_new?wh_weex=true&autosign=true&sellerId=1000000001&groupId=0_G_1000000001_1000000000001&activityId=00000000-0000-0000-0000-000000000001&spm=a0000.00000000.0.0",
                            "iconUrl": "https://gw.alicdn.com/imgextra/i3/O1CN01aETvLv1piV2fH4kfn_!!6000000005394-2-tps-72-72.png",
                            "content": "每日打卡",
                            "tips": {
                                "showTime": "3000",
                                "content": "立即打卡领5个淘金币"
                            }
                          },
                          {
                              "actionType": "link",
                              "actionValue": "//shop.example/shop/shop_index.htm?sellerId=1000000002&shop_navi=allitems&sort=first_new",
                              "iconUrl": "https://gw.alicdn.com/imgextra/i1/O1CN016J3mGO1r1Z8xGMCWk_!!6000000005571-2-tps-72-72.png",
                              "content": "上新"
                          },
                          {
                              "actionType": "link",
                              "actionValue": "https://market.example/app/chat/coin-detail/pages/sign_new?wh_weex=true&autosign=false&sellerId=1000000002&groupId=0_G_1000000002_1000000000002&spm=a0000.00000000.0.0",
                              "iconUrl": "https://gw.alicdn.com/imgextra/i1/O1CN01uwroDb1ifZC1wpiv1_!!6000000004440-2-tps-72-72.png",
                              "content": "今日福利"
                          },
                          {
                              "actionType": "native",
                              "actionValue": "askGroupOwner",
                              "iconUrl": "//gw.alicdn.com/imgextra/i3/O1CN0185OQgl1GbcXYZfeL4_!!6000000000641-2-tps-72-72.png",
                              "content": "群主"
                          }
                        ]
                    }
                },
                "operation": "add",
                "resourceId": "166",
                "resourceType": "30049",
                "templateId": "216006",
                "templateInstanceId": "216006",
                "templateType": "dinamicx"
            }
        ]
    }"""

    /**
     * Runs the parent teardown first, then cancels the pending chat lookup so its callback cannot
     * touch the frame after unmount.
     */
    override fun componentWillUnmount() {
        super.componentWillUnmount()
        disposables.dispose()
    }


    override fun componentWillMount(component: AbsComponentGroup<*>) {
        super.componentWillMount(component)
        // Registers the rule before any data is loaded. Its cache key joins identifier, bizType
        // and cid with Kotlin string concatenation, so identifier "a", bizType "11", cid "c1"
        // gives "a11_c1", and a null context gives "anull_null".
        ResourceManager.getInstance().addRegular(object : IResourceRegular {

            override fun getCacheKey(identifier: String?, pageType: String?, location: String?, context: MutableMap<String, String>?): String {
                return identifier + context?.get("bizType") + "_" + context?.get("cid")
            }

            override fun getLocation(): String {
                return "3"
            }

            // Copies only bizType and cid into a new map, using "" when the context or a key is
            // missing, so the result always has exactly these two keys.
            override fun getRemoteContext(pageType: String, location: String, context: MutableMap<String, String>?): MutableMap<String, String> {
                val bizTypeStr = context?.get("bizType") ?: ""
                val cid = context?.get("cid") ?: ""
                return mutableMapOf(Pair("bizType", bizTypeStr), Pair("cid", cid))
            }

            override fun getDataSourceType(): String {
                return "resource"
            }

        })

        val map = mutableMapOf<String, String>()
        map["cid"] = mTarget.targetId
        map["bizType"] = mBizType.toString()
        map["selfBizDomain"] = "taobao"
        map["targetBizDomain"] = "taobao"

        // The frame must be assembled into the group before its uiView is read in the callback
        // below; it gets default props.
        val frame = FrameComponent()
        mComponent.assembleComponent(frame, FrameContract.Props())
        // take(1) handles only the first emission and then completes. An emitted component that is
        // not an IChat is ignored, so no header is added in that case.
        disposables.add(component.observeComponentByName("component.message.chat.MessageFlowWithInput")
            .take(1)
            .subscribe({
                if (it is ChatContract.IChat){
                    // The 27dp height is converted to px. This fixes the header height regardless
                    // of content.
                    frame.uiView?.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(27f))
                    // Adds the frame view as a full-width input header, then scrolls the message
                    // list so the latest message stays visible once the header takes up space.
                    it.addInputHeader(frame.uiView, true, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    it.messageFlowInterface.scrollToBottom();
                }
            }, {
                // Errors from the lookup are only logged, under a literal tag rather than TAG, and
                // the header is then never added.
                MessageLog.e("InputMenuFeature", "$it")
            }))


        // Wraps the parsed object in a one-element array and serializes it back to a string, the
        // form frame.update accepts. A parse failure throws out of componentWillMount.
        val array = JSONArray()
        array.add(JSON.parseObject(MOCK))
        var s = array.toJSONString()


        // Loads the frame in "reload" mode synchronously, while the header insertion above may run
        // later.
        frame.update(s, "reload")
    }

    /**
     * Returns the registered extension identifier from the companion object.
     */
    override fun getName(): String {
        return NAME
    }

    companion object {
        const val TAG = "NewInputMenuFeature"
        const val NAME = "extension.message.chat.newinputmenu"
    }
}
