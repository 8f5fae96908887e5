package com.taobao.pha.core.phacontainer;

public class PageFragment {
}
