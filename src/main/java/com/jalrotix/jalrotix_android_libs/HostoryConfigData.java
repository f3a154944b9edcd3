/*
 * Keeps one process-wide store of string settings, saved as key=value lines in a text file at the
 * external storage root. The single instance reads the file once, when getInstance is first
 * called. Keys are trimmed and lowercased on every access, so lookups ignore case. setConfig and
 * removeConfig change the in-memory map and then rewrite the whole file. getConfig and
 * containsConfig only read the map. On load, numeric values read as millisecond timestamps are
 * dropped once they are 15 or more days old.
 */
package com.jalrotix.jalrotix_android_libs;

import android.os.Environment;

import com.jalrotix.jalrotix_android_libs_Utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HostoryConfigData {
    private HashMap<String, String> configs = new HashMap<String, String>();
    /**
     * getSDCardDir always ends in a slash, so plain concatenation gives a full path; these paths
     * are fixed when the instance is built.
     */
    public String configFileName = HostoryConfigData.getSDCardDir() + "apphistorydata.txt";
    public String configTempFileName = HostoryConfigData.getSDCardDir() + "apphistorydata.txt.tmp";
    public String apkdownloadfile = HostoryConfigData.getSDCardDir() + "smartlife.apk";

    /**
     * Set on the first getSDCardDir call and never recomputed, even if the storage state changes
     * later.
     */
    private static String SDCardDirCache;

    public static boolean isSDCardExist() {
        String extDir = android.os.Environment.getExternalStorageState();
        if (extDir.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the storage root with a trailing slash. It falls back to "/sdcard/" when storage is
     * not mounted, the directory is null, or the lookup throws. That first result, fallback
     * included, is cached for the process.
     */
    public static String getSDCardDir() {
        String rt = null;

        if (SDCardDirCache != null) {
            rt = SDCardDirCache;
        } else {
            rt = "/sdcard/";

            try {
                String extDir = android.os.Environment.getExternalStorageState();
                if (extDir.equals(android.os.Environment.MEDIA_MOUNTED)) {

                    File dir = android.os.Environment.getExternalStorageDirectory();
                    if (dir != null) {
                        String dirStr = dir.getAbsolutePath();
                        // Adds the slash only when it is missing, e.g. "/storage/emulated/0"
                        // becomes "/storage/emulated/0/".
                        if (dirStr.endsWith("/")) {
                            rt = dirStr;
                        } else {
                            rt = dirStr + "/";

                        }
                    }
                }
            } catch (Exception e) {
            }

            SDCardDirCache = rt;
        }

        return rt;
    }

    private static HostoryConfigData instance = null;

    private HostoryConfigData() {
        try {
            File fcfg = new File(configFileName);
            // A missing file just leaves the map empty.
            if (fcfg.exists()) {
                InputStream is = new FileInputStream(fcfg);
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(isr);
                String line = reader.readLine();
                while (line != null) {
                    if (line.trim().startsWith("#")) {
                        line = reader.readLine();
                        continue;

                    }

                    // Needs an '=' after at least one character and before the last one, so "=x"
                    // and "k=" are skipped. Only the first '=' splits, so "a=b=c" gives key "a"
                    // and value "b=c".
                    if (line.indexOf("=") > 0 && line.indexOf("=") < line.length() - 1) {
                        String key = line.substring(0, line.indexOf("=")).trim();
                        if (key.length() > 0) {
                            String value = line.substring(line.indexOf("=") + 1).trim();
                            // Timestamp values older than 15 days are dropped; other values are kept as is
                            try {
                                long settime = Long.parseLong(value);
                                long curtime = System.currentTimeMillis();
                                // Integer division truncates: a value set 14.9 days ago gives 14
                                // and is kept, while one from 20 days ago is dropped. A future
                                // timestamp gives a negative day and is kept.
                                long day = (curtime - settime) / (24 * 3600 * 1000);
                                if (day < 15) {
                                    configs.put(key.toLowerCase(), value);
                                }
                            } catch (Exception e) {
                                // Non-numeric values throw NumberFormatException and are always
                                // kept.
                                configs.put(key.toLowerCase(), value);
                            }
                        }

                    }
                    line = reader.readLine();
                }
                // On an IOException these closes are skipped, and the map keeps the entries read
                // so far.
                reader.close();
                isr.close();
                is.close();

            }

        } catch (IOException e) {

        }
    }

    /**
     * After the first call the same object is returned, and the file is never read again.
     */
    public static HostoryConfigData getInstance() {
        if (instance == null) {
            instance = new HostoryConfigData();

        }
        return instance;

    }

    public void setConfig(String key, String value) {
        if (key == null || key.trim().length() == 0)
            return;
        if (value == null) {
            // A null value is stored as "", so containsConfig still reports the key.
            configs.put(key.trim().toLowerCase(), "");
        } else {
            configs.put(key.trim().toLowerCase(), value);
        }
        this.writeFile();

    }

    /**
     * Writes every entry in HashMap order, which is unspecified. Comment lines and entries pruned
     * on load are not written back.
     */
    private void writeFile() {
        LogUtil.d("", "filename = " + configTempFileName);
        try {
            File tempFile = new File(configTempFileName);
            // Removes any leftover temp file so the write starts from an empty file.
            if (tempFile.exists())
                tempFile.delete();
            tempFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(tempFile);
            PrintWriter pw = new PrintWriter(fos, true);
            for (Iterator<Map.Entry<String, String>> it = configs.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, String> entry = it.next();
                String skey = entry.getKey();
                String svalue = entry.getValue();
                pw.println(skey + "=" + svalue);
            }
            pw.flush();
            pw.close();
            fos.close();
            File cfgFile = new File(configFileName);
            // The config file is replaced only after the temp file is fully written and closed.
            tempFile.renameTo(cfgFile);
        } catch (IOException e) {

        }
    }

    public boolean containsConfig(String key) {
        if (key == null || key.trim().length() == 0)
            return false;
        return configs.containsKey(key.trim().toLowerCase());
    }

    public void removeConfig(String key) {
        if (key != null && key.trim().length() != 0) {
            // The file is rewritten only when a key was actually removed.
            if (configs.containsKey(key.trim().toLowerCase())) {
                configs.remove(key.trim().toLowerCase());
                this.writeFile();
            }
        }
    }

    /**
     * Returns null for a blank or unknown key, and "" for a key set with a null value.
     */
    public String getConfig(String key) {
        if (key == null || key.trim().length() == 0)
            return null;
        if (configs.containsKey(key.trim().toLowerCase())) {
            return configs.get(key.trim().toLowerCase());
        } else {
            return null;
        }
    }
}
