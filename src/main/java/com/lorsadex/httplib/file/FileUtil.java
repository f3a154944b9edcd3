package com.lorsadex.httplib.file;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * Makes the folder and its missing parents.
     *
     * @throws IOException when the folder is not there afterwards
     */
    public static void createDir(String path) throws IOException {
        File dir = new File(path);
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("Cannot create directory " + path);
        }
    }
}
