/*
 * Splash screen that waits three seconds and then opens either the main screen or the login
 * screen. onCreate posts a delayed message to its handler. The handler reads issuccess from the
 * cached UserInfo to pick the target, starts it and finishes the splash. onDestroy removes the
 * pending message, so leaving the splash early cancels the jump.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;

import java.lang.ref.WeakReference;

/**
 * 启动页
 */
public class GuidepageActivity extends AppCompatActivity
{
    /**
     * Message code for the delayed jump; handleMessage switches on it.
     */
    private static final int JUMP_DELAY_MSG = 0x64;
    private GuidepageHandler handler = null;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guidepage);

        handler = new GuidepageHandler(this);
        // Delay of 3000 ms before the jump.
        handler.sendEmptyMessageDelayed(JUMP_DELAY_MSG, 3000);
    }

    class GuidepageHandler extends Handler
    {
        WeakReference<GuidepageActivity> activityRef = null;

        public GuidepageHandler(GuidepageActivity activity)
        {
            // A weak reference, so the pending message does not keep the activity alive;
            // handleMessage checks it for null before each use.
            activityRef = new WeakReference<GuidepageActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            GuidepageActivity activity = activityRef.get();
            switch (msg.what) {
                case JUMP_DELAY_MSG:
                    //判断是否登录或者失效
                    boolean isLogin = ShopApplication.getInstance().getUserInfo().issuccess;

                    if (isLogin) {
                        if (activity != null){
                            Intent intent = new Intent();
                            intent.setClass(GuidepageActivity.this,NewMainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                            // Finishing the splash keeps Back from returning to it.
                            activity.finish();
                        }
                    }
                    else {
                        if (activity != null){
                            Intent intent = new Intent();
                            intent.setClass(GuidepageActivity.this,NewLoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Removes the delayed message so the jump does not fire after the splash is gone.
        handler.removeMessages(JUMP_DELAY_MSG);
        super.onDestroy();
    }
}
