/*
 * Turns on "new" badges for chat input items when a matching command arrives. On mount it caches
 * the input component once it appears and registers a listener on the global CommandService. For
 * each command event of type "1000001", the listener reads a redPoint list of item titles and
 * flags every input-bar or panel item whose title matches. It records each flagged item with
 * ChatInputConfigUtil and, when something changed, pushes a rebuilt config back to the input.
 * Unmount removes the listener from the service.
 */
package com.taobao.message.x.decoration.command;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.composeinput.config.ChatInputConfigUtil;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.custom.appfrm.DefaultErrorConsumer;
import com.taobao.message.datasdk.ext.command.Command;
import com.taobao.message.datasdk.ext.command.CommandService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;

import java.util.ArrayList;
import java.util.List;

@ExportExtension
public class InputRedPointFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.inputRedPoint";

    private static final String TAG = "InputRedPointFeature";

    /**
     * The listener is created only if CommandService exists at mount time. Otherwise it stays
     * null, and that null is what unmount passes to removeEventListener.
     */
    private EventListener listener;

    /**
     * This field is set asynchronously by the subscription in componentWillMount. Commands that
     * arrive before it is set are skipped by the null check in onEvent.
     */
    private InputContract.IInput iInput;


    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // The service is looked up again rather than kept from mount. Removal happens only if the
        // container still returns an instance.
        CommandService commandService = GlobalContainer.getInstance().get(CommandService.class);
        if(commandService!=null){
            commandService.removeEventListener(listener);
        }

    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup group) {
        super.componentWillMount(group);
        // This caches the input component once it becomes available. Subscription errors are
        // handed to DefaultErrorConsumer under TAG.
        observeComponentByClass(InputContract.IInput.class).subscribe(_iInput -> {
            iInput = _iInput;
        },new DefaultErrorConsumer(TAG));

        CommandService commandService = GlobalContainer.getInstance().get(CommandService.class);
        if(commandService!=null){
            listener = new EventListener() {
                @Override
                public void onEvent(Event event) {
                    // Only events of type "1000001" that carry a Command are handled. All other
                    // events are ignored.
                    if(event!=null && event.content instanceof Command
                            && "1000001".equals(event.type)){
                        if(iInput!=null){
                            Command command = (Command)event.content;
                            try{
                                // The command data is expected to look like
                                // {"redPoint":["Photo","Gift"]}. A missing key, an empty array, or
                                // unparsable data leads to no update.
                                JSONObject content =  JSON.parseObject(command.getData());
                                if(content!=null && content.containsKey("redPoint")){
                                    JSONArray array = content.getJSONArray("redPoint");
                                    if(!CollectionUtil.isEmpty(array)){
                                        // Titles are handled one at a time, and the item lists are
                                        // reloaded for each title. With two matching titles,
                                        // updateConfig can be called twice for one command.
                                        for(int index=0; index<array.size(); index++){
                                            String title = array.getString(index);
                                            if(TextUtils.isEmpty(title)){
                                                continue;
                                            }
                                            boolean change = false;
                                            // The input-bar and panel items are combined, so a
                                            // title is matched in both places. Every item with
                                            // that title gets flagged, not just the first.
                                            List<ChatInputItemVO> vos = new ArrayList<>();
                                            vos.addAll(iInput.loadInputData());
                                            vos.addAll(iInput.loadPanelData());
                                            for( ChatInputItemVO itemVO : vos){
                                                if(TextUtils.equals(itemVO.title,title)){
                                                    itemVO.showNewTip = true;
                                                    itemVO.showNewTipGif = true;
                                                    // Both calls use the identifier from
                                                    // TaoIdentifierProvider to record the flagged item's
                                                    // new state and its tip URL.
                                                    ChatInputConfigUtil.showItemNew(TaoIdentifierProvider.getIdentifier(), itemVO);
                                                    ChatInputConfigUtil.showItemNewTipUrl(TaoIdentifierProvider.getIdentifier(), itemVO);
                                                    change = true;
                                                }
                                            }
                                            // The new ChatInputConfig is built from the combined
                                            // list, and it is pushed only when at least one title
                                            // matched.
                                            if(change){
                                                iInput.updateConfig(new ChatInputConfig(vos));
                                            }
                                        }
                                    }
                                }

                            }catch (Exception e){
                                // Any exception from parsing or updating is logged with its full
                                // stack trace. The listener stays registered for later events.
                                MessageLog.e(TAG,Log.getStackTraceString(e));
                            }
                        }
                    }
                }
            };
            commandService.addEventListener(listener);
        }
    }
}
