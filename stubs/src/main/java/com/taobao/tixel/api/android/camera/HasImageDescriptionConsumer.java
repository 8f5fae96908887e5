/* Stand-in for the video SDK's camera API (com.taobao.tixel.api.android.camera): an output that wants the preview's image description. See README. */
package com.taobao.tixel.api.android.camera;

import com.taobao.taopai.media.ImageDescription;
import com.taobao.tixel.api.function.Consumer;

public interface HasImageDescriptionConsumer {

    /** Where the camera hands the description of the frames it will send; null for nowhere. */
    Consumer<ImageDescription> getImageDescriptorConsumer();
}
