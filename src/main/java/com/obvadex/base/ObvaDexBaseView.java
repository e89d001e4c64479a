package com.obvadex.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Base of the SDK's own drawn ad views: they build their content in layout, a RelativeLayout that
 * the subclass puts into the host's container, and load images through ImageLoader with themselves
 * as the listener.
 */
public abstract class ObvaDexBaseView extends View implements ImageLoadingListener {
    public Context context;
    public RelativeLayout layout;

    public ObvaDexBaseView(Context context) {
        super(context);
        this.context = context;
        layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the listener for a click on the ad.
     */
    public abstract void setLstener(View.OnClickListener listener);

    public void showImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url.indexOf("http") == -1 ? "file://" + url : url, imageView, this);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
