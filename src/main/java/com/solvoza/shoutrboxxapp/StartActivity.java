/*
 * Launch activity that copies the do_staging flag from its starting intent into the app's private
 * shared preferences, then starts UnityPlayerActivity and closes itself. The two b_2.a calls run
 * before that start.
 */
package com.solvoza.shoutrboxxapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.solvoza.AREngine.UnityPlayerActivity;

import java.lang.Thread.UncaughtExceptionHandler;

import g.a.a.b_2;

public class StartActivity extends Activity
{
    public StartActivity()
    {
        // the handler is created but never installed
        UncaughtExceptionHandler unCaughtExceptionHandler = new UncaughtExceptionHandler()
        {
            @Override
            public void uncaughtException(Thread thread, Throwable ex)
            {
                Log.d("StartActivity", "AIII, something went REALLY wrong!");
                b_2.a(StartActivity.this.getBaseContext(), 1000, 2);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d("StartActivity", "onCreate()");

        SharedPreferences sharedPref = getSharedPreferences(
                getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
        // When the extra is missing, false is stored, so a launch without the flag clears an
        // earlier true.
        sharedPrefEditor.putBoolean("do_staging", getIntent().getBooleanExtra("do_staging",false));
        // apply writes to disk in the background, but later reads of the same preferences in this
        // process see the value at once.
        sharedPrefEditor.apply();

        Intent i = new Intent(this, UnityPlayerActivity.class);
        b_2.a(this,"START_ACTIVITY", WebActivity.class.getName());
        b_2.a(this,"IS_AR_MAIN",false);
        startActivity(i);
        // Finishing removes this activity from the back stack, so Back from the player does not
        // come here.
        finish();
    }
}
