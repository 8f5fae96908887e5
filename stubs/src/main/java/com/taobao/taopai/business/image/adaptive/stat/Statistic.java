/* Stand-in for the image editor's statistic contract (com.taobao.taopai.business.image.adaptive.stat, a package the first commit lacks). See README. */
package com.taobao.taopai.business.image.adaptive.stat;

/**
 * Where the image editor reports its user actions.
 */
public interface Statistic {

    /** A button of the page was clicked; args are "key=value" entries. */
    void buttonClicked(String page, String control, String... args);
}
