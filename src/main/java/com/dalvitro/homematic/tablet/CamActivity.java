/*
 * Shows a list of configured cameras next to a live view of one of them. The camera is picked by a
 * list click, by an intent that names a camera, or by the last clicked position. Each onResume
 * reloads the cameras in buildView, which passes the chosen one to getCam. getCam tears down the
 * previous viewer with removeCam and adds a viewer that matches the camera's codec to
 * camLinearLayout. onPause, onDestroy, the Back key and the menu all call removeCam, so a stream
 * runs only while the activity is in the foreground.
 */
package com.dalvitro.homematic.tablet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dalvitro.camera.BitmapView;
import com.dalvitro.camera.CamList;
import com.dalvitro.camera.CamModel;
import com.dalvitro.camera.CameraSettings;
import com.dalvitro.camera.MjpegView;
import com.dalvitro.camera.RtspVideoView;
import com.dalvitro.camera.RtspView;
import com.dalvitro.helper.FullScreen;
import com.dalvitro.helper.MyActionBar;
import com.dalvitro.helper.MyActivityManager;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.preferences.SettingsActivity;
import com.dalvitro.homematic.tablet.preferences.UnlockSettings;
import com.dalvitro.homematic.util.AppBackground;
import com.dalvitro.homematic.util.Home24SharedPreferences;

public class CamActivity extends Activity {

	/**
	 * Static, so the values read from the launching intent in onCreate are shared by every
	 * instance; handOverCam is cleared again when the user clicks a list entry.
	 */
	public static Boolean 		handOverCam		= false;
	public static String 		handOverCamName	= "";
	public static Boolean		exit			= false;
	
	/**
	 * Refilled by DataBaseHelperSDK11.getCam on every buildView; the adapter and the click handler
	 * both read their entries from it.
	 */
	private CamList   camList;
	
