/*
 * Draws a scrolling textured road floor from MapLoader surface data. Each surface segment becomes
 * its own Mesh of interleaved x, y, u, v points, wrapped in a RoadSurfaceVertice that caches its
 * horizontal extent. The wrappers sit in a LinkedList kept in left-to-right order. Every act moves
 * segments that left a window around leftPosition to the far end of the list by MAP_LENGTH, so a
 * fixed set of meshes covers an endless road. draw binds one floor texture and renders each
 * segment that overlaps the same window as a triangle strip, and an optional second surface is
 * handled the same way with mirrored texture coordinates.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belvevik.road.racing.Managers.MapLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;

import static com.belvevik.road.racing.assets.Var.*;

public class RoadSurface extends Actor {
    static Comparator<RoadSurfaceVertice> cmp = new Comparator<RoadSurfaceVertice>() {
        @Override
        public int compare(RoadSurfaceVertice lhs, RoadSurfaceVertice rhs) {
            return (int) (lhs.leftMost - rhs.rightMost);
        }
    };
    float startOffsetX0;
    float startOffsetX1;
    Stages level;

    MapLoader.RoadSurface firstSurface;
    Mesh[] firstMesh;
    LinkedList<RoadSurfaceVertice> firstRoadVertices;

    MapLoader.RoadSurface secondSurface;
    Mesh[] secondMesh;
    LinkedList<RoadSurfaceVertice> secondRoadVertices;

    Texture texture;


    /**
     * Pairs a segment's mesh with its index into the surface data and caches the smallest and
     * largest x of its vertices, which setUpPosition and drawRoadSurface compare against the view
     * window.
     */
    static class RoadSurfaceVertice {
        Mesh mesh;
        int index;
        float leftMost;
        float rightMost;

        public RoadSurfaceVertice(Mesh m, int i) {
            mesh = m;
            index = i;
            draw = false;
        }

        /**
         * Set by the first pass of drawRoadSurface and read by its second pass, so it only holds a
         * current value right after that pass.
         */
        boolean draw;
    }

    /**
     * Moves an already built segment instead of rebuilding it: the current vertex array is read
     * back from the mesh and offsetX and offsetY are added to every point, while u and v stay as
     * they were. Shifts therefore add up, so a segment moved twice by MAP_LENGTH ends two map
     * lengths away. The cached extent is recomputed from the shifted x values.
     */
    public void setMeshByOffset(RoadSurfaceVertice roadSurfaceVertice, MapLoader.RoadSurface surface, float offsetX, float offsetY, boolean flipTexture) {
        Mesh mesh = roadSurfaceVertice.mesh;
        int meshIndex = roadSurfaceVertice.index;


        // Four floats per point, matching the two 2-component attributes declared in init.
        int maxVertices = surface.getPointNum().get(meshIndex) * 4;

        float[] vertices = new float[maxVertices];//x, y, u, v

        mesh.getVertices(vertices);

        // Sentinels so that the first point sets both bounds.
        float leftMost = 1E9f;
        float rightMost = -1E9f;
        for (int j = 0; j < surface.getPointNum().get(meshIndex); j++) {
            vertices[j * 4 + 0] += offsetX;//position
            vertices[j * 4 + 1] += offsetY;//position
            leftMost = Math.min(leftMost, vertices[j * 4 + 0]);
            rightMost = Math.max(rightMost, vertices[j * 4 + 0]);
        }
        mesh.setVertices(vertices);

        roadSurfaceVertice.leftMost = leftMost;
        roadSurfaceVertice.rightMost = rightMost;
    }

    /**
     * Fills a segment's mesh from the surface data: point j goes to floats 4j to 4j+3 as x, y, u,
     * v, and index j refers to vertex j, so the triangle strip follows the data's point order.
     * With flipTexture both u and v are mirrored, e.g. u 0.25 becomes 0.75. The extent is taken
     * from the final positions, after the offset is added.
     */
    public void setMesh(RoadSurfaceVertice roadSurfaceVertice, MapLoader.RoadSurface surface, float offsetX, float offsetY, boolean flipTexture) {
        Mesh mesh = roadSurfaceVertice.mesh;
        int meshIndex = roadSurfaceVertice.index;

        int maxVertices = surface.getPointNum().get(meshIndex) * 4;
        int maxIndices = surface.getPointNum().get(meshIndex);

        float[] vertices = new float[maxVertices];//x, y, u, v
        short[] indices = new short[maxIndices];

        float leftMost = 1E9f;
        float rightMost = -1E9f;

        for (int j = 0; j < surface.getPointNum().get(meshIndex); j++) {
            vertices[j * 4 + 0] = surface.getVertexPosX()[meshIndex][j] + offsetX;//position
            vertices[j * 4 + 1] = surface.getVertexPosY()[meshIndex][j] + offsetY;//position

            if (!flipTexture)
                vertices[j * 4 + 2] = surface.getTexturePosX()[meshIndex][j];//uv
            else
                vertices[j * 4 + 2] = 1 - surface.getTexturePosX()[meshIndex][j];//uv

            if (!flipTexture)
                vertices[j * 4 + 3] = surface.getTexturePosY()[meshIndex][j];//uv
            else
                vertices[j * 4 + 3] = 1 - surface.getTexturePosY()[meshIndex][j];//uv
            indices[j] = (short) j;

            leftMost = Math.min(leftMost, vertices[j * 4 + 0]);
            rightMost = Math.max(rightMost, vertices[j * 4 + 0]);
        }
        mesh.setVertices(vertices);
        mesh.setIndices(indices);

        roadSurfaceVertice.leftMost = leftMost;
        roadSurfaceVertice.rightMost = rightMost;
    }

    /**
     * Creates one mesh per segment, sized to that segment's point count for both vertices and
     * indices, and appends the wrappers in segment order. setUpPosition treats the list head as
     * the leftmost segment, so segment data is expected in ascending x.
     */
    public void init(Mesh[] mesh, LinkedList<RoadSurfaceVertice> roadVertices, MapLoader.RoadSurface surface, float offsetX, float offsetY, boolean flipTexture) {
        for (int i = 0; i < mesh.length; i++) {
            int maxIndices = surface.getPointNum().get(i);
            mesh[i] = new Mesh(false, maxIndices, maxIndices, new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"), new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoords"));
            RoadSurfaceVertice rsv = new RoadSurfaceVertice(mesh[i], i);
            setMesh(rsv, surface, 0, 0, flipTexture);
            roadVertices.add(rsv);
        }
    }

    /**
     * sf must hold at least one surface; a second one is optional and is the only one drawn with
     * mirrored texture coordinates.
     */
    public RoadSurface(Stages level, ArrayList<MapLoader.RoadSurface> sf, float offsetX, float offsetY) {
        this.level = level;

        firstSurface = sf.get(0);
        firstMesh = new Mesh[firstSurface.getCount()];
        firstRoadVertices = new LinkedList<RoadSurfaceVertice>();
        init(firstMesh, firstRoadVertices, firstSurface, 0, 0, false);

        if (sf.size() > 1) {
            secondSurface = sf.get(1);
            secondMesh = new Mesh[secondSurface.getCount()];
            secondRoadVertices = new LinkedList<RoadSurfaceVertice>();
            init(secondMesh, secondRoadVertices, secondSurface, 0, 0, true);
        }

        // The floor texture follows the global currentStage rather than the level argument; TEACH
        // subtracts one from the stage index and every other stage subtracts two.
        int index;
        if (currentStage == Stages.TEACH)
            index = currentStage.getIndex() - 1;
        else
            index = currentStage.getIndex() - 2;

        texture = new Texture("pic/floor-" + index + ".png");
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    }


    /**
     * firstMesh is always allocated by the constructor, while secondMesh exists only when two
     * surfaces were passed.
     */
    public void dispose() {
        if (texture != null)
            texture.dispose();
        for (Mesh m : firstMesh) {
            if (m != null)
                m.dispose();
        }


        if (secondMesh != null) {
            for (Mesh m : secondMesh) {
                if (m != null)
                    m.dispose();
            }
        }
    }

    /**
     * While the window's left edge lies left of the head's leftMost, the tail segment moves one
     * MAP_LENGTH left and becomes the new head. The second loop does the mirror image: while the
     * right edge lies beyond the tail's rightMost, the head moves right past the tail. Each move
     * keeps the list in left-to-right order, and a jump across several segments is handled by
     * repeating the loop.
     */
    private void setUpPosition(LinkedList<RoadSurfaceVertice> roadVertices, MapLoader.RoadSurface surface, float leftBound, float rightBound, boolean flipTexture) {
        RoadSurfaceVertice rsv;
        int modifyCnt = 0;

        while (leftBound < (rsv = roadVertices.getFirst()).leftMost) {
            rsv = roadVertices.removeLast();
            setMeshByOffset(rsv, surface, -MAP_LENGTH, 0, flipTexture);
            roadVertices.addFirst(rsv);
            modifyCnt++;
        }

        while (rightBound > (rsv = roadVertices.getLast()).rightMost) {
            rsv = roadVertices.removeFirst();
            setMeshByOffset(rsv, surface, MAP_LENGTH, 0, flipTexture);
            roadVertices.addLast(rsv);
            modifyCnt++;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The window runs from 400 left of leftPosition to 1200 right of it, e.g. leftPosition
        // 3000 gives 2600 to 4200. draw uses the same bounds, so segments are already in place
        // when they are tested for visibility.
        float leftBound = leftPosition - 400;
        float rightBound = leftPosition + 1200;

        setUpPosition(firstRoadVertices, firstSurface, leftBound, rightBound, false);
        if (secondRoadVertices != null)
            setUpPosition(secondRoadVertices, secondSurface, leftBound, rightBound, true);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // Both layers share this one bound texture.
        Gdx.gl.glEnable(GL10.GL_BLEND);
        Gdx.gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);

        texture.bind();

        float leftBound = leftPosition - 400;
        float rightBound = leftPosition + 1200;

        drawRoadSurface(firstRoadVertices, leftBound, rightBound);
        drawRoadSurface(secondRoadVertices, leftBound, rightBound);
    }

    /**
     * A null list, as when there is no second surface, draws nothing.
     */
    private void drawRoadSurface(LinkedList<RoadSurfaceVertice> roadVertices, float leftBound, float rightBound) {
        if (roadVertices != null) {
            for (RoadSurfaceVertice roadVertice : roadVertices) {
                // A segment is visible when either end lies strictly inside the window or when it
                // spans the whole window. All tests are strict, so an end lying exactly on a bound
                // does not count.
                if (roadVertice.rightMost > leftBound && roadVertice.rightMost < rightBound || roadVertice.leftMost > leftBound && roadVertice.leftMost < rightBound || roadVertice.leftMost < leftBound && roadVertice.rightMost > rightBound || roadVertice.leftMost > leftBound && roadVertice.rightMost < rightBound) {
                    roadVertice.draw = true;
                } else {
                    roadVertice.draw = false;
                }
            }

            for (RoadSurfaceVertice roadVertice : roadVertices) {
                if (roadVertice.draw)
                    roadVertice.mesh.render(GL20.GL_TRIANGLE_STRIP);
            }
        }
    }
}
