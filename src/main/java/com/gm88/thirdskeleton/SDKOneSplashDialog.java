/*
 * Shows a full-screen, transparent-background splash image that matches the screen orientation.
 * start shows it, and a Timer closes it after three seconds. The style, layout, view id and
 * drawables are all resolved by name through UCommUtil.readResources.
 */
package com.gm88.thirdskeleton;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gm88.gmutils.UCommUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sdk 闪屏启动类
 */

public class SDKOneSplashDialog extends Dialog{
    private Context mContext;
    private Timer mTimer;

    public SDKOneSplashDialog(Context context) {
        super(context, UCommUtil.readResources(context, "sdk_dialog", "style"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // The no-title feature is requested before initView calls setContentView, since Android
        // rejects window features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    initView();
    }

    private void initView() {
        View splashView = LayoutInflater.from(mContext).inflate(UCommUtil.readResources(mContext, "sdk_splash", "layout"), null);
        setContentView(splashView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ImageView imageView = splashView.findViewById(UCommUtil.readResources(mContext, "sdk_imageView", "id"));
        // Orientation is checked once, when the dialog is created, so the image does not change if
        // the screen rotates while it is showing.
        if (UCommUtil.getIsLandScape(mContext)) {
            imageView.setImageResource(UCommUtil.readResources(mContext, "splash_landscape", "drawable"));
        } else {
            imageView.setImageResource(UCommUtil.readResources(mContext,"splash_portrait","drawable"));
        }
    }

    public void start(){
    show();

        // The TimerTask runs on the Timer's own background thread. Dialog.dismiss may be called
        // from any thread, and cancel then ends that thread after its single run. The delay 3*1000
        // is in milliseconds, giving a three-second splash.
        mTimer = new Timer();
    mTimer.schedule(new TimerTask() {
        @Override
        public void run() {
            dismiss();
            mTimer.cancel();
        }
    },3*1000);

    }

}
