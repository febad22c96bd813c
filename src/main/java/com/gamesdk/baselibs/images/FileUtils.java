/*
 * Returns a file from the app's external files directory, read whole as UTF-8 and trimmed. A
 * missing or empty file, or any other failure, gives an empty string.
 */
package com.gamesdk.baselibs.images;

import android.app.Activity;

import java.io.File;
import java.util.Scanner;

public class FileUtils {

    public static String readFile(Activity activity, String fileName) {
        File file = new File(activity.getExternalFilesDir(null), fileName);
        try (Scanner scanner = new Scanner(file, "UTF-8")) {
            return scanner.useDelimiter("\\A").next().trim();
        } catch (Exception e) {
            return "";
        }
    }
}
