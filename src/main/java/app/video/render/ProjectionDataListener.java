/*
 * Callback receiving a projection type code and its raw bytes.
 */
package app.video.render;

public interface ProjectionDataListener {
   void onProjectionDataChanged(int type, byte[] data);
}
