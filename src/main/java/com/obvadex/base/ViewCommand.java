package com.obvadex.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Base for ads drawn with this SDK's own views. Subclasses must supply onSuccess, excute and the
 * click handler; the banner views stay null until showObvaDexBannerView runs.
 */
public abstract class ViewCommand extends ObvaDexBaseCommend implements View.OnClickListener {

    private static final String TAG = "ViewCommand";
    public ImageView adclose;//关闭
    public ImageView iv_content1;//广告图片
    public ImageView iv_ad_logo_1;//ad图片
    public RelativeLayout rl_donewsbanner;//view


    /**
     * 显示图片
     *
     * @param url
     * @param imageView 父控件
     */
    public void showImage(String url, ImageView imageView) {

        // Images are cached in memory and on disk, turned according to their EXIF data, and
        // decoded as RGB_565, which uses two bytes per pixel instead of four.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // 本地路径加上 file:// 前缀
        if (url.indexOf("http") == -1) {
            url = "file://" + url;
        }
        // All four loading callbacks are empty, so the caller hears nothing about failure or
        // completion; the loader itself sets the bitmap on imageView.
        ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {


            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });


    }


    /**
     * banner 广告显示
     *
     * @param context 上下文
     */
    public void showObvaDexBannerView(Context context) {
        //布局
        int dnbanner_id = context.getResources().getIdentifier("dn_banner", "layout", context.getPackageName());
        // getIdentifier returns 0 when no resource has that name, and inflating id 0 throws, so
        // the app must provide a layout named dn_banner; the null root leaves the banner
        // unattached to any parent.
        rl_donewsbanner = (RelativeLayout) LayoutInflater.from(context).inflate(dnbanner_id, null);
        //容器
        int bannerview_content = context.getResources().getIdentifier("iv_donew_banner_ad", "id", context.getPackageName());
        // findViewById returns null when the id is absent from the inflated layout, so these
        // fields can still be null after this method runs.
        iv_content1 = rl_donewsbanner.findViewById(bannerview_content);
        //logo
        int bannerviewad_logo = context.getResources().getIdentifier("iv_ad_banner_logo", "id", context.getPackageName());
        iv_ad_logo_1 = rl_donewsbanner.findViewById(bannerviewad_logo);
        //关闭
        int bannerview_close = context.getResources().getIdentifier("iv_ad_banner_close", "id", context.getPackageName());
        adclose = rl_donewsbanner.findViewById(bannerview_close);

    }

    /**
     * 接受到请求广告后
     *
     * @param typ
     */
    public abstract void onSuccess(int typ);

    /**
     * 调用之后展示广告
     */
    @Override
    public abstract void excute(String typ, Object obj);


    /**
     * @param v
     */
    @Override
    public abstract void onClick(View v);

}
