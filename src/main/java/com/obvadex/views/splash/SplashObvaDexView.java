/*
 * Draws a self-rendered splash ad. It builds a full-size GifImageView, a skip label and a logo in
 * the inherited layout, then adds that layout to the given ViewGroup. The first image URL is shown
 * directly, or is first downloaded when its path ends in ".gif". A main-looper handler drives the
 * countdown. It ends the splash through obvaDexBack.onSuccess when the countdown runs out, on a
 * skip tap or on a failure, and it sends onPresent once shortly after showAd. setOnSuccess must be
 * called right after construction, before the delayed messages run.
 */
package com.obvadex.views.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvadex.base.ObvaDexBack;
import com.obvadex.base.ObvaDexBaseView;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.OnDownloadListener;
import com.obvadex.sdkutils.DNLogUtil;
import com.obvadex.sdkutils.DownloadUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 描          述： 自动手绘的开屏广告
 */
public class SplashObvaDexView extends ObvaDexBaseView implements OnDownloadListener {

    private static final String TAG = "SplashObvaDexView";
    DownloadUtils downloadUtils;
    ImageView imageViewlogo;
    TextView textView;
    private GifImageView adImageView;
    //广告的倒计时

    int initTime = 5;
    // 广告主动点击过
    private boolean isClick = false;

    //服务回调的广告数据
    NewAdInfo.DataBean dataBean;
    /**
     * Set only by onDownloadComplete; showAd uses a non-empty value to pick the GIF path.
     */
    public String filePath=null;

