package com.jalrotix.SXS.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 本地图片验证码：随机生成4位字符并画在图片上，输入框中的内容与 getCode() 比较（忽略大小写）
 */
public class CaptchaManager {

    private static final char[] CHARS = {
            '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y'
    };
    /** 验证码位数 */
    private static final int CODE_LENGTH = 4;
    /** 干扰线条数 */
    private static final int LINE_COUNT = 3;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int FONT_SIZE = 50;

    private static CaptchaManager instance;

    private final Random random = new Random();
    /** 最近一次生成的验证码 */
    private String code;

    public static synchronized CaptchaManager getInstance() {
        if (instance == null) {
            instance = new CaptchaManager();
        }
        return instance;
    }

    /**
     * 生成新的验证码并返回画有它的图片
     */
    public Bitmap createBitmap() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            builder.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = builder.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        int charWidth = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            paint.setTextSkewX(random.nextInt(11) / 20f - 0.25f);
            float x = charWidth / 2 + charWidth * i + random.nextInt(charWidth / 3);
            float y = HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(HEIGHT / 6) - HEIGHT / 12;
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /** 同 {@link #createBitmap()} */
    public Bitmap getBitmap() {
        return createBitmap();
    }

    /**
     * @return 最近一次图片上的验证码
     */
    public String getCode() {
        return code;
    }

    /**
     * 较深的随机颜色，保证在浅色背景上看得清
     */
    private int randomColor() {
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
