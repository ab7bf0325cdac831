/*
 * Stores timestamped axis-angle orientation samples and turns the one in effect at a given time
 * into a 4x4 OpenGL rotation matrix. computeRotation picks the latest sample at or before the
 * query time, prunes older ones, and writes into one shared matrix that every call returns.
 */
package app.video.render;

import android.opengl.Matrix;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.Vector;

public class OrientationPredictor {
  private final float[]            rotation = new float[16];
  private final NavigableMap<Long, Vector<Float>> samples  = new TreeMap();

  public OrientationPredictor() {
    Matrix.setIdentityM(rotation, 0);
  }


  public synchronized void addSample(long ts, float[] angle) {
    Vector<Float> sample = new Vector();
    for (int i = 0; i < 3; i++) {
      sample.add(angle[i]);
    }
    samples.put(ts, sample);
  }


  public synchronized float[] getRotation(long ts) {
    return computeRotation(ts, true, true, false);
  }


  // Builds a rotation matrix from the latest axis-angle sample at or before ts,
  // dropping all older samples.
  public synchronized float[] computeRotation(
      long ts, boolean flipX, boolean flipY, boolean flipZ
  ) {
    Map.Entry<Long, Vector<Float>> entry = samples.floorEntry(ts);
    // With no sample at or before ts, the previous matrix is returned unchanged, which is identity
    // until a sample has been used.
    if (entry == null) return rotation;
    samples.headMap(entry.getKey()).clear();
    Vector<Float> sample = entry.getValue();
    float x = sample.get(0) * (flipX ? -1 : 1);
    float y = sample.get(1) * (flipY ? -1 : 1);
    float z = sample.get(2) * (flipZ ? -1 : 1);
    // The vector's length is the angle in radians, e.g. (0, 0, π/2) gives 90 degrees about the
    // unit z axis.
    float angle = Matrix.length(x, y, z);
    if (angle != 0) {
      float degrees = (float) Math.toDegrees(angle);
      Matrix.setRotateM(rotation, 0, degrees, x / angle, y / angle, z / angle);
    } else {
      Matrix.setIdentityM(rotation, 0);
    }
    return rotation;
  }
}
