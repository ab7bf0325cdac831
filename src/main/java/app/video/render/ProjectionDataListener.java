package app.video.render;

public abstract interface ProjectionDataListener {
   /**
    * Called with the format's byte array passed directly, never null.
    */
   public abstract void onProjectionDataChanged(int type, byte[] data);
}
