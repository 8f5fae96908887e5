/*
 * Shows the messages packed inside one merge-forwarded message on their own page. start serialises
 * the MessageVO into the intent along with the caller's extras. onCreate reads it back, exposes
 * its title under KEY_TITLE, and builds a DynamicContainer. Before rendering the layers of page
 * config "mpm_merge_forward_msg_list", it injects a message-flow component whose model is built
 * from that message and the conversation extra. Injection must come before render, so the layers
 * pick up the replacement component.
 */
package com.taobao.message.chat.page.foward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.taobao.message.chat.component.mergeforward.MergeForward;
import com.taobao.message.chat.component.mergeforward.MergeMessageListVOModel;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.base.IMessageVOModel;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.page.chat.PageConfigManager;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.dynamic.component.IComponentFactory;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public class MergeForwardMsgListActivity extends MessageBaseActivity implements INeedDynamicContainer {

    /**
     * Intent extra key that carries the serialised merge-forward MessageVO between start and
     * onCreate.
     */
    private static final String MERGE_FORWARD_MESSAGE = "mergeForwardMessage";

    /**
     * Public so components rendered in this page can read the title back from the activity intent.
     */
    public static final String KEY_TITLE = "msgListTitle";

    private DynamicContainer mContainer;
    private MergeForward mergeForward;
    private MessageVO mergeForwardMessage;

    /**
     * Replaces the component registered as "DefaultMessageFlowComponent". It relies on
     * mergeForwardMessage already being set, which onCreate does first. The conversation is null
     * when the intent has no "conversation" extra.
     */
    private void injectComponents(IComponentFactory factory) {
        Conversation conversation = (Conversation) getIntent().getSerializableExtra("conversation");
        factory.injectComponent(
                new MergeMessageListComponent(mergeForwardMessage,conversation)
                , "DefaultMessageFlowComponent");
    }

    /**
     * The caller's bundle is merged after the message extra, so a bundle key "mergeForwardMessage"
     * would overwrite it.
     */
    public static void start(Context context, Bundle bundle, MessageVO mergeForwardContent) {
        Intent intent = new Intent(context, MergeForwardMsgListActivity.class);
        intent.putExtra(MERGE_FORWARD_MESSAGE, mergeForwardContent);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Static so it holds no reference to the activity; it only supplies its own list model to the
     * base flow component.
     */
    private static class MergeMessageListComponent extends MessageFlowComponent {
        private MessageVO<MergeForward> mergeForwardMessageVO;
        private IMessageVOModel mIMessageVOModel;
        private Conversation conversation;

        public MergeMessageListComponent(MessageVO<MergeForward> mergeForward, Conversation conversation) {
            this.mergeForwardMessageVO = mergeForward;
            this.conversation = conversation;
        }

        @Nullable
        @Override
        protected IMessageVOModel getModelImpl() {
            // Creates the model lazily on first request and returns the same instance afterwards.
            if (mIMessageVOModel == null) {
                mIMessageVOModel = new MergeMessageListVOModel(mergeForwardMessageVO,conversation);
            }
            return mIMessageVOModel;
        }
    }

    @Override
    public OpenContext getDynamicContainer() {
        return mContainer;
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without this extra leads to a NullPointerException on the next line.
        mergeForwardMessage = (MessageVO) getIntent().getSerializableExtra(MERGE_FORWARD_MESSAGE);
        mergeForward = (MergeForward) mergeForwardMessage.content;
        // The title is written before the container is built, so components created during render
        // can find it.
        getIntent().putExtra(KEY_TITLE, mergeForward.title);
        mContainer = new DynamicContainer(this, getIdentifier(),true);
        injectComponents(mContainer.getComponentFactory());
        PageConfigInfo pageConfigInfo = PageConfigManager.get("mpm_merge_forward_msg_list");
        // Rendering uses the factory that injectComponents has just configured.
        mContainer.render(pageConfigInfo.layers);

        // The container's view becomes the whole content of the activity.
        setContentView(mContainer.getView());
    }

    @Override
    protected void onReady() {

    }
}
