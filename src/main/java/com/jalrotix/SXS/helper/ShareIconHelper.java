package com.jalrotix.SXS.helper;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享图标工具类：QQ分享从SD卡读取图标，所以先把图标存成文件
 */
public class ShareIconHelper {

    /**
     * 把分享图标存为 SD卡/cache/pics/sxs_icon_share.png
     *
     * @param bitmap 分享图标
     */
    public static void saveShareIcon(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cache/pics");
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, "sxs_icon_share.png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
