/*
 * Holds per-eye projection geometry: a group of meshes for the left eye and one for the right,
 * tagged with an integer kind. Each mesh keeps indexed positions and texture coordinates and hands
 * them back unrolled into flat per-index arrays.
 */
package app.video.render;

import java.util.ArrayList;
import java.util.List;

public class ProjectionData {

  public static class Mesh {
    private final float[] vertices;
    private final float[] textureCoords;
    private final int[]   indices;
    /**
     * Stored as given to the constructor; it is not derived from indices.length.
     */
    private final int     count;

    public Mesh(float[] vertices, float[] textureCoords, int[] indices, int count) {
      this.vertices = vertices;
      this.textureCoords = textureCoords;
      this.indices = indices;
      this.count = count;
    }


    public int getCount() {
      return count;
    }

    public float[] getTextureCoords() {
      return expand(textureCoords, 2);
    }

    public float[] getVertices() {
      return expand(vertices, 3);
    }

    // Unrolls indexed data into a flat array, one entry of `stride` floats per index.
    private float[] expand(float[] vertices, int stride) {
      int   count = indices.length;
      float[] expanded = new float[count * stride];
      for (int i = 0; i < count; i++) {
        int ptr = i * stride;
        int src = indices[i] * stride;
        for (int j = 0; j < stride; j++) {
          expanded[ptr + j] = vertices[src + j];
        }
      }
      return expanded;
    }
  }


  public static class MeshGroup {
    private List<Mesh> meshes = new ArrayList();

    public void addMesh(Mesh mesh) {
      meshes.add(mesh);
    }

    public int getMeshCount() {
      return meshes.size();
    }

    public Mesh getMesh(int index) {
      return meshes.get(index);
    }

  }

  private MeshGroup[] eyes;
  private int         kind;

  public ProjectionData(int kind) {
    this.kind = kind;
    // Slot 0 is the left eye and slot 1 the right; both stay null until set.
    eyes = new MeshGroup[2];
  }


  public void setLeft(MeshGroup meshes) {
    eyes[0] = meshes;
  }


  public MeshGroup getLeft() {
    return eyes[0];
  }


  public MeshGroup getRight() {
    return eyes[1];
  }


  public int getKind() {
    return kind;
  }


  public void setRight(MeshGroup meshes) {
    eyes[1] = meshes;
  }
}
