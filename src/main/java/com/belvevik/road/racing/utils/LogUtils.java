/*
 * Android-only logging helpers: two methods write warning-level messages under fixed tags, and
 * toast shows a short Toast.
 */
package com.belvevik.road.racing.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;

/**
 * 利用log的分类来把位置更加清晰
 */
public class LogUtils
{
    public static void carPos(String msg)
    {
        Log.w("CarPosition",msg);
    }
    public static void zombiePos(String msg)
    {
        Log.w("ZombiePosition",msg);
    }

    /**
     * Gdx.app is cast to Activity and Context, so this works only with the Android backend; the
     * Runnable is needed because Toasts must be shown from the UI thread.
     */
    public static void toast(final String msg)
    {
        ((Activity)Gdx.app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText((Context) Gdx.app,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
