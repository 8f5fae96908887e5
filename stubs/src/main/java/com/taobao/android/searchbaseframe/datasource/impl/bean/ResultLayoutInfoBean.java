/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.datasource.impl.bean;

import java.util.ArrayList;
import java.util.List;

/** Which modules of a result go into which header/footer area of the page (module names). */
public class ResultLayoutInfoBean {

    public List<String> foldHeaders = new ArrayList<>();
    public List<String> bottomFoldHeaders = new ArrayList<>();
    public List<String> halfStickyHeaders = new ArrayList<>();
    public List<String> stickyHeaders = new ArrayList<>();
    public List<String> sceneHeaders = new ArrayList<>();
    public List<String> listFooters = new ArrayList<>();
    public List<String> listHeaders = new ArrayList<>();
}
