package com.taobao.avplayer.core.component;

/** An instance behind an interactive video component: a native view or an H5 page. */
public interface IDWComponentInstance {
}
