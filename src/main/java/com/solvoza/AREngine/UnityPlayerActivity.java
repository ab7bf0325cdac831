package com.solvoza.AREngine;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import g.a.a.a_2;
import g.a.a.b_2;
import g.a.a.c_2;

public class UnityPlayerActivity extends Activity
{
	/**
	 * These strings must match the error types Unity passes to onEndSession. An unmatched or null
	 * type shows no toast but still ends the session.
	 */
	private static final String ERROR_OOM 					= "out-of-memory";
	private static final String ERROR_MODEL_DOWNLOAD 		= "model-download";
	private static final String ERROR_MARKER_DAT_DOWNLOAD 	= "marker-dat-download";
	private static final String ERROR_MARKER_XML_DOWNLOAD 	= "marker-xml-download";
	private static final String ERROR_MARKER_ENGINE_LOAD 	= "marker-engine-load";
	private static final String ERROR_INVALID_JSON_FORMAT 	= "invalid-json-format";
	private static final String ERROR_MARKERLESS_UNSUPPORTED= "markerless-unsupported";
	private static final String ERROR_CORE_UNSUPPORTED 		= "core-unsupported";
	private static final String ERROR_CORE_NOT_UPDATED 		= "core-not-updated";
	private static final String ERROR_CORE_TRACKING_LOST 	= "core-tracking-lost";

	public static final String EXTRA_DATA_ONBARCODEREAD_TYPE 	= "barcodeType";
	public static final String EXTRA_DATA_ONBARCODEREAD_TEXT 	= "barcodeText";
	public static final String EXTRA_CMD_OPENWEBAPPID 			= "appid";
	public static final String EXTRA_CMD_RUNCOMMAND 			= "command";
	public static final String EXTRA_ERROR_ONENDSESSION 		= "ERROR_ONENDSESSION";
	public static final String EXTRA_CMD_ONENDSESSION 			= "DO_ONENDSESSION";
	public static final String EXTRA_CMD_FINISH 				= "DO_FINISH";
	public static final String PREF_STARTACTIVITY 				= "START_ACTIVITY";
	public static final String PREF_IS_AR_MAIN 					= "IS_AR_MAIN";
	public static final String PREF_INFO                        = "INFO";

    private static final String TAG = "UnityPlayerAct";
    protected UnityPlayer mUnityPlayer;

	//Info for a log or screenshot share that waits for the storage permission
	private String mShareFilename, mScreenShotCaption;
	private boolean mSharingLog;

	//Set once Unity reports that the splash is done
	private boolean mIsInitComplete = false;
    private boolean mIsOkToUnload = false;
	private boolean mDidUnload = false;

    //Launch the start activity once the splash is done
    private boolean mIsOkToLaunchStartActAfterSplash = false;	
	
    //Is the AR activity the main activity?
	private boolean mIsARMain = false;
	
	//the last launched marker model (data string) and the activity to return to
	private String 	mLoadedMarkerModelJSON;
	private String 	mStartActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The window feature has to be requested before any content view is set, or Android
        // throws. This is why it comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

		//Get info for this activity
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		mIsARMain = prefs.getBoolean(PREF_IS_AR_MAIN, false);
		mStartActivity = prefs.getString(PREF_STARTACTIVITY, null);

