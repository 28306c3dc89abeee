package com.dalvitro.homematic.tablet.xml;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvitro.connection.CcuConnection;
import com.dalvitro.helper.MyActionBar;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.dao.DAOHelper;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.xmlapi.model.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

/**
 * Screen that loads the function list from the CCU on every resume, stores it in the database and
 * shows each function's name and ise id.
 */
public class FunctionXMLParsing extends Activity {
	private static DAOHelper dao = null;

	private ProgressDialog myProgressDialog = null;
	private ListView myListView = null;
	private Handler myHandler = null;
	private Parser parser = null;
	private CcuConnection ccuConnection;
	private int runningLoads = 0;
	private boolean destroyed = false;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyStrictMode.setStricteMode();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.linear_list_view);

		/* set custom actionBar */
		MyActionBar.setActionBar(this, true);

		// Created on the UI thread, so runnables posted from the worker thread in onUpdateDialog
		// run on the main thread.
		myHandler = new Handler();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// The static flag stays true only while this screen is in the foreground; onPause, onStop
		// and onDestroy all clear it.
		super.onResume();

		// set static boolean to true
		GlobalDataPool.userIsInPreferences = true;

		/* initial the connection class and fetch CCU IP */
		if (ccuConnection == null)
			ccuConnection = new CcuConnection(getApplicationContext(), "XML-API", 6000);
		// The connection object is kept across resumes, but the CCU IP is fetched again every time
		// the screen comes back.
		ccuConnection.fetchCCUIp();

		/* parse and refresh */
		try {
			// Runs on every resume, so returning to this screen always reloads the list from the
			// CCU.
			onUpdateDialog(myHandler);
		} catch (Exception e) {
			Log.e("Home24 Tablet", "Exception UpdateDialog " + e);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// set static boolean to false
		GlobalDataPool.userIsInPreferences = false;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// set static boolean to false
		GlobalDataPool.userIsInPreferences = false;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		myListView = null;
		if (myProgressDialog != null)
			myProgressDialog.dismiss();
		myProgressDialog = null;
		myHandler = null;

		if (dao != null) {
			dao.close();
		}

		synchronized (this) {
			destroyed = true;
			if (parser != null && runningLoads == 0) {
				parser.close();
				parser = null;
			}
		}

		if (ccuConnection != null)
			ccuConnection = null;

		// set static boolean to false
		GlobalDataPool.userIsInPreferences = false;

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actions, menu);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		// Every item is reported as handled, including ones not matched by the switch.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down counts, so holding Back does not call finish() repeatedly;
		// returning true consumes the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Parser into a Background Process, for getting the values from the CCU
	 * 
	 * @param myHandler handler used to post the result back to the UI thread
	 */
	protected void onUpdateDialog(final Handler myHandler) {

		if (myProgressDialog != null)
			myProgressDialog.dismiss();
		myProgressDialog = ProgressDialog.show(this, "", getString(R.string.app_processbar), true);

		myProgressDialog.setCancelable(true);
		// Cancelling only logs; the worker keeps running and the field stays set, so its result is
		// still applied afterwards.
		myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Log.i("Home24 Tablet", "Cancel");
			}
		});

		// These catches only cover creating and starting the thread; exceptions thrown inside
		// run() are not caught here.
		final CcuConnection connection = ccuConnection;
		synchronized (this) {
			runningLoads++;
		}
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {

					// get ccu ip
					final String ccuIp = connection.getCcuIp();
					// check network connection
					final boolean checkCCU = connection.checkCCUTask();

					// Parsing and the database insert happen only when the CCU check succeeds; the
					// IP is read beforehand so the failure toast can show it.
					if (checkCCU) {

						// Created once and reused on later resumes; closed once the screen is
						// destroyed and no load is running.
						final Parser currentParser;
						synchronized (FunctionXMLParsing.this) {
							if (parser == null) {
								parser = new Parser(getApplicationContext());
							}
							currentParser = parser;
						}
						currentParser.setParser("functionlist", connection);

						connection.getCCUId();

						if (currentParser.getXmlApiValuesList() != null) {
							// save data into db
							DataBaseHelperSDK11.insertFunction(getApplicationContext(),
									currentParser.getXmlApiValuesList());
						}
					}

					synchronized (FunctionXMLParsing.this) {
						runningLoads--;
						if (destroyed && runningLoads == 0 && parser != null) {
							parser.close();
							parser = null;
						}
					}

					// Uses the handler parameter captured by this closure, so clearing the field
					// in onDestroy does not stop this post.
					myHandler.post(new Runnable() {

						@Override
						public void run() {
							// onDestroy clears this field, so a result arriving after the activity
							// is destroyed is dropped here.
							if (myProgressDialog != null) {

								if (checkCCU) {
									myProgressDialog.cancel();
									buildView();
								} else {
									myProgressDialog.cancel();

									Toast.makeText(FunctionXMLParsing.this, "CCU: " + ccuIp + " not connected", Toast.LENGTH_LONG).show();
									// Without a reachable CCU the screen closes instead of showing
									// an empty list.
									finish();
								}
							}
						}
					});

				}
			}).start();
		} catch (NullPointerException e) {
			Log.e("Home24 Tablet", e.getMessage(), e);
		} catch (Exception e) {
			Log.e("Home24 Tablet", e.getMessage(), e);
		}
	}

	/* fills the list view with the parsed functions */
	private void buildView() {

		myListView = (ListView) findViewById(R.id.LinearListView01);
		myListView.setFastScrollEnabled(true);

		// Any exception while building the adapter is logged and the list is left without an
		// adapter.
		try {
			if (parser != null) {
				FunctionAdapter aa = new FunctionAdapter(this, parser.getXmlApiValuesList().getList());

				myListView.setAdapter(aa);
			}
		} catch (Exception e) {
			Log.e("Home24 Tablet", e.getMessage(), e);
		}
	}

	/**
	 * Rows are Function objects; sections are the distinct upper-cased first letters of their
	 * names, sorted. Names "Light", "lock", "Music" at 0, 1, 2 give sections [L, M] with L→0 and
	 * M→2, because each letter keeps the position of its first item.
	 */
	private class FunctionAdapter extends ArrayAdapter<Object> implements SectionIndexer {

		private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		private String[] sections;

		public FunctionAdapter(Context context, ArrayList<Object> users) {
			// getView inflates its own layout, so no resource id is passed.
			super(context, 0, users);

			for (int i = 0; i < users.size(); i++) {
				if (users.get(i) instanceof Function) {
					Function obj = (Function) users.get(i);
					// Empty names and non-Function items create no section.
					if (obj.getName().length() > 0) {
						final String s = obj.getName().substring(0, 1).toUpperCase();
						if (!alphaIndexer.containsKey(s)) {
							alphaIndexer.put(s, i);
						}
					}
				}
			}
			Set<String> sectionLetters = alphaIndexer.keySet();

			// create a list from the set to sort
			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

			Collections.sort(sectionList);

			sections = new String[sectionList.size()];

			sectionList.toArray(sections);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Get the data item for this position
			final Object obj = getItem(position);

			/* Check if an existing view is being reused, otherwise inflate the view */
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_xml, parent, false);
			}

			/* Lookup view for data population */
			TextView tvName = (TextView) convertView.findViewById(R.id.RowXmlTextName);
			TextView tvId = (TextView) convertView.findViewById(R.id.RowXmlTextId);

			TextView tvType = (TextView) convertView.findViewById(R.id.RowXmlTextType);
			TextView tvType_ = (TextView) convertView.findViewById(R.id.RowXmlTextView02);
			TextView tvValue = (TextView) convertView.findViewById(R.id.RowXmlTextValue);
			TextView tvValue_ = (TextView) convertView.findViewById(R.id.RowXmlTextView03);

			// Populate the data into the template view using the data object
			if (obj instanceof Function) {
				Function function = (Function) obj;
				tvName.setText(function.getName());
				tvId.setText(String.valueOf(function.getIseId()));

				// Functions show only a name and an ise id, so the type and value columns are
				// hidden.
				tvType.setVisibility(View.GONE);
				tvType_.setVisibility(View.GONE);
				tvValue.setVisibility(View.GONE);
				tvValue_.setVisibility(View.GONE);
			}
			// Return the completed view to render on screen
			return convertView;
		}

		@Override
		public Object[] getSections() {
			return sections;
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			// sectionIndex must lie within getSections(); every entry there came from the map's
			// key set, so the lookup always finds a position.
			return alphaIndexer.get(sections[sectionIndex]);
		}

		@Override
		public int getSectionForPosition(int position) {
			return 1;
		}

	}

}
