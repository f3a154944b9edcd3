package com.lorsadex.httplib.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class CrashLogUtils {

    /**
     * Folder of the crash log files on external storage, beside the app's other files in "sxs".
     */
    public static String getLogDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/sxs/crash/";
    }

    /**
     * The text of the file, one "\n" after each line. A file that can't be read gives what was
     * read before the error.
     */
    public static StringBuilder readFile(String path, String charsetName) {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), charsetName));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text;
    }
}