	private LinearLayout camLinearLayout 		= null;
	private ListView myListView					= null;
	private ArrayAdapter<String> myAdapter		= null; 
	/**
	 * Holds either a BitmapView or an RtspView, which removeCam tells apart with instanceof.
	 */
	private SurfaceView bitmapView 				= null;
	private MjpegView mjpegView					= null;	
	private VideoView videoView					= null;
	private CamModel user;
	private AppBackground appBackground;
	private Home24SharedPreferences home24SharedPreferences;
	/**
	 * Index of the last clicked camera, kept across pause and resume so the same camera restarts;
	 * reset to 0 when it lies beyond the list.
	 */
	private int clickPosition					= 0;
	private ImageView camIcon 					= null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyStrictMode.setStricteMode();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cam);	
		
		home24SharedPreferences = new Home24SharedPreferences(this);
		appBackground = new AppBackground(getApplicationContext(), "com.dalvitro.homematic.tablet", home24SharedPreferences);
		// Registers this instance in the app-wide App.cam field; onDestroy clears it only if no
		// newer instance has taken its place.
		App.cam = this;
		MyActionBar.setActionBar(this, true);
		 
		camList = new CamList();
		
		// When this extra is true, onResume finishes the activity at once instead of building the
		// view.
		exit = getIntent().getBooleanExtra("EXIT", false);
		
		handOverCam = getIntent().getBooleanExtra("handOverCam", false);			// intent to load a specific cam
		handOverCamName = getIntent().getStringExtra("handOverCamName");
		
		camLinearLayout = (LinearLayout) findViewById(R.id.camLinearLayout2);
		camIcon = (ImageView) findViewById(R.id.camImageViewNoCam);
	}

	@Override
	protected void onResume()	
	{
		super.onResume();
		
		MyActivityManager.setActive(CamActivity.class);
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.camLinearLayout1);
		appBackground.setBackground(ll, false);
		
		FullScreen.setOverPreferences(this, this);
				
		Log.d("Home24 Tablet GongCam", "close " + exit);
		if (exit)
		{
			finish();
		}
		else
		{
			buildView();
		}		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Another CamActivity may already have replaced the reference, so it is cleared only if it
		// still points here.
		if (App.cam == this)
			App.cam = null;
		MyActivityManager.setUnactiv(CamActivity.class);
		removeCam();
		camLinearLayout.removeAllViews();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MyActivityManager.setUnactiv(CamActivity.class);
		// Stops the stream whenever the activity leaves the foreground; onResume builds the list
		// and the viewer again.
		removeCam();
		camLinearLayout.removeAllViews();	
	}
	
	 @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean 	result		= true;
	        // Only the first Back press is handled here: the stream is stopped, the activity
	        // finished, and true marks the key as consumed. Held-key repeats and other keys get
	        // the default handling.
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
	        {
	        	MyActivityManager.setUnactiv(CamActivity.class);
	        	removeCam();
	        	finish();
	        }
	        else
	        	result = super.onKeyDown(keyCode, event);
	        
	        return result;
	    }
	 
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        MenuInflater inflater = getMenuInflater();
	        // While settings are locked no items are inflated, but true is still returned.
	        if (!UnlockSettings.isLocked(getApplicationContext()))
	        	inflater.inflate(R.menu.cam_menu, menu);
	        return true;
	    }
	 
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle item selection
	        switch (item.getItemId()) {
	        case R.id.CamMenuPref:
	            // The stream is stopped before the settings screen opens; coming back runs
	            // onResume, which reloads the list and restarts the camera.
	            removeCam();
	        	Intent i = new Intent(this, SettingsActivity.class);
	            startActivity(i);
	            break;
	        case android.R.id.home: // app icon in action bar clicked; go home
	 			removeCam();
	        	finish();
	            break;
	        default:
	            break;
	        }
	        return true;
	    }
	
	 private void buildView()
	 {		 
		 camIcon.setVisibility(View.GONE);
		 // Reloads the camera list on each resume, so camera edits from the settings screen are
		 // read again.
		 DataBaseHelperSDK11.getCam(getApplicationContext(), camList, "com.dalvitro.homematic.tablet");
		 
		//Get List View element from xml
		 myListView = (ListView) findViewById(R.id.camListView1);
		 //Create Adapter
     	 try
     	 {	     		 
	     	 if (myAdapter == null)	     	 
	     	 {
	 			 myAdapter = new ArrayAdapter<String>(this, R.layout.cam_row, R.id.CamTextView1, camList.getStringNameList());
	 			 //set Adapter to ListView
	 			 myListView.setAdapter(myAdapter);
	     	 }
	     	 else	     			 
	     	 {
	 			 myAdapter.notifyDataSetChanged();
	     	 }
     	 }
     	 catch (Exception e)
     	 {
         	Log.e("Home24 Tablet", e.getMessage(), e);
     	 }
 			    	
 	    //Add Listener for ListView element
 		myListView.setOnItemClickListener(new OnItemClickListener() {

 		public void onItemClick(AdapterView<?> arg0, View arg1,
 		//Position of the selected ListView element (0,.. n) 
 			int position, long id) {

 			// Remembers the choice for the next resume and clears handOverCam, so buildView
 			// restarts this camera rather than the one named by the intent.
 			clickPosition = position;
 			handOverCam = false;
			if (camList.size() > clickPosition)
			{
				user = camList.get(clickPosition);
				getCam(user);
			}
 	    	}
 		});
 		
 		try
 		{	
 			if (camList != null)
 			{	
 				// Clamps a stale position after the list has shrunk; for example, clickPosition 3
 				// with two cameras becomes 0.
 				if (camList.size() <= clickPosition) clickPosition = 0;
 	 	    	
 	 			// With a handed-over name, every camera whose name matches is passed to getCam.
 	 			// Since each call replaces the previous viewer, the last match is the one shown;
 	 			// if none matches, no viewer is added.
 	 			if (handOverCam)
 	 			{
 	 				clickPosition 	= 0;
 	 				for (CamModel gongCam: camList.camList)
 	 				{
 	 					if (handOverCamName.equals(gongCam.getName()))
 	 						getCam(gongCam);
 	 				}
 	 			}
 	 			else
 	 			{
 	 				user 		= camList.get(clickPosition);
 	 	 			getCam(user);
 	 			} 				
 			}
 			else
 				camIcon.setVisibility(View.VISIBLE);
 		}
 		catch (IndexOutOfBoundsException e)
 		{
 			// Reached when reading the camera at clickPosition fails, for example on an empty
 			// list, leaving only the no-camera icon.
 			camIcon.setVisibility(View.VISIBLE);
 		}
 		catch (Exception e)
        {
        	//Write to logcat			
        	Log.e("Home24 Tablet", e.getMessage(), e);
        	camIcon.setVisibility(View.VISIBLE);
        	// Any other failure shows the no-camera icon and a toast with the runningUpdate text.
        	Toast.makeText(CamActivity.this, getString(R.string.runningUpdate), Toast.LENGTH_LONG).show();
        }

	 }
	 
	private void getCam(CamModel camModel)
	{
		// Only one viewer lives in camLinearLayout at a time, so the previous stream is stopped
		// and removed first.
		removeCam();
		
		// CONNECT_TIMEOUT is a static field of CameraSettings, so 6000 applies to every camera
		// view created after this point.
		CameraSettings.CONNECT_TIMEOUT = 6000;
		
		// The codec picks the viewer: MJPEG goes to MjpegView, RTSP to RtspView or RtspVideoView,
		// and every other codec to BitmapView.
		if (camModel.getCodec() == camModel.getCodec("MJPEG"))
		{
			Log.d("Home24 Tablet", "MJPEG " + camModel.getUrl());
			mjpegView = new MjpegView(this);
			mjpegView.setSource(this, camModel.getUrl(), camModel.getUser(), camModel.getPass());
			mjpegView.setDisplayMode(4);
			mjpegView.showFps(true);
			if (mjpegView != null) 
				camLinearLayout.addView(mjpegView);
			else
				Log.d("Home24 Tablet", "MJPEG is null");
		}
		else if (camModel.getCodec() == camModel.getCodec("RTSP"))
		{
			Log.d("Home24 Tablet", "RTSP " + camModel.getUrl());
			// RTSP URLs containing ".sdp" are played with RtspVideoView, which is started before
			// it is added to the layout; all other RTSP URLs use RtspView.
			if (!camModel.getUrl().contains(".sdp"))
			{
				bitmapView =  new RtspView(this, camModel.getUrl(), camModel.getUser(), camModel.getPass());
				if (bitmapView != null)
				{
					Log.d("Home24 Tablet", "RTSP Start");
					camLinearLayout.addView(bitmapView); 
				}
				else
					Log.d("Home24 Tablet", "RTSP is null");
			}
			else
			{
				videoView = new RtspVideoView(this, camModel.getUrl(), camModel.getUser(), camModel.getPass());
				videoView.start();
				if (videoView.isPlaying())
					Log.d("Home24 Tablet", "ja");
				else
					Log.d("Home24 Tablet", "nein");
				if (videoView != null)
				{
					Log.d("Home24 Tablet", "RTSP SDP Start");
					camLinearLayout.addView(videoView); 
				}
				else
					Log.d("Home24 Tablet", "RTSP SDP is null");
			}
		}
		else 
		{
			Log.d("Home24 Tablet", "JPG " + camModel.getUrl());
			// Fallback for every codec other than MJPEG and RTSP, logged as JPG.
			bitmapView = new BitmapView(this, camModel.getUrl(), camModel.getUser(), camModel.getPass());
			if (bitmapView != null) 
				camLinearLayout.addView(bitmapView);
			else
				Log.d("Home24 Tablet", "JPG is null");
		}

	}	
	
	private void removeCam()
	{
		// Each viewer is stopped or closed, removed from the layout and set to null, so a second
		// call, as made by onPause and then onDestroy, finds nothing left to do.
		try
		{
			if (mjpegView != null)
			{
				mjpegView.stopPlayback();
				camLinearLayout.removeView(mjpegView);
				mjpegView = null;
			}
			if (bitmapView != null)
			{
				if (bitmapView instanceof RtspView)
					((RtspView)bitmapView).close();
				
				camLinearLayout.removeView(bitmapView);
				bitmapView = null;
			}
			if (videoView != null)
			{
				videoView.stopPlayback();
				camLinearLayout.removeView(videoView);
				videoView = null;
			}
		}
		catch (Exception e)
		{
			// Errors during teardown are logged and not rethrown, so the calling lifecycle method
			// continues.
			Log.e("Home24 Tablet", "Remove Cam " + e);
		}
	}
}
