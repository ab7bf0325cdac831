/*
 * Unit tests for the video pieces. VideoRenderer forwards projection data from format changes and
 * records frame times, TimestampMapper picks the recorded time nearest a query,
 * OrientationPredictor turns rotation-vector samples into matrices, and ProjectionData meshes
 * expand indexed vertices. Objects are built directly, with nulls for renderer arguments these
 * checks do not touch, and expected rotations come from android.opengl.Matrix itself.
 */
package app.video.render;

import android.opengl.Matrix;

import com.google.vr.sdk.widgets.video.deps.k;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RenderTest {

    /**
     * Builds the expected matrix for a rotation of degrees about axis (x, y, z), so results are
     * compared against Matrix's own output.
     */
    private static float[] rotation(float degrees, float x, float y, float z) {
        float[] m = new float[16];
        Matrix.setRotateM(m, 0, degrees, x, y, z);
        return m;
    }

    private static float[] identity() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }

    @Test
    public void rendererReportsProjectionDataAndRecordsTimestampsWithTheStreamOffset() throws Exception {
        // Index 0 receives the reported projection type and index 1 the data; both stay null until
        // the listener runs.
        final Object[] reported = new Object[2];
        VideoRenderer renderer = new VideoRenderer(null, null, null, null, 0);
        renderer.setProjectionListener(new ProjectionDataListener() {
            @Override
            public void onProjectionDataChanged(int type, byte[] data) {
                reported[0] = type;
                reported[1] = data;
            }
        });

        // This format has data but leaves q unset, so the listener must not be called.
        k plain = new k();
        plain.r = new byte[]{1};
        renderer.onInputFormatChanged(plain);
        assertNull("no projection type, no call", reported[0]);

        k projected = new k();
        projected.q = 2;
        projected.r = new byte[]{4, 5};
        renderer.onInputFormatChanged(projected);
        assertEquals(2, reported[0]);
        assertArrayEquals(projected.r, (byte[]) reported[1]);
        assertEquals(projected, renderer.getInputFormat());

        // The stream offset of 1000 is added to every mapped time. Buffer time 40 becomes 1040,
        // and the release time of 5000000000 ns is looked up as 5000000 µs.
        renderer.onStreamChanged(new k[]{projected}, 1000);
        renderer.renderOutputBufferV21(null, 0, 40, 5000000000L);
        assertEquals(1040, renderer.timestampMapper.mapTimestamp(5000000));
        // renderOutputBuffer gets no release time, so the test takes the current time in
        // microseconds just before the call. A query one second later still maps to this latest
        // entry, 70 + 1000.
        long before = System.nanoTime() / 1000;
        renderer.renderOutputBuffer(null, 0, 70);
        assertEquals(1070, renderer.timestampMapper.mapTimestamp(before + 1000000));
    }

    @Test
    public void timestampsMapToTheNearestRecordedTimeTheLaterOnATieDroppingOlderOnes() {
        TimestampMapper mapper = new TimestampMapper();
        mapper.setOffset(7);
        assertEquals("none recorded: the offset", 7, mapper.mapTimestamp(500));

        mapper.addTimestamp(10, 100);
        mapper.addTimestamp(20, 200);
        mapper.addTimestamp(30, 300);
        // 140 is 40 from 100 and 60 from 200, so it maps to 10 plus the offset of 7.
        assertEquals(17, mapper.mapTimestamp(140));
        // 150 is 50 from both 100 and 200, and the later entry wins, giving 20 + 7.
        assertEquals("a tie goes to the later", 27, mapper.mapTimestamp(150));
        // The lookup at 150 dropped the entry at 100, so 100 now maps to the nearest entry left,
        // 200.
        assertEquals("older entries were dropped", 27, mapper.mapTimestamp(100));
        // 900 lies past the last entry, so it maps to 30 + 7.
        assertEquals(37, mapper.mapTimestamp(900));
    }

    @Test
    public void rotationIsTheLatestSampleAtOrBeforeTheTimeWithXAndYFlipped() {
        OrientationPredictor predictor = new OrientationPredictor();
        assertArrayEquals("before any sample", identity(), predictor.getRotation(5), 1e-6f);

        // Samples are rotation vectors whose length is the angle in radians, so pi/2 along x means
        // 90 degrees about x.
        float quarter = (float) (Math.PI / 2);
        predictor.addSample(10, new float[]{quarter, 0, 0});
        predictor.addSample(20, new float[]{0, 0, quarter});
        // Time 15 uses the sample at 10, and the x axis comes back negated, hence -1.
        assertArrayEquals(rotation(90, -1, 0, 0), predictor.getRotation(15), 1e-5f);
        // z is not flipped, so the sample at 20 gives a plain rotation about +z.
        assertArrayEquals(rotation(90, 0, 0, 1), predictor.getRotation(25), 1e-5f);
        assertArrayEquals("the older sample was dropped", rotation(90, 0, 0, 1), predictor.getRotation(15), 1e-5f);

        predictor.addSample(30, new float[]{0, 0, 0});
        // A zero vector has no axis, so the identity is expected.
        assertArrayEquals("a zero vector", identity(), predictor.getRotation(30), 1e-6f);
    }

    @Test
    public void meshesUnrollTheirIndexedVerticesIntoLeftAndRightGroups() {
        // Three vertices of three floats each and three texture coordinates of two floats each;
        // the indices 2, 0, 2 pick vertex 2, then 0, then 2 again.
        ProjectionData.Mesh mesh = new ProjectionData.Mesh(
                new float[]{0, 1, 2, 3, 4, 5, 6, 7, 8},
                new float[]{0, 1, 2, 3, 4, 5},
                new int[]{2, 0, 2}, 3);
        ProjectionData.MeshGroup left = new ProjectionData.MeshGroup();
        left.addMesh(mesh);
        ProjectionData.MeshGroup right = new ProjectionData.MeshGroup();
        ProjectionData data = new ProjectionData(1);
        data.setLeft(left);
        data.setRight(right);

        assertEquals(mesh, data.getLeft().getMesh(0));
        assertEquals(0, data.getRight().getMeshCount());
        // Unrolled, index 2 gives 6, 7, 8 and index 0 gives 0, 1, 2.
        assertArrayEquals(new float[]{6, 7, 8, 0, 1, 2, 6, 7, 8}, mesh.getVertices(), 0f);
        // The same indices applied to texture coordinates give 4, 5, then 0, 1, then 4, 5.
        assertArrayEquals(new float[]{4, 5, 0, 1, 4, 5}, mesh.getTextureCoords(), 0f);
    }
}
