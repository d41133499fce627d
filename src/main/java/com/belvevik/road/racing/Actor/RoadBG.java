/*
 * Draws a textured, endlessly repeating ground background behind the road as raw meshes holding
 * position and texture coordinates. The first background description from the map loader is built
 * into two meshes, one at x offset 0 and one at Var.MAP_LENGTH, kept in a linked list ordered left
 * to right; a second background, if given, gets its own pair and list. Each act call first moves
 * meshes from one end of a list to the other so the list covers the visible window, then sets each
 * mesh's draw flag from its left and right bounds. draw renders only the flagged meshes with one
 * shared texture, and dispose frees the meshes and the texture.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belvevik.road.racing.Managers.MapLoader;
import com.belvevik.road.racing.assets.Var;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class RoadBG extends Actor
{
    /**
     * One placed copy of a background: its mesh, the source triangles, the smallest and largest x
     * of its vertices after the last offset was applied, and whether act marked it as visible.
     */
    static class RoadBGVertice
    {
        public RoadBGVertice(Mesh mesh, MapLoader.RoadBackGround rBG)
        {
            this.mesh = mesh;
            this.roadBackground = rBG;
        }
        float left;
        float right;
        boolean draw;
        Mesh mesh;
        MapLoader.RoadBackGround roadBackground;
    }

    MapLoader.RoadBackGround firstBack;
    LinkedList<RoadBGVertice> firstRoadList;
    /**
     * Held so dispose can free the mesh; the list holds the same mesh inside its RoadBGVertice
     * objects.
     */
    Mesh firstMesh;
    Mesh firstMirrorMesh;

    LinkedList<RoadBGVertice> secondRoadList;
    MapLoader.RoadBackGround secondBack;
    Mesh secondMesh;
    Mesh secondMirrorMesh;

    Texture texture;
    float leftEdge0;
    float rightEdge0;
    float leftEdge1;
    float rightEdge1;

    /**
     * Expects at least one background, since get(0) throws on an empty list. Both copies of a
     * background share one triangle source but have separate meshes, so each copy can be shifted
     * on its own.
     */
    public RoadBG(ArrayList<MapLoader.RoadBackGround> bgGrounds)
    {
        int maxVertices;

        // add the first background
        firstBack = bgGrounds.get(0);
        firstRoadList = new LinkedList<RoadBG.RoadBGVertice>();

        // Every triangle stores its own three vertices, so the vertex count and the index count
        // both equal three times the triangle count; 200 triangles give 600 of each.
        maxVertices = firstBack.triangle.size() * 3;
        Gdx.app.log(getClass().getName(), "maxVertices: " + maxVertices);
        // attribute usages: position, texture coordinates
        firstMesh = new Mesh(false, maxVertices, maxVertices, new VertexAttribute(Usage.Position, 2, "a_position"), new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"));
        RoadBGVertice rv = new RoadBGVertice(firstMesh, firstBack);
        setMesh(rv, 0, 0);
        firstRoadList.addLast(rv);
        Gdx.app.log(getClass().getName(), "roadbg length: " + (rv.right-rv.left));


        firstMirrorMesh = new Mesh(false, maxVertices, maxVertices, new VertexAttribute(Usage.Position, 2, "a_position"), new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"));
        rv = new RoadBGVertice(firstMirrorMesh, firstBack);
        // The copy starts one MAP_LENGTH to the right of the first, so the two copies sit side by
        // side along x.
        setMesh(rv, Var.MAP_LENGTH, 0);
        firstRoadList.addLast(rv);

        if (bgGrounds.size()>1)
        {
            // add the second background
            secondRoadList = new LinkedList<RoadBG.RoadBGVertice>();
            secondBack = bgGrounds.get(1);
            maxVertices = secondBack.triangle.size() * 3;
            Gdx.app.log(getClass().getName(), "maxVertices: " + maxVertices);
            secondMesh = new Mesh(false, maxVertices, maxVertices, new VertexAttribute(Usage.Position, 2, "a_position"), new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"));
            rv = new RoadBGVertice(secondMesh, secondBack);
            setMesh(rv, 0, 0);
            secondRoadList.addLast(rv);

            secondMirrorMesh = new Mesh(false, maxVertices, maxVertices, new VertexAttribute(Usage.Position, 2, "a_position"), new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"));
            rv = new RoadBGVertice(secondMirrorMesh, secondBack);
            setMesh(rv, Var.MAP_LENGTH, 0);
            secondRoadList.addLast(rv);
        }

        int i;
        // Picks the ground image from the stage index: TEACH subtracts one, other stages subtract
        // two, so a non-TEACH stage with index 3 loads pic/clay-1.jpg.
        if (Var.currentStage==Var.Stages.TEACH)
            i = Var.currentStage.getIndex()-1;
        else
            i = Var.currentStage.getIndex()-2;
        texture = new Texture("pic/clay-"+i+".jpg");
    }

    /**
     * The null checks cover the second pair of meshes, which the constructor creates only when it
     * is given two backgrounds.
     */
    public void dispose()
    {
        if (texture!=null)
            texture.dispose();

        if(firstMesh != null)
            firstMesh.dispose();

        if(secondMesh != null)
            secondMesh.dispose();

        if(firstMirrorMesh != null)
            firstMirrorMesh.dispose();

        if(secondMirrorMesh != null)
            secondMirrorMesh.dispose();
    }

    /**
     * Floats per triangle: three vertices of x, y, u, v each, matching the two 2-component
     * attributes declared on every mesh. The constants below give the x and y slots of each
     * vertex; u and v sit at +2 and +3 from each x.
     */
    public final static int ELEMENT_COUNT_PER_TRIANGLE = 3*4;
    private final static int VERTEX0_POS_X_BASE	= 0;
    private final static int VERTEX0_POS_Y_BASE	= VERTEX0_POS_X_BASE+1;
    private final static int VERTEX1_POS_X_BASE	= VERTEX0_POS_X_BASE+4;
    private final static int VERTEX1_POS_Y_BASE	= VERTEX0_POS_X_BASE+5;
    private final static int VERTEX2_POS_X_BASE	= VERTEX0_POS_X_BASE+8;
    private final static int VERTEX2_POS_Y_BASE	= VERTEX0_POS_X_BASE+9;

    /**
     * Shifts an already built mesh in place: it reads the vertices back, adds the offset to
     * positions only, leaves texture coordinates untouched and writes the array back. left and
     * right are recomputed from the shifted x values, so the bounds always match the mesh.
     */
    public void setVerticeByOffset(RoadBGVertice drawInGame, float x_offset, float y_offset)
    {
        MapLoader.RoadBackGround rBG = drawInGame.roadBackground;
        float[] pos = new float[ELEMENT_COUNT_PER_TRIANGLE * rBG.triangle.size()];
        drawInGame.mesh.getVertices(pos);
        // Start values for the min and max search; with no triangles they stay at plus and minus
        // one billion.
        float left = 1000*1000*1000;
        float right = -1000*1000*1000;
        int index = 0;
        for (Iterator<MapLoader.RoadBackGround.Triangle> itr = rBG.triangle.iterator();
                itr.hasNext();)
        {

            MapLoader.RoadBackGround.Triangle tmp = itr.next();
            pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX0_POS_X_BASE] = pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX0_POS_X_BASE] + x_offset;
            pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX0_POS_Y_BASE] = pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX0_POS_Y_BASE] + y_offset;
            pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX1_POS_X_BASE] = pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX1_POS_X_BASE] + x_offset;
            pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX1_POS_Y_BASE] = pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX1_POS_Y_BASE] + y_offset;
            pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX2_POS_X_BASE] = pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX2_POS_X_BASE] + x_offset;
            pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX2_POS_Y_BASE] = pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX2_POS_Y_BASE] + y_offset;

            left = Math.min(left, pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX0_POS_X_BASE]);
            left = Math.min(left, pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX1_POS_X_BASE]);
            left = Math.min(left, pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX2_POS_X_BASE]);
            right = Math.max(right, pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX0_POS_X_BASE]);
            right = Math.max(right, pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX1_POS_X_BASE]);
            right = Math.max(right, pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX2_POS_X_BASE]);
            index++;
        }
        drawInGame.mesh.setVertices(pos);
        drawInGame.left = left;
        drawInGame.right = right;
    }


    /**
     * Rebuilds the whole vertex array from the triangle data plus the offset, so unlike
     * setVerticeByOffset the result does not depend on earlier shifts. It also records the
     * resulting x bounds.
     */
    public void setVertices(RoadBGVertice drawInGame, float x_offset, float y_offset)
    {
        MapLoader.RoadBackGround rBG = drawInGame.roadBackground;
        Mesh mesh = drawInGame.mesh;
        float[] pos = new float[ELEMENT_COUNT_PER_TRIANGLE * rBG.triangle.size()];
        float left = 1000*1000*1000;
        float right = -1000*1000*1000;

        int index = 0;
        for (Iterator<MapLoader.RoadBackGround.Triangle> itr = rBG.triangle.iterator();
                itr.hasNext();)
        {

            MapLoader.RoadBackGround.Triangle tmp = itr.next();
            pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX0_POS_X_BASE] = tmp.getVertexPosX()[0] + x_offset;
            pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX0_POS_Y_BASE] = tmp.getVertexPosY()[0] + y_offset;
            pos[index*ELEMENT_COUNT_PER_TRIANGLE+2] = tmp.getTexturePosX()[0];
            pos[index*ELEMENT_COUNT_PER_TRIANGLE+3] = tmp.getTexturePosY()[0];
            pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX1_POS_X_BASE] = tmp.getVertexPosX()[1] + x_offset;
            pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX1_POS_Y_BASE] = tmp.getVertexPosY()[1] + y_offset;
            pos[index*ELEMENT_COUNT_PER_TRIANGLE+6] = tmp.getTexturePosX()[1];
            pos[index*ELEMENT_COUNT_PER_TRIANGLE+7] = tmp.getTexturePosY()[1];
            pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX2_POS_X_BASE] = tmp.getVertexPosX()[2] + x_offset;
            pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX2_POS_Y_BASE] = tmp.getVertexPosY()[2] + y_offset;
            pos[index*ELEMENT_COUNT_PER_TRIANGLE+10] = tmp.getTexturePosX()[2];
            pos[index*ELEMENT_COUNT_PER_TRIANGLE+11] = tmp.getTexturePosY()[2];

            left = Math.min(left, pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX0_POS_X_BASE]);
            left = Math.min(left, pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX1_POS_X_BASE]);
            left = Math.min(left, pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX2_POS_X_BASE]);
            right = Math.max(right, pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX0_POS_X_BASE]);
            right = Math.max(right, pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX1_POS_X_BASE]);
            right = Math.max(right, pos[index*ELEMENT_COUNT_PER_TRIANGLE + VERTEX2_POS_X_BASE]);
            index++;
        }
        mesh.setVertices( pos );
        drawInGame.left = left;
        drawInGame.right = right;
    }

    /**
     * Fills the vertices, then an index buffer that simply counts 0, 1, 2 and so on, since no
     * vertex is shared between triangles.
     */
    private void setMesh(RoadBGVertice drawInGame, float x_offset, float y_offset)
    {
        MapLoader.RoadBackGround rBG = drawInGame.roadBackground;
        Mesh mesh = drawInGame.mesh;
        int size = rBG.triangle.size();
        setVertices(drawInGame, x_offset, y_offset);
        short [] indices = new short[size * 3];

        for (int i=0; i<size * 3; i++)
        {
            indices[i] = (short)i;
        }

        mesh.setIndices(indices);
    }

    /**
     * Binds the texture once and renders each flagged mesh in list order, the first background
     * before the second, so the second is drawn over the first where they overlap.
     */
    @Override
    public void draw(SpriteBatch batch, float parentAlpha)
    {
        texture.bind();

        for (Iterator<RoadBGVertice> iter = firstRoadList.iterator(); iter.hasNext();) {
            RoadBGVertice rv = iter.next();
            if (rv.draw)
                rv.mesh.render(GL10.GL_TRIANGLES);
        }

        if (secondRoadList!=null)
            for (Iterator<RoadBGVertice> iter = secondRoadList.iterator(); iter.hasNext();) {
                RoadBGVertice rv = iter.next();
                if (rv.draw)
                    rv.mesh.render(GL10.GL_TRIANGLES);
            }
    }

    /**
     * Keeps the visible window covered by moving whole copies by 2*MAP_LENGTH, the span of a pair.
     * While the window starts left of the first copy, the last copy moves in front of it; while it
     * ends right of the last copy, the first moves behind it. With copies at 0 and MAP_LENGTH,
     * once screenRight passes the second copy's right edge the first is shifted to 2*MAP_LENGTH
     * and appended, giving the order MAP_LENGTH, 2*MAP_LENGTH.
     */
    private void setUpPosition(LinkedList<RoadBGVertice> roadList, float screenLeft, float screenRight)
    {
        RoadBGVertice rbv;
        int modifyCnt = 0;
        // fix left edge
        while (screenLeft < roadList.getFirst().left)
        {
            rbv = roadList.removeLast();
            setVerticeByOffset(rbv, -2*Var.MAP_LENGTH, 0);
            roadList.addFirst(rbv);
            modifyCnt++;
        }
        // fix right edge
        while (screenRight > roadList.getLast().right)
        {
            rbv = roadList.removeFirst();
            setVerticeByOffset(rbv, 2*Var.MAP_LENGTH, 0);
            roadList.addLast(rbv);
            modifyCnt++;
        }
        if (modifyCnt>=1)
        {
            Gdx.app.log(getClass().getName(), "roadBg modifyCnt: "+modifyCnt);
        }
    }


    private void setUpPosition(RoadBGVertice current, RoadBGVertice next, float screenLeft, float screenRight, float start_offset_x)
    {
        if (screenRight > current.left && screenLeft < current.right) // current need be draw
        {
            current.draw = true;
            float len;
            if (screenLeft < current.left) // beyond left edge
            {
                if (!(screenLeft >= next.left && screenLeft <= next.right))// next is not be draw
                {
                    len = (current.right - current.left);
                    setVertices(next, current.left - len + start_offset_x, 0);
                    next.draw = true;
                }
            }
            else if (screenRight > current.right) // beyond right edge
            {
                if (!(screenRight >= next.left && screenRight <= next.right))// next is not be draw
                {
                    setVertices(next, current.right + start_offset_x, 0);
                    next.draw = true;
                }
            }
            else // current covers the whole screen
            {
                next.draw = false;
            }
        }
    }

    /**
     * Marks a copy drawable when its x range overlaps the window. The comparisons are strict, so
     * an edge lying exactly on screenLeft or screenRight does not count on its own: a copy from 0
     * to 500 with a window from 500 to 1700 is not drawn.
     */
    private void setUpDraw(LinkedList<RoadBGVertice> roadList, float screenLeft, float screenRight)
    {
        for (RoadBGVertice rv: roadList)
        {
            if ( (rv.right > screenLeft && rv.right < screenRight) || // right edge is inside the screen
                 (rv.left  > screenLeft && rv.left  < screenRight) || // left edge is inside the screen
                 (rv.left  < screenLeft && rv.right > screenRight) || // covers the whole screen
                 (rv.left  > screenLeft && rv.right < screenRight) )  // lies completely inside the screen
                rv.draw = true;
            else
                rv.draw = false;
        }
    }

      /**
       * The window runs from 400 left of Var.leftPosition to 1200 right of it, so leftPosition
       * 1000 gives 600 to 2200. Positioning has to run before setUpDraw, because the draw flags
       * are computed from the bounds that repositioning updates.
       */
      @Override
      public void act(float delta)
      {
          super.act(delta);
          float screenLeft = Var.leftPosition - 100*4;
          float screenRight = Var.leftPosition + 400*3;
          setUpPosition(firstRoadList, screenLeft, screenRight);
          setUpDraw(firstRoadList, screenLeft, screenRight);

          if (secondRoadList!=null)
          {
              setUpPosition(secondRoadList, screenLeft, screenRight);
              setUpDraw(secondRoadList, screenLeft, screenRight);

          }
      }

}
