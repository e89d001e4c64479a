// Stand-in for the GIF drawing library (its decoder is native and cannot run on the JVM): only the members this project calls.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

/** A plain ImageView; GIF content is shown through {@link GifDrawable} as a still image. */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }
}
