/*
 * Mounts ComponentGallery in a Robolectric activity against a fake RxMessageService, registered in
 * GlobalContainer under the test's identifier and the "im_cc" type. The stub biz-type mapper
 * returns that same type for any biz type. The fake records each MessageFilter it is asked with,
 * answers the first page (null cursor) with the stored messages and any later page with an empty
 * list, and never reports more. mount wires the runtime context and props, builds the view and
 * idles the main looper so the load and its view update finish before the asserts. The root's
 * first child is the grid and its second the empty note; tearDown undoes both registrations.
 */
package com.taobao.message.chat.component.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.api.component.gallery.ContractGallery;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.service.rx.service.RxMessageService;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The chat's picture gallery: the pictures and videos of the conversation, by date, or a note when there are none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ComponentGalleryTest {

    /**
     * The same identifier goes into the runtime context and the service registration, which is how
     * the gallery reaches the fake service.
     */
    private static final String ID = "gallery-test";

    /**
     * Messages the fake returns for the first page; a test fills this before mount.
     */
    private final List<Message> stored = new ArrayList<>();
    /**
     * Every filter the gallery queried with, in call order.
     */
    private final List<MessageFilter> asked = new ArrayList<>();

    @Before
    public void setUp() {
        GlobalContainer.getInstance().registerAllowingReplace(ICvsBizTypeMapperProvider.class, new ICvsBizTypeMapperProvider() {
            @Override
            public Types getTypesFromBizTypeAllowDegrade(String bizType) {
                // Every biz type maps to "im_cc", matching the type the fake service is registered
                // under.
                return new Types("im_cc", "U");
            }
        });
        GlobalContainer.getInstance().register(RxMessageService.class, ID, "im_cc", new RxMessageService() {
            @Override
            public Observable<MessageResult> listMessageByFilter(String target, MessageFilter filter, Message cursor,
                                                                 int pageSize, FetchType fetchType, Map<String, Object> configMap) {
                asked.add(filter);
                // Only the first page returns the stored list, and hasMore is false, so each
                // stored message reaches the gallery once however often it pages.
                return Observable.just(new MessageResult(cursor == null ? stored : new ArrayList<>(), false));
            }

            @Override
            public Observable<List<Message>> listMessageByMessageCode(List<MsgLocate> codes, Map<String, Object> configMap) {
                return Observable.just(new ArrayList<>());
            }

            @Override
            public Observable<List<MessageUpdateData>> updateMessage(List<MessageUpdateData> messages, Map<String, Object> configMap) {
                return Observable.just(messages);
            }

            @Override
            public String getIdentifier() {
                return ID;
            }

            @Override
            public String getType() {
                return "im_cc";
            }
        });
    }

    @After
    public void tearDown() {
        GlobalContainer.getInstance().registerAllowingReplace(ICvsBizTypeMapperProvider.class, null);
        GlobalContainer.getInstance().unregister(RxMessageService.class, ID, "im_cc");
    }

    /**
     * urlKey lets a test choose which data key holds the picture address for a message type, while
     * width, height and duration are set on every message. The send time is now, so all messages
     * built in one test share a date and fall under one header.
     */
    private static Message message(String id, int type, String urlKey) {
        Message m = new Message(new MsgCode(id, "c" + id));
        m.setMsgType(type);
        Map<String, Object> data = new HashMap<>();
        data.put(urlKey, "https://img.example/" + id + ".jpg");
        data.put("width", 100);
        data.put("height", 80);
        data.put("duration", 75);
        m.setOriginalData(data);
        m.setSendTime(System.currentTimeMillis());
        return m;
    }

    private View mount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentGallery gallery = new ComponentGallery();
        // Built with the activity and the shared identifier; the Bundle is empty.
        gallery.setRuntimeContext(new RuntimeContext(activity, ID, new Bundle(), null, null));
        ContractGallery.Props props = new ContractGallery.Props();
        props.setTarget(Target.obtain("3", "42"));
        props.setCcode("cc42");
        props.setBizType(10211);
        gallery.componentWillMount(props);
        View view = gallery.getUIView();
        activity.setContentView(view);
        // Runs the work posted to the main looper so the query result is already shown when mount
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void showsThePicturesAndVideosOfTheChatUnderADateHeader() {
        // Type 102 carries its address under "url" and type 105 under "pic"; both are sent today,
        // so the grid gets one header plus two items, which makes 3.
        stored.addAll(Arrays.asList(message("1", 102, "url"), message("2", 105, "pic")));

        ViewGroup root = (ViewGroup) mount();

        RecyclerView grid = (RecyclerView) root.getChildAt(0);
        // one section header and the two media
        assertEquals(3, grid.getAdapter().getItemCount());
        // The filter asks for types 102, 103 and 105, though only 102 and 105 are stored.
        assertEquals(Arrays.asList(102, 103, 105), asked.get(0).getMsgTypes());
        // With items to show, the empty note stays hidden.
        assertEquals(View.GONE, root.getChildAt(1).getVisibility());
    }

    @Test
    public void aChatWithoutPicturesShowsTheEmptyNote() {
        // stored is left empty, so the first page comes back with no messages.
        ViewGroup root = (ViewGroup) mount();

        TextView empty = (TextView) root.getChildAt(1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(empty.getText().length() > 0);
        // The grid is hidden while the note shows.
        assertEquals(View.GONE, root.getChildAt(0).getVisibility());
    }
}
