/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.musictype): a music category. See README. */
package com.taobao.taopai2.material.musictype;

import java.io.Serializable;

public class MusicTypeInfo implements Serializable {
}
