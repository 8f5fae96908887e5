/* Stand-in for the video SDK's asset API (com.taobao.taopai.api.assets): what names a downloadable material. See README. */
package com.taobao.taopai.api.assets;

import java.io.File;
import java.io.Serializable;

/**
 * A downloadable material (a sticker, a template ...): its id, its name and, once downloaded and
 * unpacked, the local folder.
 */
public class AssetDescriptor implements Serializable {

    /** The material's id. */
    public String tid;

    public String name;

    /** The material's kind, as the server numbers it (a decimal string). */
    public String materialType;

    /** The local folder or file after download; null before. */
    public File zipPath;
}
