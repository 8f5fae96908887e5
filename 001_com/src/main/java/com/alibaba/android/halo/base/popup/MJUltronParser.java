/*
 * Turns a component list into UltronData. Each accepted component is sorted into a header, body or
 * footer list by its floor name. The lists are then packaged with the context's dynamic template
 * list.
 */
package com.alibaba.android.halo.base.popup;

import com.alibaba.global.floorcontainer.support.ultron.DataParseUtil;
import com.alibaba.global.floorcontainer.support.ultron.UltronData;
import com.alibaba.global.floorcontainer.support.ultron.UltronFloorViewModel;
import com.alibaba.global.floorcontainer.support.ultron.UltronParser;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.List;

public class MJUltronParser extends UltronParser {

    public MJUltronParser(DMContext dmContext, List<Parser> parsers) {
        super(dmContext, parsers);
    }

    public MJUltronParser(DMContext dmContext) {
        super(dmContext);
    }

    @Override
    public UltronData getUltronData(List<IDMComponent> src) {
        List<UltronFloorViewModel> topList = new ArrayList<>();
        List<UltronFloorViewModel> bodyList = new ArrayList<>();
        List<UltronFloorViewModel> bottomList = new ArrayList<>();

        // When splitting is enabled, components first pass through DataParseUtil with the context;
        // otherwise the source list is used as it is.
        List<IDMComponent> idmComponents = (isSplitComponent() ? DataParseUtil.splitAndProcessComponent(src, getDmContext().getContext()) : src);

        for (IDMComponent component : idmComponents) {
            // Components rejected by parseComponent are dropped and get no floor.
            if (parseComponent(component)) {
                UltronFloorViewModel vm = new UltronFloorViewModel(component);
                //区分bodyList，topList和footList
                String floorName = vm.getFloorName();
                // This is a substring test on two casings only: "pageHeader" goes to topList, but
                // "HEADER" falls through to bodyList. A name containing both header and footer
                // counts as a header, since that test runs first. A null floor name throws
                // NullPointerException.
                if (floorName.contains("header") || floorName.contains("Header")) {
                    topList.add(vm);
                } else if (floorName.contains("footer") || floorName.contains("Footer")) {
                    bottomList.add(vm);
                } else {
                    bodyList.add(vm);
                }
            }
        }
        // Within each list, floors keep the order of the input components.
        return new UltronData(topList, bodyList, bottomList, getDmContext().getDynamicTemplateList());
    }
}
