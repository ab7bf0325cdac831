package app.video.render;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class TimestampMapper {
  private final NavigableMap<Long, Long> timestamps = new TreeMap();
  private long offset = 0;

  public synchronized void addTimestamp(long videoTs, long systemTs) {
    // The offset current when the entry is added is baked into the value. A later setOffset leaves
    // stored entries unchanged.
    timestamps.put(Long.valueOf(systemTs), Long.valueOf(offset + videoTs));
  }


  public synchronized void setOffset(long offset) {
    this.offset = offset;
  }


  // Returns the video timestamp recorded nearest to the given system time,
  // discarding all earlier entries.
  public synchronized long mapTimestamp(long ts) {
    Map.Entry floor = timestamps.floorEntry(Long.valueOf(ts));
    Map.Entry ceiling = timestamps.ceilingEntry(Long.valueOf(ts));
    // With no entries, only the offset is returned.
    if ((floor == null) && (ceiling == null)) return offset;
    if (floor == null) return ((Long) ceiling.getValue()).longValue();
    if (ceiling == null) return ((Long) floor.getValue()).longValue();
    Long d1 = Long.valueOf(ts);
    Long d2 = (Long) floor.getKey();
    Long d3 = (Long) ceiling.getKey();
    // A tie goes to the later entry.
    if (d1 - d2 < d3 - d1) {
      ceiling = floor;
    }
    // Only entries older than the chosen one are discarded.
    timestamps.headMap((Long) ceiling.getKey()).clear();
    return ((Long) ceiling.getValue()).longValue();
  }
}
