/*
 * Sorts IDistance items by ascending distance. A value of -1 counts as unknown and goes after
 * every known distance; two unknown distances compare as equal.
 */
package com.taobao.quatavio.model;

import java.util.Comparator;

public class DistanceComparator implements Comparator<DistanceComparator.IDistance> {
  @Override
  public int compare(IDistance lhs, IDistance rhs) {
    if (lhs.getDistance() == -1d) {
      return rhs.getDistance() == -1d ? 0 : 1;
    }
    if (rhs.getDistance() == -1d) {
      return -1;
    }
    return lhs.getDistance().compareTo(rhs.getDistance());
  }

  public static interface IDistance {
    Double getDistance();
  }
}
