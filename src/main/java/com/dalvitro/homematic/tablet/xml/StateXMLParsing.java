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
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.xmlapi.model.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

/**
 * 
 * Class to show XML Parsing
 * 
 */

public class StateXMLParsing extends Activity {

	private CcuConnection ccuConnection;

	private ProgressDialog myProgressDialog = null;
	private ListView myListView = null;
	private Handler myHandler = null;

	private Parser parser = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		/* set strict mode */
		MyStrictMode.setStricteMode();
		super.onCreate(savedInstanceState);

		/* set content view to layout */
		setContentView(R.layout.linear_list_view);
		/* set custom actionbar */
		MyActionBar.setActionBar(this, true);
		/* create handler */
		myHandler = new Handler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		/* mark user as in preferences */
		GlobalDataPool.userIsInPreferences = true;
		/* init connection */
		if (ccuConnection==null) {
			ccuConnection = new CcuConnection(getApplicationContext(), "XML-API", 6000);
		}
		/* fetch current CCU ip */
		ccuConnection.fetchCCUIp();
		/* start onUpdateDialog */
		try{
			onUpdateDialog(myHandler);
		}catch (Exception e) {
			Log.e("Home24 Tablet", "Exception UpdateDialog " + e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		GlobalDataPool.userIsInPreferences = false;
	}

	@Override
	protected void onStop()	{
		super.onStop();
		GlobalDataPool.userIsInPreferences = false;
	}

	@Override 
	public void onDestroy() {
		super.onDestroy();	
		/* close parser */
		if (parser != null) {
			parser.close();
			parser = null;
		}
		/* free ccuconnection */
		if (ccuConnection!=null) ccuConnection = null;
		/* free views and dialog */
		if (myProgressDialog != null) myProgressDialog.dismiss();
		myListView = null;
		myProgressDialog = null;
		/* reset preferences flag */
		GlobalDataPool.userIsInPreferences = false;
		/* free handler */
		myHandler = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first press finishes the activity; repeated key events go to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			return true;
		} 
		else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actions, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	} 

