/*
 * Orders mall items so that a distance of -1.0 goes last, open items come before closed ones, and
 * items of equal open state sort by ascending distance.
 */
package com.quanoto.android.startup.promotionpopup.model;

import java.util.Comparator;

public class MallDistanceComparator implements Comparator<MallListInfo.MallItemInfo> {

        @Override
        public int compare(MallListInfo.MallItemInfo o1, MallListInfo.MallItemInfo o2) {
            // Two -1.0 distances are equal. Otherwise the -1.0 item goes after the other one,
            // before open state is checked.
            if (o1.getDistance().doubleValue()==-1.0) return o2.getDistance().doubleValue()==-1.0 ? 0 : 1;
            if (o2.getDistance().doubleValue()==-1.0) return -1;
            if (o1.open && o2.open) {
                return o1.getDistance().compareTo(o2.getDistance());
            }else if (o1.open && !o2.open){
                return -1;
            }else if (!o1.open && o2.open){
                return 1;
            }else {
                return o1.getDistance().compareTo(o2.getDistance());
            }
        }
    }
