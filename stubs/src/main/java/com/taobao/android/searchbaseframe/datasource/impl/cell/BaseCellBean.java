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
    /** The meta combo that holds the cell, its place in it (running number and index) and kind. */
    public com.taobao.android.meta.data.MetaCombo combo;
    public int comboRealIndex;
    public int comboIndex;
    public String comboType;
    /** Set when the cell must be bound again (e.g. after its combo's style changed). */
    public boolean forceUpdate;

    /** Whether the cell is clipped to a height. */
    public boolean isSectionClip() {
        return clipHeight > 0;
    }
}