        //Check (and act on) intent
        if (!handleIntent(getIntent())) {
			// When the intent loaded nothing and a start activity is stored, the launch is
			// deferred until Unity calls onSplashDone.
			if (mStartActivity != null) mIsOkToLaunchStartActAfterSplash = true;
        }
    }


	/**
	 *	If there is a EXTRA_CMD_FINISH the finish() is done and function stopped. Otherwise the marker model JSON
	 *	is sent to Unity. An empty JSON after an unload reloads the previously loaded one.
	 *	Returns false if nothing was loaded or launched.
	 */
	private boolean handleIntent(Intent intent)
	{
		//store the screenshot caption, just in case its needed
		mScreenShotCaption = intent.getStringExtra("socialMediaScreenShotCaption");

		//Finish requested
		if (intent.getBooleanExtra(EXTRA_CMD_FINISH, false) == true)
		{
			finish();
			// Returning true keeps onCreate from scheduling the start activity launch.
			return true;
		}

		b_2.a(this, false);

		//check JSON string was delivered at all, use the last one after an unload
		String jsonConfig = intent.getStringExtra("markerModelJSON");
		// A missing or empty JSON falls back to the last loaded one only after a trim-memory
		// unload. If nothing was ever loaded, it stays null.
		if (mDidUnload && (jsonConfig == null || jsonConfig.isEmpty()))
		{
			jsonConfig = mLoadedMarkerModelJSON;
			Log.d(TAG, "got empty JSON, reloading previously unloaded: "+jsonConfig);
		}

		//Is a real launch (after splash) waiting?
		if (jsonConfig == null)
		{
			Log.d(TAG, "Got a null markerModel config!");
			// The start activity is launched here only once the splash is done and a deferred
			// launch was flagged. Otherwise false is returned, and onCreate uses that to set the
			// flag.
			if (mIsInitComplete && mIsOkToLaunchStartActAfterSplash)
			{
				Log.d(TAG, "startAct "+mStartActivity);
				Intent i = new Intent();
				i.setClassName(UnityPlayerActivity.this, mStartActivity);
				startActivity(i);
				b_2.a(this, true);
			}
			else return false;
        }
        
		else
		{
			//Got a JSON, send to Unity
			Log.d(TAG, "Got JSON: "+jsonConfig);
			UnityPlayer.UnitySendMessage("Engine", "LoadIndexJSON", jsonConfig);

			// The JSON is remembered so a scene cleared by onTrimMemory can be reloaded by a later
			// intent with an empty JSON.
			mLoadedMarkerModelJSON = jsonConfig;
			mDidUnload = false;
		}
		return true;
	}


	/************************************************************************************************************************
	 *	Unity Callbacks
	 ************************************************************************************************************************/

	public void onBarcodeRead(String type, String data)
	{
		Log.d(TAG, "got a barcode decoded: "+type+" with text "+data);
		Intent i = new Intent();
		// These callbacks build explicit intents from mStartActivity, so they rely on
		// PREF_STARTACTIVITY having been stored.
		i.setClassName(UnityPlayerActivity.this, mStartActivity);
		i.putExtra(EXTRA_DATA_ONBARCODEREAD_TYPE, type);
		i.putExtra(EXTRA_DATA_ONBARCODEREAD_TEXT, data);
		startActivity(i);
		b_2.a(this, true);
	}

	public void onSplashDone()
	{
		Log.d(TAG, "got splash done!");
		// mIsInitComplete lets later intents with no JSON launch the start activity right away
		// instead of deferring it.
		mIsInitComplete = true;
		//Check if launching the start activity was postponed until the splash is done
		if (mIsOkToLaunchStartActAfterSplash)
		{
			Log.d(TAG, "startAct "+mStartActivity);

			//Launch startup launcher activity
			Intent i = new Intent();
			i.setClassName(UnityPlayerActivity.this, mStartActivity);
			startActivity(i);
			b_2.a(this, true);
		}
	}


	// Unity received a end session message
	public void onEndSession(String errorType)
	{
		Log.d(TAG, "got end session with error "+errorType);
		
		//send error messages to the app using toasts
		if (ERROR_OOM.equals(errorType)) 					 Toast.makeText(getApplicationContext(), "AR consumed too much memory.", Toast.LENGTH_LONG).show();
		if (ERROR_MARKERLESS_UNSUPPORTED.equals(errorType)) Toast.makeText(getApplicationContext(), "Markerless AR is not supported on this device.", Toast.LENGTH_LONG).show();
		if (ERROR_INVALID_JSON_FORMAT.equals(errorType)) 	 Toast.makeText(getApplicationContext(), "The scene description was invalid.", Toast.LENGTH_LONG).show();
		if (ERROR_MARKER_DAT_DOWNLOAD.equals(errorType) || ERROR_MARKER_XML_DOWNLOAD.equals(errorType)) Toast.makeText(getApplicationContext(), "Markers could not be downloaded.", Toast.LENGTH_LONG).show();
		if (ERROR_MARKER_ENGINE_LOAD.equals(errorType)) 		 Toast.makeText(getApplicationContext(), "Markers could not be initialized.", Toast.LENGTH_LONG).show();
		if (ERROR_MODEL_DOWNLOAD.equals(errorType))			 Toast.makeText(getApplicationContext(), "3D data could not be loaded.", Toast.LENGTH_LONG).show();
		if (ERROR_CORE_UNSUPPORTED.equals(errorType)) 		 Toast.makeText(getApplicationContext(), "ARCore is not supported on this Device", Toast.LENGTH_LONG).show();
		if (ERROR_CORE_NOT_UPDATED.equals(errorType))  		 Toast.makeText(getApplicationContext(), "Please update ARCore to use AR Functionality", Toast.LENGTH_LONG).show();
		if (ERROR_CORE_TRACKING_LOST.equals(errorType))  	 Toast.makeText(getApplicationContext(), "ARCore lost Tracking and can't regain it. Please scan the environment slowly with your Camera before looking at the Marker", Toast.LENGTH_LONG).show();

		// As main activity, the start activity is sent EXTRA_CMD_FINISH and this one finishes too.
		// Otherwise the start activity gets the end-session flag and the error type, and this
		// activity stays alive.
		if (mIsARMain)
		{
			//Tell the start activity to finish as well
			Intent i = new Intent();
			i.setClassName(UnityPlayerActivity.this, mStartActivity);
			i.putExtra(EXTRA_CMD_FINISH, true);
			startActivity(i);
			UnityPlayerActivity.this.finish();
		}
		else
		{
			Intent i = new Intent();
			i.setClassName(UnityPlayerActivity.this, mStartActivity);
			i.putExtra(EXTRA_CMD_ONENDSESSION, true);
			i.putExtra(EXTRA_ERROR_ONENDSESSION, errorType);
			startActivity(i);
			b_2.a(this, true);
		}
	}
	
	// Unity sent engine info
	public void setInfo(String infoString)
	{
		Log.d(TAG, "unityplayeractivity about to set which is "+infoString);
		// The info is written into the app's private files directory, then read back only for the
		// log.
		final String PATH = getFilesDir().getPath() + "/EngineInfo.txt";
		a_2.a(infoString, PATH);
		Log.d(TAG, "unityplayeractivity testing info which is "+a_2.a(PATH));
	}

    // Unity received a call to open an article by appid
    public void openArticle(String appid)
    {
        Log.d(TAG, "about to open "+appid);
        Intent i = new Intent();
        i.setClassName(UnityPlayerActivity.this, mStartActivity);
        i.putExtra(EXTRA_CMD_OPENWEBAPPID, appid);
        startActivity(i);
        b_2.a(this, true);
    }

    // Unity received a call to run a command
    public void runCommand(String command)
    {
        Log.d(TAG, "about to run command "+command);
        Intent i = new Intent();
        i.setClassName(UnityPlayerActivity.this, mStartActivity);
        i.putExtra(EXTRA_CMD_RUNCOMMAND, command);
        startActivity(i);
        b_2.a(this, true);
    }
	
	// Unity requested sharing a log file
	public void shareLog(String filename)
	{
		Log.d(TAG, "about to share "+filename);
		// The permission check, the permission request and the share all run on the UI thread.
		this.runOnUiThread(new Runnable()
		{
	      @Override
	      public void run()
	      {
				//Check if permissions are necessary to share the log
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					//Check whether there is permission for writing to external storage
					if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						Log.d(TAG, "Has no permission! Ask!");
						// The filename is kept because the share has to wait for
						// onRequestPermissionsResult, which replays it through shareLog.
						// Request code 42 is not checked there.
						mShareFilename = filename;
						mSharingLog = true;
						requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 42);
						return;
					}
					else
					{
						Log.d(TAG,"Permission already given!");
					}
				}

				c_2.a(UnityPlayerActivity.this, filename, "text/plain", "Log");
	      }
		});
	}

	public void shareScreenshot(String filename)
	{
		Log.d(TAG, "about to share "+filename);
		this.runOnUiThread(new Runnable()
		{
	      @Override
	      public void run()
	      {
				//Check if permissions are necessary to share the screenshot
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					//Check whether there is permission for writing to external storage
					if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						Log.d(TAG, "Has no permission! Ask!");
						// The filename is kept for onRequestPermissionsResult, which shares it
						// again once permission is granted. mScreenShotCaption comes from the most
						// recent intent.
						mShareFilename = filename;
						mSharingLog = false;
						requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 42);
						return;
					}
					else
					{
						Log.d(TAG,"Permission already given!");
					}
				}

				c_2.a(UnityPlayerActivity.this, filename, "image/png", mScreenShotCaption);
	      }
		});

	}

    @Override
    public void onTrimMemory(int level)
    {
        Log.d(TAG, "onTrimMemory(): level "+level+" is ok to unload: "+mIsOkToUnload);

        // Scenes are cleared only while paused. onPause sets mIsOkToUnload and onResume clears it,
        // so a visible scene is never unloaded by these levels.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
         || level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND
         || level == ComponentCallbacks2.TRIM_MEMORY_MODERATE
         || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
        {
        	if (mIsOkToUnload)
        	{
        		Log.d(TAG, "   unloading scene!");
				UnityPlayer.UnitySendMessage("Engine", "ClearARScenes", "");
				mDidUnload = true;
			}
        }

        // This level does not check mIsOkToUnload. The engine is told it is low on memory, scenes
        // are cleared, and the session ends with ERROR_OOM.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
		{
			//The process is not an expendable background process, but the device is running low on memory.
			//=> BEFORE UNITY ENDS ITSELF WITH onlowmemory -> RELEASE ALL STUFF AND END THE GRAPHICS ENGINE
			mUnityPlayer.lowMemory();

			//When we have a mem warning, unity will die, send out a message that we should go back soon
			UnityPlayer.UnitySendMessage("Engine", "ClearARScenes", "");
			onEndSession(ERROR_OOM);
		}
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events go straight to Unity. Other key events take the normal dispatch
		// path and reach onKeyDown and onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
		{
			return mUnityPlayer.injectEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	
    @Override
    protected void onNewIntent(Intent intent)
    {
    	super.onNewIntent(intent);
    	Log.d(TAG, "onNewIntent()");
    	
    	//handle the call like we were started from scratch
    	setIntent(intent);
    	handleIntent(intent);
    }

	@Override
	protected void onDestroy ()
	{
		Log.d(TAG, "onDestroy()");
		// The player is shut down before the activity's own teardown.
		mUnityPlayer.quit();
		super.onDestroy();
	}

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        Log.d(TAG, "onPause()");
        // After this, onTrimMemory is allowed to clear scenes.
        mIsOkToUnload = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        Log.d(TAG, "onResume()");
        // While visible, trim-memory levels below RUNNING_CRITICAL leave the scene loaded.
        mIsOkToUnload = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    	//Check for permission result of a waiting log or screenshot share
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			if (mSharingLog)
				shareLog(mShareFilename);
			else
				shareScreenshot(mShareFilename);
		}
		else
			Log.d(TAG, "Permission result: denied!");
    }
}
