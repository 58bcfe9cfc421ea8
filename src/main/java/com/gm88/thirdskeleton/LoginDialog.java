/*
 * Shows a bottom-sheet style dialog offering two third-party login choices and reports the user's
 * pick through an onSelectCallback. The style, layout, button ids and animation are all looked up
 * by name at runtime with getIdentifier, so they must exist in the host package's resources. Each
 * button click calls the matching callback method and then closes the dialog.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 *@Description：第三方登录类
 */
public class LoginDialog extends Dialog {

    private Activity mContext;
    private static  final String TAG = LoginDialog.class.getName();
    private onSelectCallback mSelectBack;

    public interface onSelectCallback {
        void selectWeixin();
        void selectQQ();
    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException
     * here; the theme is resolved by name from the caller's package.
     */
    public LoginDialog(@NonNull Context context,onSelectCallback selectBack) {
        super(context, context.getResources().getIdentifier("loginSelectDialog", "style", context.getPackageName()));
        mContext=(Activity) context;
        mSelectBack=selectBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resource = mContext.getResources();
        // The view is inflated before the window is configured but only attached by setContentView
        // at the end of this method.
        View view = LayoutInflater.from(getContext()).inflate(resource.getIdentifier("dialog_chang_avatar", "layout", mContext.getPackageName()), null);
        // With a null callback the dialog still shows, but neither button gets a click listener.
        if(mSelectBack!=null){
            View wx = view.findViewById(resource.getIdentifier("txt_btn_wechat", "id", mContext.getPackageName()));
            wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectBack.selectWeixin();
                    // The dialog is dismissed after the callback returns, so the callback runs
                    // while the dialog is still showing.
                    dismiss();
                }
            });

            View qq  = view.findViewById(resource.getIdentifier("txt_btn_qq", "id", mContext.getPackageName()));
            qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectBack.selectQQ();
                    dismiss();
                }
            });

        }

        // requestFeature has to come before setContentView below; Android rejects window features
        // once content has been added.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // The attributes object is changed in place: full width, height sized to the content, and
        // centered.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;   //设置高度

        lp.windowAnimations = mContext.getResources().getIdentifier("selectDialogAnimation", "style", mContext.getPackageName());
        lp.y = 10;
        setContentView(view);
        // Tapping outside closes the dialog without calling either callback method.
        setCanceledOnTouchOutside(true);

    }
}
