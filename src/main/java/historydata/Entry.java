package historydata;

/**
 * One saved park. The address is not stored: LoadTask looks it up after loading, so it is null
 * until then.
 */
public class Entry {
    public double latitude;
    public double longitude;
    public long time;
    public String address;

    public Entry(double latitude, double longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }
}
