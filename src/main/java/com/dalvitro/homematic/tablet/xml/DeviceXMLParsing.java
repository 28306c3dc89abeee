/*
 * Loads the device list from the CCU's XML API on a background thread and shows it in a
 * fast-scroll list. onResume creates the CcuConnection once, starts fetching the CCU address, and
 * calls onUpdateDialog. That method shows a cancelable progress dialog and starts a worker thread.
 * The worker checks the CCU and, on success, parses "devicelist", requests the CCU id, and inserts
 * the devices into the database. It then posts back through the Handler made in onCreate. The
 * posted code either builds the list or shows a toast and finishes. Parser and connection are kept
 * in fields across resumes and released in onDestroy.
 */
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
import com.dalvitro.xmlapi.model.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class DeviceXMLParsing extends Activity {

	private static DAOHelper dao = null;
	private ProgressDialog myProgressDialog = null;
	/**
	 * True from the start of a load until its posted result runs on the main thread; a resume
	 * during that time does not start a second load.
	 */
	private boolean loading = false;
	private ListView myListView = null;
	private Handler myHandler = null;
	private Parser parser = null;
	private CcuConnection ccuConnection = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// StrictMode
		MyStrictMode.setStricteMode();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.linear_list_view);

		MyActionBar.setActionBar(this, true);

		// Create new Handler in onCreate
		myHandler = new Handler();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stays true while the activity is in the foreground; onPause, onStop and onDestroy reset
		// it.
		GlobalDataPool.userIsInPreferences = true;

		if (ccuConnection == null) {
			ccuConnection = new CcuConnection(getApplicationContext(), "XML-API", 6000);
		}
		// Starte Ping
		ccuConnection.fetchCCUIp();

		// UpdateDialog ausführen
		try {
			// Each resume starts a new load with its own progress dialog, unless one is still running.
			onUpdateDialog(myHandler);
		} catch (Exception e) {
			Log.e("Home24 Tablet", "Exception UpdateDialog " + e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		GlobalDataPool.userIsInPreferences = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		GlobalDataPool.userIsInPreferences = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dao != null) {
			dao.close();
		}
		if (parser != null) {
			parser.close();
			parser = null;
		}
		if (ccuConnection != null) {
			ccuConnection = null;
		}
		myListView = null;
		if (myProgressDialog != null) {
			myProgressDialog.dismiss();
		}
		myProgressDialog = null;
		myHandler = null;
		GlobalDataPool.userIsInPreferences = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Only the first back-key event finishes the activity; repeats from a held key go to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			consumed = true;
		}

		return consumed ? consumed : super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actions, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		// Every menu selection is reported as handled, including ones with no action.
		return true;
	}

	/**
	 * Update View function
	 */
	protected void onUpdateDialog(final Handler myHandler) {

		if (loading) {
			return;
		}
		loading = true;
		if (parser == null) {
			parser = new Parser(getApplicationContext());
		}
		// Copied into final locals so the worker thread uses the objects as they were when the
		// load began.
		final Parser threadParser = parser;
		final CcuConnection connection = ccuConnection;

		// The final argument makes the dialog indeterminate, a spinner with no progress value.
		myProgressDialog = ProgressDialog.show(this, "", "Loading from. Please wait...", true);
		myProgressDialog.setCancelable(true);
		myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling only closes the dialog; the worker thread keeps running and its
				// posted result still runs.
				Log.i("Home24 Tablet", "Cancel");

			}

		});

		try {
			// Get XML
			new Thread(new Runnable() {
				@Override
				public void run() {

					final String ccuIp = connection.getCcuIp();
					// Both calls run on the worker thread, so any network wait does not block the
					// UI.
					final boolean checkCCU = connection.checkCCUTask();

					// Parsing and the database insert happen only when the CCU check succeeds.
					if (checkCCU == true) {
						// Get Parser
						threadParser.setParser("devicelist", connection);

						// Get CCU ID
						connection.getCCUId();

						// Insert Devices
						if ((threadParser.getXmlApiValuesList() != null)) {
							DataBaseHelperSDK11.insertDevice(getApplicationContext(), threadParser.getXmlApiValuesList());
						}
					}

					// Update ViewList
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							// Cleared on the main thread so a later onResume can start a new load.
							loading = false;
							// After onDestroy the dialog field is null, so a late result is
							// dropped without touching the UI.
							if (myProgressDialog != null) {
								if (checkCCU == true) {
									myProgressDialog.cancel();
									buildView();
								} else {
									myProgressDialog.cancel();
									Toast.makeText(DeviceXMLParsing.this, "CCU: " + ccuIp + " not connected",
											Toast.LENGTH_LONG).show();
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

	/**
	 * Create the whole view (not as thread)
	 */
	private void buildView() {
		// Begin Build View

		// Assign adapter to ListView
		myListView = (ListView) findViewById(R.id.LinearListView01);
		// Fast scroll uses the adapter's SectionIndexer to show letter sections.
		myListView.setFastScrollEnabled(true);

		try {
			// Create the device adapter and set it to the ListView
			if (parser != null) {
				// buildView runs only after a successful CCU check, so no list is
				// built before that.
				DeviceAdapter aa = new DeviceAdapter(DeviceXMLParsing.this, parser.getXmlApiValuesList().getList());
				// set the adapter
				myListView.setAdapter(aa);
			}
		} catch (Exception e) {
		}

		// End Build View

	}

	/**
	 * List adapter that renders Device rows and indexes them by the first letter of the device
	 * name. For example, the names "Alarm", "Blind", "alarm2" give sections A and B. Section A
	 * points to position 0, since "alarm2" is upper-cased to A and only the first position per
	 * letter is kept, and B points to 1.
	 */
	private class DeviceAdapter extends ArrayAdapter<Object> implements SectionIndexer {

		private String[] sections;
		private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

		public DeviceAdapter(Context context, ArrayList<Object> users) {
			// Layout resource 0 is passed because getView inflates its own row layout.
			super(context, 0, users);

			// Map the initial letter of each device name to a list position
			for (int i = 0; i < users.size(); i++) {
				if (users.get(i) instanceof Device) {
					Device device = (Device) users.get(i);

					// Devices with an empty name get no section entry.
					if (device.getName().length() > 0) {
						String section = device.getName().substring(0, 1).toUpperCase();
						if (!alphaIndexer.containsKey(section)) {
							alphaIndexer.put(section, i);
						}
					}
				}
			}

			Set<String> sectionLetters = alphaIndexer.keySet();

			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

			// The letters are sorted so sections appear in alphabetical order regardless of map
			// order.
			Collections.sort(sectionList);

			sections = new String[sectionList.size()];

			sectionList.toArray(sections);
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			Object obj = getItem(position);

			if (convertView == null) {
				// A recycled row view is reused; only a missing one is inflated.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_xml, parent, false);
			}

			TextView tvName = (TextView) convertView.findViewById(R.id.RowXmlTextName);
			TextView tvId = (TextView) convertView.findViewById(R.id.RowXmlTextId);
			TextView tvType = (TextView) convertView.findViewById(R.id.RowXmlTextType);
			TextView tvValue = (TextView) convertView.findViewById(R.id.RowXmlTextValue);
			TextView tvValueLabel = (TextView) convertView.findViewById(R.id.RowXmlTextView03);

			// Rows for objects that are not Device keep whatever text the inflated or recycled
			// view already holds.
			if (obj instanceof Device) {
				Device device = (Device) obj;

				tvName.setText(device.getName());
				tvId.setText(String.valueOf(device.getIseId()));
				tvType.setText(device.getType());
				// Device rows hide the value and its label; only name, id and type are shown.
				tvValue.setVisibility(View.GONE);
				tvValueLabel.setVisibility(View.GONE);

			}
			return convertView;

		}

		public Object[] getSections() {
			return sections;
		}

		public int getPositionForSection(int section) {
			// Maps a section index to the first list position with that letter; the index must be
			// within the sections array.
			return alphaIndexer.get(sections[section]);
		}

		public int getSectionForPosition(int position) {
			// Returns section 1 for every position.
			return 1;
		}

	}

}
