// Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable: shows the first frame (the native decoder
// does not load under Robolectric).
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(File file) throws IOException {
        super((Resources) null, decode(file));
    }

    private static Bitmap decode(File file) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) throw new IOException("cannot decode " + file);
        return bitmap;
    }

    public void start() {
    }

    public void stop() {
    }
}
