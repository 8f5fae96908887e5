/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, xsl loading part): called members only. See README. */
package com.taobao.android.searchbaseframe.xsl.loading.childpage;

/** Drives the list footer; told when it is clicked. */
public interface IBaseXslLoadingPresenter {

    void onClick();
}
