/*
 * Callbacks for dragging a list row. onStartDrag and onStopDrag receive the row's view, and onDrag
 * receives coordinates and the list.
 */
package com.dalvitro.homematic.tablet.dragndrop;

import android.view.View;
import android.widget.ListView;

public interface DragListener {

	void onDrag(int x, int y, ListView listView);

	void onStartDrag(View itemView);

	void onStopDrag(View itemView);

}
