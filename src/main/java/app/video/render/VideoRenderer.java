/*
 * Video renderer that records, for each output buffer it renders, the system time against the
 * buffer timestamp in a TimestampMapper, and forwards format data to a registered projection
 * listener. The stream offset from onStreamChanged reaches the mapper before the super call, so
 * timestamps added afterwards carry it.
 */
package app.video.render;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;

import com.google.vr.sdk.widgets.video.deps.Y;
import com.google.vr.sdk.widgets.video.deps.ab;
import com.google.vr.sdk.widgets.video.deps.bL;
import com.google.vr.sdk.widgets.video.deps.gx;
import com.google.vr.sdk.widgets.video.deps.gz;
import com.google.vr.sdk.widgets.video.deps.k;

public class VideoRenderer extends gx {

  private ProjectionDataListener  projectionListener;
  private k                       inputFormat;
  public final TimestampMapper timestampMapper = new TimestampMapper();

  public VideoRenderer(
      Context context, Handler handler,
      Y<ab> manager,
      gz listener,
      long joiningTimeout
  ) {
    super(context, bL.a, joiningTimeout, manager, false, handler, listener, 1);
  }


  public void setProjectionListener(ProjectionDataListener listener) {
    this.projectionListener = listener;
  }


  public k getInputFormat() {
    return inputFormat;
  }

  @Override
  protected void onInputFormatChanged(k format) throws com.google.vr.sdk.widgets.video.deps.e_2 {
    super.onInputFormatChanged(format);
    inputFormat = format;
    if ((format != null) && (format.q != -1)) {
      byte[] data = format.r;
      // Read once into a local so a concurrent setProjectionListener(null) between the null check
      // and the call cannot cause a NullPointerException.
      ProjectionDataListener listener = projectionListener;
      if ((data != null) && (listener != null))
        listener.onProjectionDataChanged(format.q, data);
    }
  }

  @Override
  protected void onStreamChanged(k[] formats, long offsetUs) {
    timestampMapper.setOffset(offsetUs);
    super.onStreamChanged(formats, offsetUs);
  }

  @Override
  protected void renderOutputBuffer(MediaCodec codec, int index, long ts) {
    // Keys are System.nanoTime() / 1000, the same scale as the nts / 1000 keys from the V21 path,
    // so mapTimestamp can compare both.
    timestampMapper.addTimestamp(ts, System.nanoTime() / 1000);
    super.renderOutputBuffer(codec, index, ts);
  }

  @Override
  protected void renderOutputBufferV21(MediaCodec codec, int index, long ts, long nts) {
    timestampMapper.addTimestamp(ts, nts / 1000);
    super.renderOutputBufferV21(codec, index, ts, nts);
  }
}
