/*
 * Lists the home buttons by name in a drag-and-drop list so the user can reorder them. Each
 * onResume reloads HomeButtonList from the database and rebuilds the adapter. A drop moves the row
 * in the adapter and writes the new sort order through DataBaseHelperSDK11, then rebuilds the list
 * from the database. A remove acts on the adapter only, and the drag callbacks hide or restyle the
 * row being dragged. GlobalDataPool.userIsInPreferences is raised around each database call.
 */
package com.dalvitro.homematic.tablet.dragndrop;

import android.app.ListActivity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvitro.helper.MyActionBar;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.button.model.HomeButton;
import com.dalvitro.homematic.button.model.HomeButtonList;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.R;

import java.util.ArrayList;

public class DragHomeButton extends ListActivity {

	ListView listView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyStrictMode.setStricteMode();

		super.onCreate(savedInstanceState);

		setContentView(R.layout.dragndroplistview);

		MyActionBar.setActionBar(this, true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		buildView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		listView = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets the flag only for the duration of the database load, then fills the adapter from
	 * HomeButtonList in list order.
	 */
	private void buildView() {
		GlobalDataPool.userIsInPreferences = true;
		DataBaseHelperSDK11.addHomeButtonToButtonList(this);
		GlobalDataPool.userIsInPreferences = false;

		// With no buttons, no adapter is set and no listeners are attached, so the list stays
		// empty.
		if (HomeButtonList.getList().size() > 0) {
			ArrayList<String> content = new ArrayList<String>(
					HomeButtonList.getList().size());
			for (HomeButton button : HomeButtonList.getList()) {
				content.add(button.getName());
			}

			setListAdapter(new DragNDropAdapter(this, new int[] { R.layout.dragitem },
					new int[] { R.id.TextView01 }, content));

			listView = getListView();
			// Listeners are attached only when the layout's list is a DragNDropListView. A plain
			// ListView shows the names but cannot be reordered.
			if (listView instanceof DragNDropListView) {
				((DragNDropListView) listView).setDropListener(mDropListener);
				((DragNDropListView) listView).setRemoveListener(mRemoveListener);
				((DragNDropListView) listView).setDragListener(mDragListener);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.actions, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();

			break;

		default:
			break;
		}

		// Returns true for every item, including ones not handled by the switch.
		return true;
	}

	private DropListener mDropListener = new DropListener() {
		public void onDrop(int from, int to) {
			ListAdapter adapter = getListAdapter();
			if (adapter instanceof DragNDropAdapter) {
				((DragNDropAdapter) adapter).onDrop(from, to);
				getListView().invalidateViews();
				Log.d("Home24 Tablet", "DropListener");
				Log.d("Home24 Tablet", from + " " + to);

				int childCount = getListView().getAdapter().getCount();

				Log.d("Home24 Tablet", "" + childCount);
				
				// HomeButtonList is read at the from and to positions before buildView reloads it.
				// With sort numbers 5 and 8, the database call receives 4 and 7.
				HomeButton user = HomeButtonList.getList().get(from);

				Log.d("Home24 Tablet", "" + user.getName());

				int id = Integer.valueOf(user.getId());
				GlobalDataPool.userIsInPreferences = true;
				// The stored sorting numbers have gaps after a delete, so the moved and the target
				// button's own numbers (less one) are handed on, not the list positions.
				DataBaseHelperSDK11.updateHomeButtonDragNDrop(getApplicationContext(), id, user.getSortierung() - 1, HomeButtonList.getList().get(to).getSortierung() - 1);
				GlobalDataPool.userIsInPreferences = false;

				// Reloads from the database so the list shows the order that was just stored.
				buildView();
			}
		}
	};

	private RemoveListener mRemoveListener = new RemoveListener() {
		// Removes the row from the adapter and redraws the list. Nothing is written to the
		// database here.
		public void onRemove(int which) {
			ListAdapter adapter = getListAdapter();
			if (adapter instanceof DragNDropAdapter) {
				((DragNDropAdapter) adapter).onRemove(which);
				getListView().invalidateViews();
				Log.d("Home24 Tablet", "RemoveListener");
			}
		}
	};

	private DragListener mDragListener = new DragListener() {

		public void onDrag(int x, int y, ListView listView) {

		}

		// Hides the picked-up row and switches its text to the highlight color. The image view is
		// optional in the row layout, hence the null check.
		public void onStartDrag(View itemView) {
			itemView.setVisibility(View.INVISIBLE);

			TextView tv = (TextView) itemView.findViewById(R.id.TextView01);
			tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_over));

			ImageView iv = (ImageView) itemView.findViewById(R.id.ImageView01);
			if (iv != null)
				iv.setVisibility(View.INVISIBLE);
		}

		// Reverses onStartDrag by showing the row again with the normal text color.
		public void onStopDrag(View itemView) {
			itemView.setVisibility(View.VISIBLE);

			TextView tv = (TextView) itemView.findViewById(R.id.TextView01);
			tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text));

			ImageView iv = (ImageView) itemView.findViewById(R.id.ImageView01);
			if (iv != null)
				iv.setVisibility(View.VISIBLE);
		}

	};

}