    /**
     * Receives onSuccess when the splash ends and onPresent when it shows; messages 100 and 105
     * read it without a null check.
     */
    public ObvaDexBack obvaDexBack;
    /**
     * The host that initView attaches the layout to; it must not be null, or initView fails and is
     * only logged.
     */
    ViewGroup viewGroup;
    /**
     * Runs on the main looper. 100 is a countdown tick, 101 is the skip tap (also sent when the
     * image cannot be shown) and 105 reports presentation. Codes 100 and 105 assume setOnSuccess
     * was already called.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Measured sizes are only logged and play no part in the countdown.
                    Log.d(TAG, "handleMessage: adImageView_h:" + adImageView.getMeasuredHeight());
                    Log.d(TAG, "handleMessage: adImageView_w:" + adImageView.getMeasuredWidth());
                    // Worked example from initTime 5: the ticks show "跳过  3", "跳过  2", "跳过  1",
                    // then "跳过" three times. On the sixth tick initTime reaches -1 and the splash
                    // ends.
                    if (initTime < 3) {
                        textView.setClickable(true);
                        textView.setText("跳过");
                    } else {
                        textView.setClickable(true);
                        textView.setText("跳过  " + (initTime - 2));
                    }
                    textView.setVisibility(View.VISIBLE);
                    imageViewlogo.setVisibility(View.VISIBLE);
                    // The decrement follows the label update, so the label shows the value from
                    // before this tick minus 2.
                    initTime--;
                    if (initTime < 0) {

                        // When isClick is true the countdown ends without onSuccess. In both cases
                        // all pending messages are cleared, so no later tick or 105 fires.
                        if (!isClick) {
                            obvaDexBack.onSuccess("", "");
                        }
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        // Math.random() times 2, cast to int, gives 0 or 1 with about equal
                        // chance. The next tick comes 1000 or 1200 ms later, so the end falls
                        // between about 5300 and 6300 ms after showAd.
                        int r = (int) (Math.random() * 2);
                        if (r == 0) {
                            handler.sendEmptyMessageDelayed(100, 1000);
                        } else {
                            handler.sendEmptyMessageDelayed(100, 1200);
                        }
                    }
                    break;
                case 101:
                    if (obvaDexBack != null) {
                        obvaDexBack.onSuccess("", "");
                        // Inside the null check, so a tap before setOnSuccess neither ends the
                        // splash nor stops the countdown.
                        handler.removeCallbacksAndMessages(null);
                    }
                    break;

                case 105:
                    // Sent once per showAd call, 100 ms after it.
                    obvaDexBack.onPresent();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * initView runs first so the views exist before any image is set. A first URL whose path ends
     * in ".gif" is downloaded first, and showAd then runs from onDownloadComplete. An empty image
     * list throws; nothing is shown and the splash ends through message 101, as on a skip tap.
     */
    public SplashObvaDexView(Context context, NewAdInfo.DataBean dataBean, ViewGroup viewGroup, View logoView) {
        super(context);
        try {
            this.context = context;
            this.dataBean = dataBean;
            this.viewGroup = viewGroup;
            initView();
            // The test looks at the URI path, so a query string after ".gif" still counts. It is
            // case-sensitive, so ".GIF" goes straight to showAd. A URI with no path throws and
            // lands in the catch.
            if(Uri.parse(dataBean.getImage_urls().get(0)).getPath().endsWith(".gif")){
                downloadUtils = new DownloadUtils();
                downloadUtils.setOnDownloadListener(this);
                downloadUtils.download(dataBean.getImage_urls().get(0));
            }else {
                showAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(101);
        }
    }

    public void initView() {
        try {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The image view fills the layout and is the view that setLstener and
            // setOnTouchListener attach to.
            adImageView = new GifImageView(context);
            adImageView.setLayoutParams(lp);
            layout.addView(adImageView);
            Log.e(TAG, "" + lp.width);
            Log.e(TAG, "" + lp.height);

            Log.e(TAG, "" + adImageView.getMeasuredHeight());
            Log.e(TAG, "" + adImageView.getMeasuredWidth());
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, while the label's own size of 60 by 30 is converted from dp
            // through dip2px.
            lp2.setMargins(0, 30, 30, 0);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_END);
            textView = new TextView(context);
            textView.setLayoutParams(lp2);
            textView.setWidth(dip2px(context, 60));
            textView.setHeight(dip2px(context, 30));
            textView.setTextColor(Color.WHITE);
            // The label gets a translucent black background.
            textView.setBackgroundColor(Color.parseColor("#50000000"));
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap takes the same path as the end of the countdown and ends the splash at
                    // once.
                    handler.sendEmptyMessage(101);
                }
            });
            // The label and the logo stay invisible until the first countdown tick.
            textView.setVisibility(View.INVISIBLE);
            layout.addView(textView);
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imageViewlogo = new ImageView(context);
            imageViewlogo.setLayoutParams(lp3);
            imageViewlogo.setVisibility(View.INVISIBLE);
            // The logo image is loaded from a fixed address through the inherited showImage, into
            // the bottom-right corner.
            showImage("http://cdn.example/static/appupgrade/ka_ad_logo.png",imageViewlogo);
            layout.addView(imageViewlogo);
            // The layout is detached from any earlier parent first, because Android refuses to add
            // a view that already has one.
            if (layout != null) {
                ViewGroup parent = (ViewGroup) layout.getParent();
                if (parent != null) {
                    parent.removeView(layout);
                }
            }
            DNLogUtil.e(TAG, "initView: viewGroup:height:"+viewGroup.getMeasuredHeight());
            DNLogUtil.e(TAG, "initView: viewGroup:width:"+viewGroup.getMeasuredWidth());
            viewGroup.addView(layout);
        } catch (Exception e) {
            // Failures here are only logged; the constructor then goes on to load the image, with
            // some views possibly missing.
            e.printStackTrace();
        }

    }

    /**
     * A non-empty filePath means the GIF was downloaded. It is set as the background, not as the
     * image source. The countdown starts even when the first URL is empty. Message 105 at 100 ms
     * comes before the first tick at 300 ms, so onPresent fires before the skip label appears. A
     * file that does not decode as a GIF ends the splash through message 101 instead.
     */
    public void showAd() {
        // Only IOException is caught here. An empty image list throws IndexOutOfBoundsException to
        // the caller, which the constructor catches but onDownloadComplete does not.
        try {
            if (!TextUtils.isEmpty(dataBean.getImage_urls().get(0))) {
                if(filePath!=null&&!filePath.equals("")) {
                    GifDrawable gifDrawable = new GifDrawable(filePath);
                    adImageView.setBackground(gifDrawable);
                    Log.d(TAG, "showAd: GifDrawable url:" + filePath);
                }else {
                    Log.d(TAG, "showAd: url:" + dataBean.getImage_urls().get(0));
                    // Non-GIF images, and GIFs without a downloaded file, go through the inherited
                    // showImage with the URL.
                    showImage(dataBean.getImage_urls().get(0), adImageView);
                }
            }
            //开启倒计时
            handler.sendEmptyMessageDelayed(100, 300);
            handler.sendEmptyMessageDelayed(105, 100);
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(101);
        }
    }

    /**
     * Makes a blocking HTTP request and decodes the whole image only to read its size. It returns
     * {width, height}, or null on any failure, including a stream that does not decode, where the
     * bitmap is null. Android does not allow it on the main thread.
     */
    public int[] getImgWH(String imgUrlPath) throws Exception {
        HttpURLConnection conn = null;
        try {
            Log.d(TAG, "getImgWH: 查看原图大小");
            URL url = new URL(imgUrlPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream in = conn.getInputStream();
            Bitmap image = BitmapFactory.decodeStream(in);
            int srcWidth = image.getWidth();
            int srcHeight = image.getHeight();
            DNLogUtil.e(TAG, "getImgWH: srcWidth:"+srcWidth);
            DNLogUtil.e(TAG, "getImgWH: srcHeight:"+srcHeight);
            int[] result = new int[]{srcWidth, srcHeight};
            // The bitmap is recycled once its size is read, since only the two numbers are
            // returned.
            image.recycle();
            in.close();
            conn.disconnect();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            if (conn != null) {
                // The connection is closed on failure too before null is returned.
                conn.disconnect();
            }
            return null;
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void setLstener(View.OnClickListener listener) {
        // Also gives the image view the literal id 1, which is why the ResourceType lint check is
        // suppressed.
        adImageView.setOnClickListener(listener);
        adImageView.setId(1);

    }

    @SuppressLint("ResourceType")
    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        // Sets the same literal id 1 as setLstener, so either setter leaves the image view with
        // that id.
        adImageView.setOnTouchListener(listener);
        adImageView.setId(1);
    }

    public void setOnSuccess(ObvaDexBack obvaDexBack) {
        // Must be set before the first 100 or 105 message runs, since those cases dereference it
        // unchecked.
        this.obvaDexBack = obvaDexBack;
    }

    /**
     * The image-loader callbacks only defer to the superclass.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        super.onLoadingCancelled(imageUri, view);

    }

    @Override
    public void onDownloadConnect(int size) {
        // Download progress is only logged and does not affect the countdown.
        DNLogUtil.e(TAG, "onDownloadConnect: size:"+size);
    }

    @Override
    public void onDownloadUpdate(int pos) {

        DNLogUtil.e(TAG, "onDownloadUpdate: pos:"+pos);
    }

    @Override
    public void onDownloadComplete(String localPath) {
            DNLogUtil.e(TAG, "onDownloadComplete: 下载完成");
            // The countdown of a GIF ad starts only here, after the download, so it starts later
            // than that of a still image.
            filePath = localPath;
            showAd();
    }

    /**
     * Nothing is shown; the splash ends through message 101, as on a skip tap.
     */
    @Override
    public void onDownloadError(String error) {
        DNLogUtil.e(TAG, "onDownloadError: error:"+error);
        handler.sendEmptyMessage(101);
    }
}
