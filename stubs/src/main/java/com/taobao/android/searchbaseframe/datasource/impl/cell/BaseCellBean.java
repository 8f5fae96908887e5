/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.datasource.impl.cell;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.xsl.section.SectionStyle;

/** A list cell of a search result, with its section and layout flags. */
public class BaseCellBean extends BaseTypedBean {

    public boolean isSection;
    public int sectionPos = -1;
    public int nextSectionPos = -1;
    public SectionStyle ownedSectionStyle;
    public int clipHeight;
    public boolean isFullspan;
    public boolean comboFullSpan;
    public boolean barrier;

    /** Whether the cell is clipped to a height. */
    public boolean isSectionClip() {
        return clipHeight > 0;
    }
}
