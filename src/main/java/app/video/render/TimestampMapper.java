/*
 * Maps system times in microseconds to the video timestamps of frames rendered at those times,
 * shifted by the current stream offset.
 */
package app.video.render;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class TimestampMapper {
  private final NavigableMap<Long, Long> timestamps = new TreeMap();
  private long offset = 0;

  public synchronized void addTimestamp(long videoTs, long systemTs) {
    // The offset is added at insert time, so later setOffset calls leave stored entries unchanged.
    timestamps.put(systemTs, offset + videoTs);
  }


  public synchronized void setOffset(long offset) {
    this.offset = offset;
  }


  // Returns the video timestamp recorded nearest to the given system time,
  // discarding all earlier entries.
  public synchronized long mapTimestamp(long ts) {
    Map.Entry<Long, Long> floor = timestamps.floorEntry(ts);
    Map.Entry<Long, Long> ceiling = timestamps.ceilingEntry(ts);
    if ((floor == null) && (ceiling == null)) return offset;
    if (floor == null) return ceiling.getValue();
    if (ceiling == null) return floor.getValue();
    // Ties go to the later entry: with keys 100 and 200, ts 150 returns the 200 entry and drops
    // 100.
    if (ts - floor.getKey() < ceiling.getKey() - ts) {
      ceiling = floor;
    }
    timestamps.headMap(ceiling.getKey()).clear();
    return ceiling.getValue();
  }
}
