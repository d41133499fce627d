/*
 * Turns a stage into an asset path prefix and fetches that map's road polylines, surface strips
 * and background triangles from the game's AssetManager using prefix-plus-suffix file names. The
 * cave stage, whose prefix ends in "mine", adds a second set under the prefix followed by "1". The
 * nested data classes are filled by successive parser calls. A count comes first, then a point
 * count, then the coordinate string, because each add method sizes its arrays from the most
 * recently added point count. Vertical coordinates can be shifted by a Y offset, and road
 * polylines are divided by Var.SCALE.
 */
package com.belvevik.road.racing.Managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapLoader {

    /**
     * Example: TEACH yields "map/teach/teach". Any stage not listed yields just "map/". The
     * exception built in that branch is caught at once, so the caller never sees an error.
     */
    static public String getFileNamePrefix(Var.Stages level) {
        StringBuilder fileName = new StringBuilder();
        fileName.append("map/");
        switch (level) {
            case ALIEN_PLANET:
                fileName.append("space/space");
                break;
            case TEACH:
                fileName.append("teach/teach");
                break;
            case ARCTIC:
                fileName.append("snow/snow");
                break;
            case ROAD:
                fileName.append("road/road");
                break;
            case GOBI:
                fileName.append("gobi/gobi");
                break;
            case CAVE:
                fileName.append("mine/mine");
                break;
            case FOREST:
                fileName.append("forest/forest");
                break;
            default:
                fileName.append("");
                try {
                    throw new GdxRuntimeException("no existing of this map, you think too much !");
                } catch (Exception e) {
                }
                break;
        }

        return fileName.toString();
    }

    /**
     * Example: ROAD reads "map/road/road_polyline.txt", added only if already loaded. For the
     * cave, "map/mine/mine1_polyline.txt" is fetched without the isLoaded check, so it must be
     * loaded or get throws. The result holds zero, one or two entries.
     */
    static public ArrayList<RoadData> getRoadData(Var.Stages level) {
        String fileNamePrefix = getFileNamePrefix(level);
        String fileName = fileNamePrefix + "_polyline.txt";
        AssetManager manager = HillClimbGame.getGame().getAssetManager();

        ArrayList<RoadData> result = new ArrayList<RoadData>();
        if (manager.isLoaded(fileName))
            result.add(manager.get(fileName));
        if (fileNamePrefix.endsWith("mine"))
            result.add(manager.get(fileNamePrefix + "1_polyline.txt"));

        Gdx.app.log("tag", "fileName: " + fileNamePrefix + " " + result.size());
        return result;
    }

    /**
     * Same lookup pattern as getRoadData, using the "_hillclimb.txt" suffix. The cave's second
     * file must already be loaded.
     */
    static public ArrayList<RoadSurface> getRoadSurface(Var.Stages level) {
        String fileNamePrefix = getFileNamePrefix(level);
        String fileName =  fileNamePrefix + "_hillclimb.txt";
        AssetManager manager = HillClimbGame.getGame().getAssetManager();
        ArrayList<RoadSurface> result = new ArrayList<RoadSurface>();
        if (manager.isLoaded(fileName))
            result.add(manager.get(fileName));
        if (fileNamePrefix.endsWith("mine"))
            result.add(manager.get(fileNamePrefix + "1_hillclimb.txt"));

        return result;
    }

    /**
     * Same lookup pattern as getRoadData, using the "_surface(wq).txt" suffix. The cave's second
     * file must already be loaded.
     */
    static public ArrayList<RoadBackGround> getRoadBackGround(Var.Stages level) {
        String fileNamePrefix = getFileNamePrefix(level);
        String fileName = fileNamePrefix + "_surface(wq).txt";
        AssetManager manager = HillClimbGame.getGame().getAssetManager();
        ArrayList<RoadBackGround> result = new ArrayList<RoadBackGround>();
        if (manager.isLoaded(fileName))
            result.add(manager.get(fileName));
        if (fileNamePrefix.endsWith("mine"))
            result.add(manager.get(fileNamePrefix + "1_surface(wq).txt"));

        return result;
    }

    /**
     * One placed zombie: its map position and its type.
     */
    public static class Block {
        Vector2 pos;
        Var.ZombieType id;

        public Var.ZombieType getId() {
            return id;
        }

        public void setId(Var.ZombieType id) {
            this.id = id;
        }


        public Vector2 getPos() {
            return pos;
        }

        public void setPos(Vector2 pos) {
            this.pos = pos;
        }
    }

    /**
     * A list of blocks plus a separately parsed count. The count is never checked against the list
     * size.
     */
    public static class RoadBlock {
        int count;
        ArrayList<Block> blocks = new ArrayList<Block>();

        public int getCount() {
            return count;
        }

        /**
         * Parses without trimming, so surrounding spaces raise NumberFormatException.
         */
        private void setCount(String count) {
            this.count = Integer.parseInt(count);
        }

        public Block getBlockByIndex(int index) {
            Log.i("index : " + index);
            return blocks.get(index);
        }

        public void add(String name, String pos) {
            Block block = new Block();
            // Takes the text after the last backslash up to the first dot, so
            // "img\\zombie\\boy.png" gives "boy". A name with no matching case leaves id null.
            String baseName = name.substring(name.lastIndexOf("\\") + 1, name.indexOf("."));
            if (baseName.equals("boy")) {
                block.id = Var.ZombieType.Boy;
            } else if (baseName.equals("girl")) {
                block.id = Var.ZombieType.Girl;
            } else if (baseName.equals("gobi")) {
                block.id = Var.ZombieType.Gobi;
            } else if (baseName.equals("indian")) {
                block.id = Var.ZombieType.Indian;
            } else if (baseName.equals("miner")) {
                block.id = Var.ZombieType.Miner;
            } else if (baseName.equals("oldman1")) {
                block.id = Var.ZombieType.OldMan1;
            } else if (baseName.equals("oldman2")) {
                block.id = Var.ZombieType.OldMan2;
            } else if (baseName.equals("oldwoman")) {
                block.id = Var.ZombieType.OldWoman;
            } else if (baseName.equals("snowman")) {
                block.id = Var.ZombieType.SnowMan;
            } else if (baseName.equals("toller")) {
                block.id = Var.ZombieType.Toller;
            }
            // Expects two numbers separated by one space: " 12.5 30 " becomes (12.5, 30). Only the
            // ends are trimmed.
            String[] split = pos.trim().split(" ");
            block.pos = new Vector2(Float.parseFloat(split[0]), Float.parseFloat(split[1]));
            blocks.add(block);
        }

        /**
         * Orders blocks by ascending x, so they run left to right along the road. Equal x compares
         * as 0, and Collections.sort is stable, so ties keep their input order.
         */
        public void sortZombies() {
            Comparator<Block> comparator = new Comparator<Block>() {
                @Override
                public int compare(Block lhs, Block rhs) {
                    return (lhs.pos.x < rhs.pos.x) ? -1 : (lhs.pos.x == rhs.pos.x ? 0 : 1);
                }
            };
            Collections.sort(blocks, comparator);
        }
    }

    /**
     * A flat list of textured triangles. setTriangleNum appends blank triangles, and each setter
     * then fills the last N of them, where N is the number of tokens divided by six.
     */
    static public class RoadBackGround implements Disposable {
        public List<Triangle> triangle = new ArrayList<Triangle>();

        public void setTriangleNum(String triangleNum) {
            int triangleLen = Integer.parseInt(triangleNum.trim());
            for (int i = 0; i < triangleLen; i ++) {
                triangle.add(new Triangle());
            }
        }

        public void setTriangleVertexPos(String vertexPos, int Yoffset) {
            String[] split = vertexPos.split(" ");
            // Example: with 10 triangles and 24 tokens, 4 triangles are filled at indexes 6 to 9.
            // setTriangleNum must therefore run first, and tokens left over past a multiple of six
            // are ignored.
            int offset = triangle.size() - split.length / 6;
            for (int i = 0; i < split.length / 6; i ++) {
                triangle.get(i + offset).setVertexPos(split, i, Yoffset);
            }
        }

        /**
         * Uses the same tail-fill rule as setTriangleVertexPos, with no Y offset.
         */
        public void setTriangleTexturePos(String texturePos) {
            String[] split = texturePos.split(" ");
            int offset = triangle.size() - split.length / 6;
            for (int i = 0; i < split.length / 6; i ++) {
                triangle.get(i + offset).setTexturePos(split, i);
            }
        }

        @Override
        public void dispose() {
            Gdx.app.log(getClass().getName(), "dispose RoadBackGround");
            triangle.clear();
        }

        /**
         * Three vertices with texture coordinates, plus the x bounds of the vertices.
         */
        public static class Triangle {
            float leftPos = 0; // minimal x of the three points
            float rightPos = 0; // maximum x of the three points
            float []vertexPosX, vertexPosY;
            float []texturePosX, texturePosY;

            public Triangle() {
                vertexPosX = new float[3];
                vertexPosY = new float[3];
                texturePosX = new float[3];
                texturePosY = new float[3];
            }

            public float getLeft() {
                return leftPos;
            }

            public float getRight() {
                return rightPos;
            }

            public float[] getVertexPosX() {
                return vertexPosX;
            }

            public float[] getVertexPosY() {
                return vertexPosY;
            }

            public float[] getTexturePosX() {
                return texturePosX;
            }

            public float[] getTexturePosY() {
                return texturePosY;
            }

            /**
             * Reads six tokens starting at 6*i as x0 y0 x1 y1 x2 y2. Yoffset is added only to the
             * y values.
             */
            public void setVertexPos(String []split, int i, int Yoffset) {
                vertexPosX[0] = Float.parseFloat(split[6 * i]);
                vertexPosY[0] = Yoffset + Float.parseFloat(split[6 * i + 1]);
                vertexPosX[1] = Float.parseFloat(split[6 * i + 2]);
                vertexPosY[1] = Yoffset + Float.parseFloat(split[6 * i + 3]);
                vertexPosX[2] = Float.parseFloat(split[6 * i + 4]);
                vertexPosY[2] = Yoffset + Float.parseFloat(split[6 * i + 5]);
                // Sets leftPos to the smallest and rightPos to the largest of the three x values.
                // Example: x values 5, 2 and 9 give left 2 and right 9.
                leftPos = rightPos = vertexPosX[0];
                leftPos = leftPos > (vertexPosX[1] < vertexPosX[2] ? vertexPosX[1] : vertexPosX[2])
                        ? vertexPosX[1] < vertexPosX[2] ? vertexPosX[1] : vertexPosX[2]
                        : leftPos;
                rightPos = rightPos < (vertexPosX[1] > vertexPosX[2] ? vertexPosX[1] : vertexPosX[2])
                    ? vertexPosX[1] > vertexPosX[2] ? vertexPosX[1] : vertexPosX[2]
                    : rightPos;
            }

            /**
             * Copies texture coordinates as read, with no flip, unlike RoadSurface.addTexturePos.
             */
            public void setTexturePos(String []split, int i) {
                texturePosX[0] = Float.parseFloat(split[6 * i]);
                texturePosY[0] = Float.parseFloat(split[6 * i + 1]);
                texturePosX[1] = Float.parseFloat(split[6 * i + 2]);
                texturePosY[1] = Float.parseFloat(split[6 * i + 3]);
                texturePosX[2] = Float.parseFloat(split[6 * i + 4]);
                texturePosY[2] = Float.parseFloat(split[6 * i + 5]);
            }
        }

    }

    /**
     * Surface strips stored as jagged arrays. setCount allocates the outer arrays. Each
     * addPointNum is then followed by addVertexPos and addTexturePos, which size their strip from
     * the latest point count and advance their own index.
     */
    static public class RoadSurface implements Disposable {
        int count;
        ArrayList<Integer> pointNum;
        float [][]vertexPosX, vertexPosY;
        float [][]texturePosX, texturePosY;

        int vertexPosIndex;
        int texturePosIndex;

        public RoadSurface() {
            pointNum = new ArrayList<Integer>();
        }

        public int getCount() {
            return count;
        }

        /**
         * Must run before any add call, because it allocates the arrays and resets both indexes.
         * Calling add methods more times than count overruns the arrays.
         */
        public void setCount(String count) {
            this.count = Integer.parseInt(count.trim());
            vertexPosX = new float[this.count][];
            vertexPosY = new float[this.count][];
            texturePosX = new float[this.count][];
            texturePosY = new float[this.count][];
            vertexPosIndex = 0;
            texturePosIndex = 0;
        }

        public List<Integer> getPointNum() {
            return pointNum;
        }

        public void addPointNum(String points) {
            pointNum.add(Integer.parseInt(points.trim()));
        }

        public float[][] getVertexPosX() {
            return vertexPosX;
        }

        public float[][] getVertexPosY() {
            return vertexPosY;
        }

        public void addVertexPos(String vertexPos, int Yoffset) {
            // Example: with a point count of 3, the string "0 0 1 2 3 4" gives x {0,1,3} and y
            // {0,2,4}, each y plus Yoffset.
            int len = pointNum.get(pointNum.size() - 1);
            vertexPosX[vertexPosIndex] = new float[len];
            vertexPosY[vertexPosIndex] = new float[len];
            String []pointSplit = vertexPos.split(" ");

            for (int i = 0; i < len; i ++) {
                vertexPosX[vertexPosIndex][i] = Float.parseFloat(pointSplit[i * 2]);
                vertexPosY[vertexPosIndex][i] = Yoffset + Float.parseFloat(pointSplit[i * 2 + 1]);
            }

            vertexPosIndex ++;
        }

        public float[][] getTexturePosX() {
            return texturePosX;
        }

        public float[][] getTexturePosY() {
            return texturePosY;
        }

        public void addTexturePos(String texturePos) {
            int len = pointNum.get(pointNum.size() - 1);
            texturePosX[texturePosIndex] = new float[len];
            texturePosY[texturePosIndex] = new float[len];
            String []pointSplit = texturePos.split(" ");

            for (int i = 0; i < len; i ++) {
                texturePosX[texturePosIndex][i] = Float.parseFloat(pointSplit[i * 2]);
                // Flips the vertical texture coordinate, so 0.25 is stored as 0.75.
                texturePosY[texturePosIndex][i] = 1 - Float.parseFloat(pointSplit[i * 2 + 1]);
            }
            texturePosIndex ++;
        }

        /**
         * Afterwards the arrays are null, so setCount must run again before the object is
         * refilled.
         */
        @Override
        public void dispose() {
            Gdx.app.log(getClass().getName(), "dispose RoadSurface");
            pointNum.clear();
            vertexPosX = null;
            vertexPosY = null;
            texturePosX = null;
            texturePosY = null;
            vertexPosIndex = 0;
            texturePosIndex = 0;
        }
    }

    /**
     * Polylines kept as parallel lists indexed by line: point count, points and closed flag.
     */
    static public class PolyLine implements Disposable {
        int count = 0;
        ArrayList<Integer> pointNum = new ArrayList<Integer>();
        ArrayList<Vector2[] > points = new ArrayList<Vector2[]>();
        ArrayList<Boolean> closed = new ArrayList<Boolean>();

        /**
         * Describes only the first line. It needs at least one line, otherwise pointNum.get(0)
         * throws.
         */
        @Override
        public String toString() {
            String s = "Count: " + count + '\n'
                    + "PointNum 0 :" + pointNum.get(0) + '\n';
            for (int i = 0; i < pointNum.get(0); i ++)
                s += points.get(0)[i].toString() + " ";
            return s;
        }

        public void addCount() {
            count ++;
        }

        public int getCount() {
            return count;
        }

        /**
         * Overwrites the count, whereas addCount increments it once per line added through
         * RoadData.
         */
        public void setCount(String count) {
            this.count = Integer.parseInt(count.trim());
        }

        public int getPointNum(int index) {
            return pointNum.get(index);
        }

        public void addPointNum(String pointNum) {
            this.pointNum.add(Integer.parseInt(pointNum.trim()));
        }

        public Vector2[] getPoints(int index) {
            return points.get(index);
        }

        public void addPoints(String pointsString) {
            addPoints(pointsString, 0);
        }

        public void addPoints(String pointsString, int Yoffset) {
            Vector2 []linePoints = new Vector2[pointNum.get(pointNum.size() - 1)];
            String []pointSplit = pointsString.split(" ");
            for (int i = 0; i < linePoints.length; i ++) {
                // Example: "10 20" with Yoffset 5 gives (10/SCALE, 25/SCALE). The offset is
                // applied before scaling.
                linePoints[i] = new Vector2(Float.parseFloat(pointSplit[i * 2]) / Var.SCALE, (Yoffset + Float.parseFloat(pointSplit[i * 2 + 1])) / Var.SCALE);
            }
            points.add(linePoints);
        }

        public ArrayList<Boolean> getClosed() {
            return closed;
        }

        public void addClosed(String closed) {
            // Only "0" means open; any other text, such as "1", marks the line closed.
            this.closed.add(!closed.trim().equals("0"));
        }

        /**
         * Returns the first point's x, not the smallest x on the line.
         */
        public float getLeftX(int index) {
            return points.get(index)[0].x;
        }

        /**
         * Returns the last point's x, using that line's recorded point count.
         */
        public float getRightX(int index) {
            return points.get(index)[pointNum.get(index) - 1].x;
        }

        @Override
        public void dispose() {
            // Empties the lists but leaves count as it was.
            pointNum.clear();
            points.clear();
            closed.clear();
        }
    }

    // Holds the road and bridge polylines of a map.
    static public class RoadData implements Disposable {
        /**
         * Road lines receive the caller's Y offset; bridge lines are always added with offset 0.
         */
        PolyLine road;
        PolyLine bridge;

        public RoadData() {
            road = new PolyLine();
            bridge = new PolyLine();
        }

        public PolyLine getRoad() {
            return road;
        }

        public PolyLine getBridge() {
            return bridge;
        }

        /**
         * The point count must be added before the points, because addPoints sizes its array from
         * the latest count.
         */
        public void addBridgeData(String pointNum, String points, String closed) {
            bridge.addPointNum(pointNum);
            bridge.addPoints(points);
            bridge.addClosed(closed);
            bridge.addCount();
        }

        public void addRoadData(String pointNum, String points, String closed, int Yoffset) {
            road.addPointNum(pointNum);
            road.addPoints(points, Yoffset);
            road.addClosed(closed);
            road.addCount();
        }

        @Override
        public void dispose() {
            // Releases both polylines; the RoadData object itself keeps its references to them.
            Gdx.app.log(getClass().getName(), "dispose RoadData");
            road.dispose();
            bridge.dispose();
        }
    }
}
