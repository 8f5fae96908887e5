package com.taobao.taopai.stage;

import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.DefaultCommandQueue;

/**
 * Hands each frame the compositor draws to a consumer (the recorder's video source), as a
 * texture. The consumer is set on the compositor's render thread.
 */
public class VideoOutputExtension extends AbstractExtension {

    private final ExtensionHost host;
    private final DefaultCommandQueue commandQueue;
    private TextureOutputLink consumer;
    private boolean created;

    public VideoOutputExtension(ExtensionHost host) {
        this.host = host;
        this.commandQueue = host.getCommandQueue();
    }

    /** @param consumer null to stop handing frames on */
    public void setImageConsumer(TextureOutputLink consumer) {
        commandQueue.getHandler().post(() -> {
            this.consumer = consumer;
            if (created) {
                host.setCaptureOutput(consumer);
            }
        });
    }

    @Override
    protected void onCreate() {
        created = true;
        host.setCaptureOutput(consumer);
    }

    @Override
    protected void onDestroy() {
        created = false;
        host.setCaptureOutput(null);
    }
}
