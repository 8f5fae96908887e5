/*
 * Tests MessageEventListWrap, which sits between the message service and the listeners it is
 * given. Arriving messages of the picture-and-text type are replaced by one message per part
 * before the listeners see them. A delete of the whole message reaches them as deletes of each
 * part. A Recorder listener copies what it receives into two lists that the tests then read.
 */
package com.taobao.message.datasdk.facade.dataCompose;

import static org.junit.Assert.assertEquals;

import com.taobao.message.datasdk.facade.imagetext.ImageTextMessageManager;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The wrapper hands arriving messages to its listeners with picture-and-text messages split into
 * their parts, and turns a delete of the original code into deletes of each part's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageEventListWrapTest {

    /**
     * Filled by Recorder: arrived by onMessageArrive and deleted by onMessageDelete.
     */
    private final List<Message> arrived = new ArrayList<>();
    private final List<NtfMessageStatusUpdate> deleted = new ArrayList<>();
    /**
     * Kept in a field so tearDown can call unInit on whatever wrapper a test built.
     */
    private MessageEventListWrap wrap;

    @After
    public void tearDown() {
        if (wrap != null) {
            wrap.unInit();
        }
    }

    @Test
    public void splitsPictureTextOnArriveAndDeletesEachPart() {
        // The same manager handles the split and the later delete, so it must be the one given to
        // the wrapper.
        ImageTextMessageManager manager = new ImageTextMessageManager();
        wrap = new MessageEventListWrap(Collections.<MessageService.EventListener>singletonList(new Recorder()),
                "u1", "im_cc", manager);

        // Type 101 with empty data is not picture-and-text, so it should pass through as the
        // single message m1.
        Message text = message("m1", 101, new HashMap<String, Object>());
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> part = new HashMap<>();
        part.put("msgType", 102);
        // The second part is a copy, so the two parts are distinct map objects with the same
        // msgType 102.
        data.put("parts", Arrays.asList(part, new HashMap<String, Object>(part)));
        Message pictureText = message("m2", ImageTextMessageManager.MSG_TYPE_IMAGE_TEXT, data);

        wrap.onMessageArrive(Arrays.asList(text, pictureText));

        // One plain message plus two parts gives 3. Each part's id is the original id, an
        // underscore and the part's index: m2 becomes m2_0 and m2_1, in list order.
        assertEquals(3, arrived.size());
        assertEquals("m1", arrived.get(0).getCode().getMessageId());
        assertEquals("m2_0", arrived.get(1).getCode().getMessageId());
        assertEquals("m2_1", arrived.get(2).getCode().getMessageId());

        // The delete names only the original code m2, with conversation "c1" and status 1.
        NtfMessageStatusUpdate delete = new NtfMessageStatusUpdate();
        delete.setCode(pictureText.getCode());
        delete.setConversationCode("c1");
        delete.setStatus(1);
        wrap.onMessageDelete(Collections.singletonList(delete));

        // The single delete becomes one per part. Each part delete keeps the conversation code and
        // status of the original, as checked on the second one.
        assertEquals(2, deleted.size());
        assertEquals("m2_0", deleted.get(0).getCode().getMessageId());
        assertEquals("m2_1", deleted.get(1).getCode().getMessageId());
        assertEquals("c1", deleted.get(1).getConversationCode());
        assertEquals(1, deleted.get(1).getStatus());
    }

    @Test
    public void nullArrivalDoesNotThrow() {
        wrap = new MessageEventListWrap(Collections.<MessageService.EventListener>singletonList(new Recorder()),
                "u1", "im_cc", new ImageTextMessageManager());

        // A null list must be absorbed by the wrapper; nothing reaches the listener.
        wrap.onMessageArrive(null);

        assertEquals(0, arrived.size());
    }

    private static Message message(String id, int type, Map<String, Object> data) {
        // The same id is used for both parts of the code. Every message is put in conversation
        // "c1".
        Message m = new Message(new MsgCode(id, id));
        m.setMsgType(type);
        m.setConversationCode("c1");
        m.setOriginalData(data);
        return m;
    }

    /**
     * Only arrive and delete are recorded; the other callbacks are empty because these tests never
     * raise them.
     */
    private class Recorder implements MessageService.EventListener {
        @Override
        public void onMessageArrive(List<Message> messages) {
            arrived.addAll(messages);
        }

        @Override
        public void onMessageDelete(List<NtfMessageStatusUpdate> list) {
            deleted.addAll(list);
        }

        @Override
        public void onMessageSend(List<SendMessageProgress> progress) {
        }

        @Override
        public void onMessageUpdate(List<NtfMessageUpdate> updates) {
        }

        @Override
        public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> conversations) {
        }

        @Override
        public void onMessageDeleteByTag(List<TagInfo> tags) {
        }

        @Override
        public void onMessageRevoke(List<NtfMessageStatusUpdate> revoked) {
        }

        @Override
        public void onMessageReadStatus(List<NtfMessageReadState> readStates) {
        }
    }
}
