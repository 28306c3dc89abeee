package com.dalvitro.homematic.tablet.dragndrop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter über die Namen der Liste: eine Zeile aus itemLayouts[0], der Name in itemIDs[0].
 * onDrop verschiebt einen Eintrag, onRemove entfernt einen.
 */
public class DragNDropAdapter extends BaseAdapter implements RemoveListener, DropListener {

	private final int[] mIds;
	private final int[] mLayouts;
	private final LayoutInflater mInflater;
	private final ArrayList<String> mContent;

	public DragNDropAdapter(Context context, int[] itemLayouts, int[] itemIDs,
			ArrayList<String> content) {
		mInflater = LayoutInflater.from(context);
		mIds = itemIDs;
		mLayouts = itemLayouts;
		mContent = content;
	}

	public int getCount() {
		return mContent.size();
	}

	public String getItem(int position) {
		return mContent.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mLayouts[0], parent, false);
		}
		((TextView) convertView.findViewById(mIds[0])).setText(mContent.get(position));
		return convertView;
	}

	public void onRemove(int which) {
		if (which < 0 || which >= mContent.size()) {
			return;
		}
		mContent.remove(which);
	}

	public void onDrop(int from, int to) {
		// Eintrag bei from herausnehmen und so einsetzen, dass er danach bei to steht
		String temp = mContent.remove(from);
		mContent.add(to, temp);
	}

}
