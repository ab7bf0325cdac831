/*
 * Shows the page at AppSyncer's server URL in a WebView with JavaScript enabled that fills the
 * activity. The activity finishes whenever the intent that created it, or any later one, carries
 * UnityPlayerActivity.EXTRA_CMD_FINISH set to true.
 */
package com.solvoza.shoutrboxxapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.solvoza.AREngine.UnityPlayerActivity;
import com.solvoza.shoutrboxxapp.progress.AppSyncer;

/**
 * The start activity UnityPlayerActivity hands over to: shows the progress page of AppSyncer's
 * server, and closes when asked to finish.
 */
public class WebActivity extends Activity
{
    private static final String TAG = "WebActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(AppSyncer.getInstance().getServerUrl());

        // This check runs after the page has started loading, so a first intent that already asks
        // to finish still builds the view before closing.
        finishIfAsked(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent() calls return it instead of the one that
        // created the activity.
        setIntent(intent);
        finishIfAsked(intent);
    }

    private void finishIfAsked(Intent intent)
    {
        if (intent.getBooleanExtra(UnityPlayerActivity.EXTRA_CMD_FINISH, false))
        {
            finish();
        }
    }
}
