package com.taobao.taopai.business.project;

import java.io.Serializable;

/**
 * A key frame tag of a template video; kept in the project and handed on to the upload as is.
 */
public class VideoTagInfo implements Serializable {
}
