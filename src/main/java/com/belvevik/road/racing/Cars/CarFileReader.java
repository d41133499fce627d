/*
 * Reads the fourteen car modeling text files from internal assets into one StringBuilder each.
 * Each file's text loses any "//" comment, and its lines are joined with no separator. loadFiles
 * walks fileNames in order, so builder[i] ends up holding the text of fileNames[i]. A file that
 * cannot be read is logged, and its builder keeps whatever was appended before the error.
 */
package com.belvevik.road.racing.Cars;

import com.badlogic.gdx.Gdx;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class CarFileReader {

    /**
     * Parallel to fileNames: the entry at index i receives the text of the file named at index i.
     */
    public StringBuilder []builder;
    String []fileNames = {
            "jeep", "jeep_girl",
            "truck", "truck_girl",
            "motor", "motor_girl",
            "racecar", "racecar_girl",
            "motor2", "motor2_girl",
            "armored", "armored_girl",
            "moon", "moon_girl",
    };

    public CarFileReader() {
        // The size must be at least fileNames.length, because loadFiles indexes builder with the
        // same i it uses for fileNames.
        builder = new StringBuilder[14];
        for (int i = 0; i < builder.length; i ++) {
            builder[i] = new StringBuilder();
        }
    }

    public void loadFiles() {
        for (int i = 0; i < fileNames.length; i ++) {
            // For example, "jeep" becomes the path "cars/jeep_modeling.txt".
            loadFile(builder[i], "cars/" + fileNames[i] + "_modeling.txt");
            Gdx.app.log(getClass().getName(), "fileIndex: " + i + " " + fileNames[i]);
        }
    }

    private void loadFile(StringBuilder fileContent, String fileName){
        BufferedReader reader = null;
        try {
            try {
                reader = new BufferedReader(new InputStreamReader(
                        Gdx.files.internal(fileName).read()), 32 * 1024);
                String line;
                while ((line = reader.readLine()) != null) {
                    // Drops a trailing "//" comment.
                    if(line.contains("//")) {
                        // Cuts the line at the first "//", so "1 2 // wheel" keeps "1 2 ". Since
                        // readLine drops line ends and nothing is added back, "3" on the next line
                        // follows directly as "1 2 3".
                        line = line.substring(0, line.indexOf("//"));
                    }
                    fileContent.append(line);
                }
            } catch (Exception ex) {
                Gdx.app.error(getClass().getName(), "Could not open file for reading: " + fileName);
                // Returning here still runs the finally block, so the reader is closed on failure
                // too.
                return;
            }
        } finally {
            // Errors from close are ignored so they cannot mask the read result.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ex) {
            }
        }
    }
}