	/**
	 * update dialog
	 * 
	 * @param myHandler
	 */
	protected void onUpdateDialog(final Handler myHandler) {
		// Cancelling only logs; the worker thread keeps running and still posts its result.
		myProgressDialog = ProgressDialog.show(this,"", getString(R.string.app_processbar), true);
		myProgressDialog.setCancelable(true);
		myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog) {
				Log.i("Home24 Tablet", "Cancel");
				return;
			}
		});

		final CcuConnection connection = ccuConnection;
		try {
			new Thread(new Runnable(){
				public void run() {
					// Runs on a worker thread so the connection check does not block the UI
					// thread; both results are final so the posted runnable can read them.
					final String ccuIp = connection.getCcuIp();
					final boolean checkCCU = connection.checkCCUTask();
					/* check connection to CCU */
					if (checkCCU){
						// The parser is created once and reused on every later resume until
						// onDestroy closes it. The worker keeps its own reference to it.
						Parser threadParser = parser;
						if (threadParser==null) {
							threadParser = new Parser(getApplicationContext());
							parser = threadParser;
						}
						threadParser.setParser("statelist", connection);
						if (threadParser.getXmlApiValuesList()!=null){
							DataBaseHelperSDK11.insertAndUpdateState(getApplicationContext(), false, threadParser.getXmlApiValuesList());
						}
					}
					// Views and the dialog are touched only on the main thread, so the result is
					// posted back through the handler passed in; that parameter stays set even
					// after onDestroy clears the field.
					myHandler.post(new Runnable(){
						public void run() {
							// onDestroy clears the dialog field, so a result arriving after the
							// activity is gone builds no view and shows no toast.
							if (myProgressDialog!=null){
								/*kill progress dialog, if xml parsing is finished */
								if (checkCCU){
									myProgressDialog.cancel();
									buildView();
								}else{
									/* close activity with error */
									myProgressDialog.cancel();
									Toast.makeText(StateXMLParsing.this, "CCU: "+ccuIp+" not connected", Toast.LENGTH_LONG).show();
									finish();  
								}
							}
						}
					});
				}
			}).start();
		}catch(NullPointerException e){
			Log.e("Home24 Tablet", e.getMessage(), e); 
		}catch(Exception e){
			Log.e("Home24 Tablet", e.getMessage(), e); 	
		}
	}

	/**
	 * build listView of fetched data
	 */
	private void buildView() {
		/* set listView from xml */
		myListView = (ListView) findViewById(R.id.LinearListView01);
		myListView.setFastScrollEnabled(true);
		if (parser!=null){ 
			StateAdapter aa = new StateAdapter(this, parser.getXmlApiValuesList().getList());
			myListView.setAdapter(aa);
		}
	}

	/**
	 * list adapter for states with alphabetical sections
	 */
	private class StateAdapter extends ArrayAdapter<Object> implements SectionIndexer {

		private HashMap<String, Integer> alphaIndexer;
		private String[] sections;

		public StateAdapter(Context context, ArrayList<Object> users)
		{
			super(context, 0, users);
			this.alphaIndexer = new HashMap<String, Integer>();

			for (int i = 0; i < users.size(); i++)
			{
				if (users.get(i) instanceof State){
					State state = (State) users.get(i);
					// Empty names get no section, since substring(0, 1) would throw on them.
					if (state.getName().length()>0){
						String name = state.getName().substring(0, 1).toUpperCase();
						// Each first letter keeps the index of its first state in list order,
						// e.g. "Alarm", "Auto", "Bad" at 0, 1, 2 give A to 0 and B to 2.
						if (!alphaIndexer.containsKey(name)) {
							alphaIndexer.put(name, i);
						}
					}
				}
			}
			/* create sections */
			Set<String> sectionLetters = alphaIndexer.keySet();
			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
			// Sections are the distinct upper-cased first letters in sorted order, which fast
			// scroll shows as its index.
			Collections.sort(sectionList);
			sections = new String[sectionList.size()];
			sectionList.toArray(sections);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			/* get object from position */
			Object object = getItem(position);

			/* in case of that converview is null */
			if (convertView == null){
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_xml, parent, false);
			}
			/* initiale view elements */
			TextView tvName = (TextView) convertView.findViewById(R.id.RowXmlTextName);
			TextView tvId = (TextView) convertView.findViewById(R.id.RowXmlTextId);
			TextView tvType = (TextView) convertView.findViewById(R.id.RowXmlTextType);
			TextView tvTypeT = (TextView) convertView.findViewById(R.id.RowXmlTextView02);
			TextView tvValue = (TextView) convertView.findViewById(R.id.RowXmlTextValue);
			TextView tvValueT = (TextView) convertView.findViewById(R.id.RowXmlTextView03);
			/* determine which object is currently in use */
			if (object instanceof State){
				/* tag state object */
				State state = (State) object;
				/* print data of state into convert view */
				tvName.setText(state.getName());
				// Passing an int to setText would be read as a string resource id, so the id is
				// turned into text first.
				tvId.setText(String.valueOf(state.getIseId()));
				/* type and value are hidden */
				tvType.setVisibility(View.GONE);
				tvTypeT.setVisibility(View.GONE);
				tvValue.setVisibility(View.GONE);
				tvValueT.setVisibility(View.GONE);
			}
			/* return view */
			return convertView;
		}

		public Object[] getSections() {
			return sections;
		}

		public int getPositionForSection(int sectionIndex) {
			// sectionIndex must lie in 0 to sections.length - 1, anything else throws.
			return alphaIndexer.get(sections[sectionIndex]);
		}

		public int getSectionForPosition(int position) {
			/* last section starting at or before the position */
			int section = 0;
			// Scans every section, so the result is the last one whose index is at or before
			// position; with A at 1 and B at 2, position 0 gives 0 and position 5 gives 1.
			for (int i = 0; i < sections.length; i++) {
				if (alphaIndexer.get(sections[i]) <= position) section = i;
			}
			return section;
		}
	}
}
