/*
 * Describes which beacons a ranging request covers; BeaconManager keeps ranged regions in a set
 * and asks each one about every beacon a scan found. Identity rests on the unique id alone, while
 * matching uses the three identifiers.
 */
package com.taobao.shoppingstreets.beacon;

/**
 * The beacons a scan looks for: those whose identifiers equal the region's; a null identifier
 * matches any value.
 */
public class Region {

    private final String uniqueId;
    private final Identifier id1;
    private final Identifier id2;
    private final Identifier id3;

    public Region(String uniqueId, Identifier id1, Identifier id2, Identifier id3) {
        // Rejected up front because equals and hashCode dereference it.
        if (uniqueId == null) {
            throw new NullPointerException("uniqueId may not be null");
        }
        this.uniqueId = uniqueId;
        this.id1 = id1;
        this.id2 = id2;
        this.id3 = id3;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public Identifier getId1() {
        return id1;
    }

    public Identifier getId2() {
        return id2;
    }

    public Identifier getId3() {
        return id3;
    }

    public boolean matchesBeacon(Beacon beacon) {
        return matches(id1, beacon.getId1()) && matches(id2, beacon.getId2()) && matches(id3, beacon.getId3());
    }

    private static boolean matches(Identifier want, Identifier have) {
        // A wanted id fails against a beacon lacking that slot, since equals is then given null; a
        // region with only id1 matches every major and minor under that UUID.
        return want == null || want.equals(have);
    }

    /** Regions are the same when their unique ids are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Region && uniqueId.equals(((Region) o).uniqueId);
    }

    @Override
    public int hashCode() {
        return uniqueId.hashCode();
    }

    @Override
    public String toString() {
        return "id1: " + id1 + " id2: " + id2 + " id3: " + id3;
    }
}
