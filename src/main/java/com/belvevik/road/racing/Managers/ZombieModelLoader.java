/*
 * Parses a text asset of named point lists once and keeps them in a map keyed by model name. The
 * constructor does all the reading, so the first getInstance call performs the parse and throws
 * GdxRuntimeException if any entry is malformed. getModelVectors hands out fresh vector copies of
 * a model's points. releaseZombieModelLoader drops the instance, and the next getInstance reads
 * the file again.
 */
package com.belvevik.road.racing.Managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

public class ZombieModelLoader {
    /**
     * One parsed entry. setNum must run before setPoints, because the point array is sized from
     * num, which starts at -1.
     */
    class ModelData {
        String name = null;
        int num = -1;
        Vector2[] points = null;


        public ModelData() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNum() {
            return num;
        }

        /**
         * Text that is not an integer throws NumberFormatException, which the constructor turns
         * into a load failure.
         */
        public void setNum(String num) {
            this.num = Integer.parseInt(num);
        }

        public Vector2[] getPoints() {
            return points;
        }

        /**
         * Takes num pairs from space-separated tokens: with num 2, "1 2 3 4" gives (1,2) and
         * (3,4). Tokens past 2*num are ignored, and too few tokens throw
         * ArrayIndexOutOfBoundsException. Two spaces in a row give an empty token, which fails
         * Float.parseFloat.
         */
        public void setPoints(String points) {
            this.points = new Vector2[num];
            String[] splitData = points.split(" ");
            for(int i = 0;i < num;i++){
                this.points[i] = new Vector2(Float.parseFloat(splitData[i*2]),Float.parseFloat(splitData[i*2+1]));
            }
        }

        public String toString(){
            StringBuilder buffer = new StringBuilder();
            for (Vector2 point : points) {
                buffer.append(point.toString()).append(" ");
            }
            return name + " " + num + " " + buffer;
        }
    }

    private static ZombieModelLoader instance = null;

    private FileHandle file = null;

    private HashMap<String,ModelData> modelData = null;

    /**
     * The first call builds the instance and parses the file; later calls return that same object
     * until it is released.
     */
    public static ZombieModelLoader getInstance(){
        if(instance == null){
            instance = new ZombieModelLoader();
            return instance;
        }else{
            return instance;
        }
    }

    public static void releaseZombieModelLoader(){
        instance = null;
    }

    /**
     * Each vector is copied, so callers can move or scale the result without changing the stored
     * model. An unknown id makes get return null, and the next call throws NullPointerException.
     */
    public Vector2[] getModelVectors(String id){
        Vector2[] points =modelData.get(id).getPoints();
        Vector2[] copies = new Vector2[points.length];
        for (int i = 0; i < points.length; i++) {
            copies[i] = new Vector2(points[i]);
        }
        return copies;
    }

    private ZombieModelLoader(){
        file = Gdx.files.internal("ModelsData.txt");
        modelData = new HashMap<String, ModelData>();

        String line = null;

        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(file.read()));
            // each model: a name line, a point count line, then a line of "x y" pairs
            while ((line = reader.readLine()) != null) {
                // Only lines starting with "#" or fully empty lines are skipped; a line holding
                // just spaces is read as a model name.
                if (line.startsWith("#") || line.equals("")) {
                    continue;
                }

                ModelData model = new ModelData();
                model.setName(line.trim());
                // If the file ends early, readLine returns null and trim throws, which is caught
                // below.
                model.setNum(reader.readLine().trim());
                model.setPoints(reader.readLine().trim());
                // A repeated name replaces the earlier entry.
                modelData.put(model.getName(), model);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // a broken entry fails the load instead of leaving the later models missing
            throw new GdxRuntimeException("Couldn't load " + file, e);
        } finally {
            // A failure while closing is ignored, so it cannot hide the result or the exception
            // from the load.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception exc) {

                }
            }
        }
    }
}
