/*
 * Downscales an image file on the shared background pool, writes it as a JPEG, then reports the
 * output path on the main thread through onCompressListener. compress schedules the work and the
 * posting; write does the decoding and encoding and returns whether a file was produced.
 */
package com.dorvonix.datacubeper.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageCompress {

    private static final int MAX_SIDE = 1280;

    public interface onCompressListener {
        void onFinish(String path);
    }

    /**
     * Shrinks the image so its long side is at most 1280 px and writes it as a JPEG (quality 80)
     * to the cache dir, off the main thread. onFinish runs on the main thread; when compression
     * fails its path names no file.
     */
    public static void compress(final String imagePath, final onCompressListener listener) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // The output is named compress_ plus the current ms and goes in the directory
                // given by the java.io.tmpdir property.
                final File out = new File(System.getProperty("java.io.tmpdir"), "compress_" + System.currentTimeMillis() + ".jpg");
                if (!write(imagePath, out)) {
                    // Deleting removes any partial output; the listener is called either way.
                    out.delete();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(out.getPath());
                    }
                });
            }
        });
    }

    private static boolean write(String imagePath, File out) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads width and height, so no pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        // outWidth and outHeight are -1 when the file cannot be decoded, so a long side of 0 or
        // less counts as failure.
        if (longSide <= 0) return false;
        options.inSampleSize = 1;
        // The sample size doubles until the long side fits: 4000 px gives 4000, then 2000, then
        // 1000, so inSampleSize ends at 4.
        while (longSide / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) return false;
        try (OutputStream stream = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (Exception e) {
            LogUtils.e("图片压缩失败->" + e.toString());
            return false;
        } finally {
            // recycle in finally frees the pixels whether compress succeeds or throws.
            bitmap.recycle();
        }
    }
}
