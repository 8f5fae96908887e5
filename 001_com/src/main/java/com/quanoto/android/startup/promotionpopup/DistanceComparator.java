/*
 * Orders items by ascending distance, treating -1 as unknown and placing such items after every
 * known distance; two unknowns compare equal.
 */
package com.quanoto.android.startup.promotionpopup;

import java.util.Comparator;

/**
 * Description：距离比较器
 */
public class DistanceComparator implements Comparator<DistanceComparator.IDistance> {
    @Override
    public int compare(DistanceComparator.IDistance distance, DistanceComparator.IDistance t1) {
        if (distance.getDistance() == -1D) {
            return t1.getDistance() == -1D ? 0 : 1;
        }

        if (t1.getDistance() == -1D) {
            return -1;
        }

        // When both are known, Double.compareTo decides, so 1.5 sorts before 3.0.
        return distance.getDistance().compareTo(t1.getDistance());
    }


    public interface IDistance {
        Double getDistance();
    }


}
