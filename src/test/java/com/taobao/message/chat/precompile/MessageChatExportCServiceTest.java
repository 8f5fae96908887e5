/*
 * Registers MessageChatExportCService with the static ExportComponentService registry and looks
 * keys up through it. It then builds some resolved classes directly to check that each reports the
 * key it was found by. The service is a field, so tearDown unregisters the same instance the first
 * test registered; the second test calls the service itself and needs no registration.
 */
package com.taobao.message.chat.precompile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.gallery.ComponentGallery;
import com.taobao.message.chat.component.gallery.PictureHistoryLayer;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.message.image.ImageMessageView;
import com.taobao.message.container.dynamic.component.ExportComponentService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The chat package's export service, registered with the container, hands it the class of each
 * component and layer key a chat page config names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageChatExportCServiceTest {

    private final MessageChatExportCService service = new MessageChatExportCService();

    @After
    public void tearDown() {
        ExportComponentService.unregister(service);
    }

    @Test
    public void theContainerFindsTheChatPagesComponents() {
        ExportComponentService.register(service);

        assertEquals(ChatLayer.class, ExportComponentService.find("layer.message.chat.chat"));
        assertEquals(ComponentGallery.class, ExportComponentService.find("component.message.gallery"));
        assertEquals(PictureHistoryLayer.class, ExportComponentService.find("layer.message.picture.history"));
        assertEquals(ImageMessageView.class, ExportComponentService.find("component.message.flowItem.image"));
        assertEquals(ChatComponent.class, ExportComponentService.find("component.message.chat.MessageFlowWithInput"));
        assertEquals(MessageFlowComponent.class, ExportComponentService.find("component.message.chat.flow"));
        // keys are case-sensitive
        assertNull(ExportComponentService.find("component.message.chat.messagemoreoptions"));
    }

    @Test
    public void eachResolvedClassAnswersToItsOwnKey() throws Exception {
        // Four keys are checked this way; the ChatComponent and MessageFlowComponent keys are not
        // in the loop.
        for (String key : new String[]{"layer.message.chat.chat", "component.message.gallery",
                "layer.message.picture.history", "component.message.flowItem.image"}) {
            // Needs a public no-argument constructor; without one, newInstance throws and the test
            // fails.
            Object component = service.getClassByName(key).getDeclaredConstructor().newInstance();
            // Each class must be an IComponentized whose getName equals the key it was resolved
            // by.
            assertEquals(key, ((com.taobao.message.container.common.component.IComponentized<?>) component).getName());
        }
    }
}
