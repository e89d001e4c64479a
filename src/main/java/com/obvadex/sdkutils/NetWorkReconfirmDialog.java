/*
 * A two-button confirmation dialog whose layout and views are looked up by resource name at
 * runtime. The title text and a ConfirmDialogCallBack come in through the constructor. Clicks only
 * forward to the callback; neither button dismisses the dialog, so the callback must call dismiss
 * itself when that is wanted.
 */
package com.obvadex.sdkutils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class NetWorkReconfirmDialog extends Dialog {
    /**
     * Kept for the resource lookups in onCreate, which resolve names against this context's
     * package.
     */
    Context context;

    Button tv_ad_sure;
    TextView tv_ad_title;
    Button tv_ad_no;
    String title;
    /**
     * Read at click time, so assigning it after the dialog is shown still takes effect; while it
     * is null the buttons do nothing.
     */
    public ConfirmDialogCallBack confirmDialogCallBack;

    public NetWorkReconfirmDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor sets title and callback; with the other constructors the title is
     * empty and the buttons do nothing.
     */
    public NetWorkReconfirmDialog(@NonNull Context context, String title, int resId, ConfirmDialogCallBack confirmDialogCallBack) {
        // resId is passed to Dialog as the theme, in the same role as themeResId in the third
        // constructor.
        super(context, resId);
        this.context = context;
        this.title = title;
        this.confirmDialogCallBack = confirmDialogCallBack;
    }

    public NetWorkReconfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    // 初始化控件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getIdentifier returns 0 for a missing name; the exception or null view that follows
            // is caught below, leaving the dialog without working controls.
            int layoutId = context.getResources().getIdentifier("dn_confirm_dialog", "layout", context.getPackageName());
            setContentView(layoutId);
            Window window = this.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back-key cancellation is not changed by this call, only outside touches.
            this.setCanceledOnTouchOutside(false);
            //根据id在布局中找到控件对象
            int sureID = context.getResources().getIdentifier("tv_ad_sure", "id", context.getPackageName());
            tv_ad_sure = (Button) findViewById(sureID);
            int tv_ad_titleID = context.getResources().getIdentifier("tv_ad_title", "id", context.getPackageName());
            tv_ad_title = (TextView) findViewById(tv_ad_titleID);

            int tv_ad_noID = context.getResources().getIdentifier("tv_ad_no", "id", context.getPackageName());
            tv_ad_no = (Button) findViewById(tv_ad_noID);

            // A null title shows as empty text.
            tv_ad_title.setText(title);

            //绑定监听器
            tv_ad_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmDialogCallBack != null) {
                        confirmDialogCallBack.sure();
                    }
                }

            });

            tv_ad_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmDialogCallBack != null) {
                        confirmDialogCallBack.no();
                    }
                }

            });
            //获取Dialog所在的窗体
            Window dialogWindow = NetWorkReconfirmDialog.this.getWindow();

            //获得窗体的属性
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            //将属性设置给窗体
            dialogWindow.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both methods are called on the UI thread from the button click listeners.
     */
    public interface ConfirmDialogCallBack {
        void sure();

        void no();
    }
}
