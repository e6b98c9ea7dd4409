package com.zendador.cloud.platform.syh.app.business.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Marks photos taken for rewrite applications.
 */
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Writes the current time ("yyyy-MM-dd HH:mm:ss") into the lower right corner of the JPEG at
     * path and saves it over the original. The text height is a thirtieth of the shorter side.
     *
     * @return false when the file cannot be read or written; the file is then left as it was
     */
    public static boolean addWaterMark(Context context, String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        if (!bitmap.isMutable()) {
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap.recycle();
            bitmap = copy;
        }
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        float textSize = Math.max(12f, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 30f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        paint.setTextSize(textSize);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        float x = bitmap.getWidth() - paint.measureText(text) - textSize / 2;
        float y = bitmap.getHeight() - textSize / 2;
        new Canvas(bitmap).drawText(text, Math.max(0f, x), y, paint);
        File tmp = new File(path + ".tmp");
        boolean saved;
        try (OutputStream out = new FileOutputStream(tmp)) {
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        } finally {
            bitmap.recycle();
        }
        if (!saved || !tmp.renameTo(new File(path))) {
            tmp.delete();
            return false;
        }
        return true;
    }
}
