package com.taobao.quatavio.model;

import com.taobao.quatavio.business.datatype.MallListInfo;

import java.util.Comparator;

/**
 * Malls with a known distance sort before those at -1. Among known distances, open malls come
 * first, then nearer ones.
 */
public class MallDistanceComparator implements Comparator<MallListInfo.MallItemInfo> {
    @Override
    public int compare(MallListInfo.MallItemInfo lhs, MallListInfo.MallItemInfo rhs) {
        // A -1 distance on lhs compares greater, or equal when rhs is -1 too.
        int result = rhs.getDistance() == -1 ? 0 : 1;
        if(lhs.getDistance() != -1){
            if(rhs.getDistance() == -1){
                return -1;
            }else {
                if (lhs.open && rhs.open) {
                    result = lhs.getDistance().compareTo(rhs.getDistance());
                } else if (lhs.open && !rhs.open) {
                    result = -1;
                } else if (!lhs.open && rhs.open) {
                    result = 1;
                } else if (!lhs.open && !rhs.open) {
                    result = lhs.getDistance().compareTo(rhs.getDistance());
                }
            }
        }
        return result;
    }
}
