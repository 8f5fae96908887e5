/* Stand-in for the image editing API's contracts (com.taobao.taopai.business.image.helper.api): a sticker put on the picture, as the caller describes it. See README. */
package com.taobao.taopai.business.image.helper.api;

import java.io.Serializable;

/**
 * A sticker of an edit; the API only records it and hands it back in the action list.
 */
public class StickerInfo implements Serializable {
}
