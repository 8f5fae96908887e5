/* Stand-in for the AR navigator SDK's internal parts (packages core, manager, navigation, upload; not in the tree): no AR server, see README. */
package manager;

/** The last position the relocation gave, in world space. */
public class LocationCache {
    public float[] lastPosition;
    public String buildingId;
    public int floor;
    public long timestamp;

    public synchronized void update(String buildingId, int floor, float[] position) {
        this.buildingId = buildingId;
        this.floor = floor;
        this.lastPosition = position;
        this.timestamp = System.currentTimeMillis();
    }
}
