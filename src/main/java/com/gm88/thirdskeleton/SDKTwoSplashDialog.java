/*
 * Full-screen dialog that shows a splash image for the current orientation, swaps to a second
 * image after two seconds and closes itself two seconds later. start runs this sequence, and
 * onCreate builds the view when the dialog is first shown.
 */
package com.gm88.thirdskeleton;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gm88.gmutils.UCommUtil;

import java.util.Timer;

public class SDKTwoSplashDialog extends Dialog {
	private Context mContext;
	private Timer mTimer;
	private ImageView img;
	public SDKTwoSplashDialog(Context context) {
		// The dialog theme is found by resource name, so a style with that name must exist in the
		// app.
		super(context, UCommUtil.readResources(context, "sdk_dialog", "style"));
		this.mContext = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initView();
	}
	
	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(UCommUtil.readResources(mContext, "sdk_splash", "layout"), null, false);
		setContentView(view);
		img = view.findViewById(UCommUtil.readResources(mContext, "sdk_imageView", "id"));
		if(UCommUtil.getIsLandScape(mContext)){
			img.setImageResource(UCommUtil.readResources(mContext, "splash_landscape", "drawable"));
		}
		else {
			img.setImageResource(UCommUtil.readResources(mContext, "splash_portrait", "drawable"));
		}
	}
	public void start() {
		// show triggers onCreate and initView, so img is set before the delayed tasks read it.
		show();
		//延时两秒，交给UI线程执行任务
		new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
			//执行切换图片的任务
			public void run() {
				if(UCommUtil.getIsLandScape(mContext)){
					img.setImageResource(UCommUtil.readResources(mContext, "splash_landscape2", "drawable"));
				}
				else {
					img.setImageResource(UCommUtil.readResources(mContext, "splash_portrait2", "drawable"));
                    
				}	
				// This Handler binds to the current thread's looper, which is the main looper
				// because the outer task runs there. The dialog stays on screen for about four
				// seconds in total.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {					
						img = null;
						dismiss();	
					}
				}, 2000);
			}}, 2000);
			
	}

}
