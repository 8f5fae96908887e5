package com.taobao.themis.container.app.page;

/** The default page fragment of the Themis container. */
public class TMSFragment extends TMSBaseFragment {
}
