// Stand-in for the GIF drawing library (its decoder is native and cannot run on the JVM): only the members this project calls.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;

/**
 * Shows the first frame of a GIF (or any image BitmapFactory can read) from a local file as a
 * still bitmap. No animation.
 */
public class GifDrawable extends BitmapDrawable {

    /**
     * @throws IOException when the path is null, the file is missing or unreadable, or its first
     *                     frame cannot be decoded
     */
    public GifDrawable(String filePath) throws IOException {
        super((Resources) null, decodeFirstFrame(filePath));
    }

    private static Bitmap decodeFirstFrame(String filePath) throws IOException {
        if (filePath == null) {
            throw new IOException("GIF path is null");
        }
        File file = new File(filePath);
        if (!file.isFile() || !file.canRead()) {
            throw new IOException("Cannot read GIF file: " + filePath);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("Cannot decode GIF file: " + filePath);
        }
        return bitmap;
    }
}
