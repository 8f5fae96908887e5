/*
 * Tests InputRedPointFeature on a component group that holds a fake chat input. The current
 * identifier is set to "u1" and a CommandService is registered in GlobalContainer before the
 * feature mounts. The test then delivers commands through that service and reads the configs the
 * input received and the flags kept in the account's shared preferences. tearDown unmounts the
 * feature, unregisters the service and clears the identifier, so the global state does not carry
 * over into other tests.
 */
package com.taobao.message.x.decoration.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.datasdk.ext.command.Command;
import com.taobao.message.datasdk.ext.command.CommandService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.launcher.TaoIdentifierProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A red-point command ("1000001" with a "redPoint" title list) flags the chat input items of that
 * title, hands the input its new config and keeps the flags for the account; other command types
 * change nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputRedPointFeatureTest {

    /**
     * Held in a field so tearDown can unmount it even when an assertion fails partway through.
     */
    private InputRedPointFeature feature;

    @After
    public void tearDown() {
        if (feature != null) {
            feature.componentWillUnmount();
        }
        GlobalContainer.getInstance().unregister(CommandService.class, null, null);
        TaoIdentifierProvider.setCurrent(null);
    }

    @Test
    public void redPointCommandFlagsItemsOfItsTitle() {
        // The account "u1" also names the preferences file checked at the end, through
        // getGlobalSPName.
        TaoIdentifierProvider.setCurrent("u1");
        CommandService commands = new CommandService();
        // registerAllowingReplace lets this service take the place of any one already registered,
        // so the feature picks up this instance.
        GlobalContainer.getInstance().registerAllowingReplace(CommandService.class, commands);

        // "Photos" is the input bar item and "Goods" the panel item, so the test covers a match in
        // one list and a miss in the other.
        FakeInput input = new FakeInput(item("Photos", "album"), item("Goods", "goods"));
        Group group = new Group();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        group.setRuntimeContext(new RuntimeContext(activity, "u1", null, null, null));
        // The input must be in the group before componentWillMount, since the feature is given the
        // group and works through it.
        group.assembleComponent(input, null);
        feature = new InputRedPointFeature();
        feature.componentWillMount(group);

        commands.deliver("1000002", new Command("{\"redPoint\":[\"Photos\"]}", null, null, null));
        // Type "1000002" is not a red-point command, so even a matching title changes nothing.
        assertEquals(0, input.updates.size());

        // The empty title matches no item, so only "Photos" should be flagged.
        commands.deliver("1000001", new Command("{\"redPoint\":[\"Photos\",\"\"]}", null, null, null));

        assertEquals(1, input.updates.size());
        // The new config holds both lists' items, bar first: index 0 is Photos and index 1 is
        // Goods.
        List<ChatInputItemVO> items = input.updates.get(0).getItems();
        assertEquals(2, items.size());
        assertTrue(items.get(0).showNewTip);
        assertTrue(items.get(0).showNewTipGif);
        assertFalse(items.get(1).showNewTip);
        String file = SharedPreferencesUtil.getGlobalSPName("u1");
        // The preference keys are built from the item's actionName, with one key for the tip and
        // one "gif" key, here for "album". Goods, with action "goods", stays false.
        assertTrue(SharedPreferencesUtil.getBooleanSharedPreference(file, "chat_input_item_new_album", false));
        assertTrue(SharedPreferencesUtil.getBooleanSharedPreference(file, "chat_input_item_new_gif_album", false));
        assertFalse(SharedPreferencesUtil.getBooleanSharedPreference(file, "chat_input_item_new_goods", false));
    }

    private static ChatInputItemVO item(String title, String action) {
        ChatInputItemVO vo = new ChatInputItemVO();
        vo.title = title;
        vo.actionName = action;
        return vo;
    }

    /**
     * A minimal concrete group whose only job is to hold the fake input and the runtime context.
     */
    private static class Group extends AbsComponentGroup<Object> {
        @Override
        public String getName() {
            return "component.test.chat";
        }
    }

    @SuppressWarnings("rawtypes")
    private static class FakeInput extends AbsComponent implements InputContract.IInput {
        final List<ChatInputItemVO> bar;
        /**
         * Each updateConfig call adds one entry, so the size counts the times the feature pushed a
         * new config.
         */
        final List<ChatInputConfig> updates = new ArrayList<>();

        final List<ChatInputItemVO> panel;

        FakeInput(ChatInputItemVO barItem, ChatInputItemVO panelItem) {
            bar = Collections.singletonList(barItem);
            panel = Collections.singletonList(panelItem);
        }

        @Override
        public String getName() {
            return "component.test.input";
        }

        @Override
        public List<ChatInputItemVO> loadInputData() {
            return bar;
        }

        @Override
        public List<ChatInputItemVO> loadPanelData() {
            return panel;
        }

        @Override
        public void updateConfig(ChatInputConfig config) {
            updates.add(config);
        }

        @Override
        public void addChatInputTool(ChatInputItemVO item) {
        }

        @Override
        public View getViewByPosition(IChatInputView.ChatInputPosition position) {
            return null;
        }

        @Override
        public void hideContentAndSoftInput() {
        }

        @Override
        public void showContent() {
        }

        @Override
        public void showSoftInput() {
        }

        @Override
        public void replaceEditInput(View view) {
        }

        @Override
        public void replaceContent(View view) {
        }
    }
}
