/*
 * Shows a list of seven menu entries, each with an upper-cased label and an icon. Tapping an entry
 * opens the add-button dialog, starts the variables, programs, update or settings activity, or
 * closes the app. After every tap the fragment clears GlobalDataPool.userIsInPreferences and
 * removes the fragment shown in android.R.id.content. The entries live in one list that the inner
 * Adapter renders and the click handler indexes by position.
 */
package com.dalvitro.homematic.tablet.preferences;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvitro.homematic.button.model.HomeButton;
import com.dalvitro.homematic.tablet.App;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.tablet.dialogs.HomeButtonDialog;
import com.dalvitro.homematic.tablet.dialogs.OnUpdate;
import com.dalvitro.homematic.tablet.xml.ProgramXMLParsing;
import com.dalvitro.homematic.tablet.xml.SysvarXMLParsing;
import com.dalvitro.homematic.util.Home24Log;
import com.dalvitro.homematic.util.Home24SharedPreferences;

import java.util.ArrayList;

public class MenuFragment extends Fragment {
	/**
	 * The list order is both the display order and the position lookup used by the click handler.
	 */
	private ArrayList<MenuObj> menus;
	private ListView listView;
	private Adapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.settings_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Rebuilt on every onActivityCreated, so the labels follow the current resources and
		// locale.
		menus = new ArrayList<MenuObj>();
		
		menus.add(new MenuObj( MenuType.ADD_BUTTON, getActivity().getResources().getString(R.string.addButton).toUpperCase() , ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_new)));
		menus.add(new MenuObj( MenuType.UPDATE, getActivity().getResources().getString(R.string.update).toUpperCase() , ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_refresh)));
		menus.add(new MenuObj( MenuType.VAR, getActivity().getResources().getString(R.string.variables).toUpperCase(), ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_system)));
		menus.add(new MenuObj( MenuType.PROG, getActivity().getResources().getString(R.string.programs).toUpperCase() , ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_programm)));
		menus.add(new MenuObj( MenuType.UPDATE_ALL, getActivity().getResources().getString(R.string.updateAll).toUpperCase(), ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_refresh)));
		menus.add(new MenuObj( MenuType.SETTING, getActivity().getResources().getString(R.string.settings).toUpperCase(), ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_settings)));
		menus.add(new MenuObj( MenuType.EXIT, getActivity().getResources().getString(R.string.exit).toUpperCase(), ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_cancel)));

		// Looked up through the activity rather than the fragment's own view, so the id must
		// already be attached to the activity's hierarchy at this point.
		listView = (ListView) getActivity().findViewById(R.id.listViewMenu);
		adapter = new Adapter(getActivity(), android.R.layout.simple_list_item_1, menus);
		listView.setAdapter(adapter);

		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);
		listView.requestFocus(0);
		if (listView != null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Get the selected item
					MenuObj mObj = menus.get(position);
					// Types are compared by reference against the enum constants; an entry that
					// matches no branch falls to the final else and closes the app, which is the
					// path taken by EXIT.
					if(mObj.getType() == MenuType.ADD_BUTTON){
						// Display addButton Menu
						HomeButtonDialog homeButtonDialog = new HomeButtonDialog(getActivity(), getActivity().getApplicationContext());
						homeButtonDialog.onHomeButtonAddDialog(false, new HomeButton());
					} else if (mObj.getType() == MenuType.VAR){
						Intent i = new Intent(getActivity() , SysvarXMLParsing.class);
						// Marks the variables screen as opened from the home menu.
						i.putExtra("EXTRA_COMING_FROM_HOME", true);
						startActivity(i);
					} else if (mObj.getType() == MenuType.PROG){
						Intent i = new Intent(getActivity() , ProgramXMLParsing.class);
						startActivity(i);
					} else if (mObj.getType() == MenuType.UPDATE_ALL){
						Intent i = new Intent(getActivity() , OnUpdate.class);
						// UPDATE_ALL passes false here, while UPDATE below passes true; OnUpdate
						// uses this flag to tell the two apart.
						i.putExtra("EXTRA_UPDATE", false);
						startActivity(i);
					} else if (mObj.getType() == MenuType.UPDATE){
						Intent i = new Intent(getActivity() , OnUpdate.class);
						i.putExtra("EXTRA_UPDATE", true);
						startActivity(i);
					} else if (mObj.getType() == MenuType.SETTING){
						Intent i = new Intent(getActivity() , SettingsActivity.class);
						startActivity(i);
					} else {
						Home24SharedPreferences sharedPreferences = new Home24SharedPreferences(getActivity().getApplicationContext());					
						App.close(getActivity().getApplicationContext(), sharedPreferences);
					}
					// Runs after every entry, including EXIT.
					GlobalDataPool.userIsInPreferences = false;
					FragmentManager fm = getActivity().getFragmentManager();
			         FragmentTransaction ft =fm.beginTransaction();
			         // Closes the menu by removing the fragment in the content container, using a
			         // close transition.
			         ft.remove(getActivity().getFragmentManager().findFragmentById(android.R.id.content));
			         ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			         ft.commit(); 
				}
			});
		}

	}


	/**
	 * Renders the menu entries with the custom menu_layout_row layout; the simple_list_item_1 id
	 * passed to super is not used by getView.
	 */
	public class Adapter extends ArrayAdapter<MenuObj> {
		private Activity activity;
		private ArrayList<MenuObj> objs;
		private LayoutInflater inflater = null;

		public Adapter(Activity activity, int textViewResourceId,ArrayList<MenuObj> _objs) {
			super(activity, textViewResourceId, _objs);
			try {
				this.activity = activity;
				this.objs = _objs;

				inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			} catch (Exception e) {
			}
		}

		public int getCount() {
			// Counts the same list that was passed to super, so additions made to that list show
			// up after notifyDataSetChanged.
			return objs.size();
		}

		public long getItemId(int position) {
			// The row id is the position, matching the index the click handler uses.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			try {
				ViewHolder holder;
				// A row is inflated and its child views are looked up only when there is no
				// recycled view; the holder stored as the view's tag lets recycled rows skip
				// findViewById.
				if (convertView == null) {
					vi = inflater.inflate(R.layout.menu_layout_row, null);
					holder = new ViewHolder();
					holder.name = (TextView) vi.findViewById(R.id.menuName);
					holder.imageView = (ImageView) vi.findViewById(R.id.menuImageView);
					vi.setTag(holder);
				} else {
					holder = (ViewHolder) vi.getTag();
				}

				holder.name.setText(objs.get(position).getName());
				holder.imageView.setImageDrawable(objs.get(position).getIcon());

			} catch (Exception e) {
				// Any failure is logged, and the possibly unfilled or null row is returned as is.
				Home24Log.setError(e);
			}
			return vi;
		}

		public class ViewHolder {
			public TextView name;
			public ImageView imageView;
		}
	}


	/**
	 * One menu entry. The type is held as Object and read by the click handler, which compares it
	 * with MenuType constants.
	 */
	private class MenuObj {

		private String name;
		private Object type;
		private Drawable icon;

		public MenuObj(Object _type, String _name, Drawable _icon) {
			this.setType(_type);
			this.name = _name;
			this.icon = _icon;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Drawable getIcon() {
			return icon;
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

		public Object getType() {
			return type;
		}

		public void setType(Object type) {
			this.type = type;
		}




	}

	/**
	 * The display order comes from the add calls in onActivityCreated, not from the order of these
	 * constants.
	 */
	private enum MenuType{
		ADD_BUTTON,
		UPDATE,
		UPDATE_ALL,
		VAR,
		PROG,
		SETTING,
		EXIT
	}
}
