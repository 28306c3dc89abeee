/*
 * One test inserts five DUMMY home buttons, deletes B, and opens DragHomeButton through the Move
 * entry of A's long-click menu. It then drags rows there, checking each drop in the database and
 * in the list. Finally BACK returns to Home24, whose buttons must follow the new order. drag plays
 * a long press followed by a move and an up event, and host.step lets each drop be handled before
 * it is checked.
 */
package com.dalvitro.homematic.tablet.dragndrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** "Move" in a home button's menu opens the drag list; each drop is stored and the home screen follows. */
public class DragHomeButtonTest extends AppTest {

	/** Long-presses row from and lets it go over row to, as a finger does. */
	private static void drag(ListView list, int from, int to) {
		// The long-click listener is called directly to start the drag; from and to are used as
		// child indices, so both rows must be on screen, because getChildAt only counts laid-out
		// rows.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(from), from, from);
		View target = list.getChildAt(to);
		// The drop point is the vertical middle of the target row; x 10 lies near the list's left
		// edge.
		int y = (target.getTop() + target.getBottom()) / 2;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		// The up event, 10 ms after the move, ends the drag over that row.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, y, 0));
	}

	private static void longClick(Home24 home, String text, int menuButton) {
		ArrayList<View> found = new ArrayList<>();
		home.findViewById(R.id.MainLayoutRight).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(menuButton).performClick();
	}

	@Test
	public void dragAndDropReordersTheHomeButtonsAlsoAfterADelete() {
		importCcu();
		for (String name : new String[] { "A", "B", "C", "D", "E" }) {
			DataBaseHelperSDK11.insertHomeButton(Host.app(), name, "DUMMY", "");
		}
		Home24 home = host.start(Home24.class);
		host.run(200);
		// B is deleted first, so the drag list shows four rows and the drops are checked after a
		// delete.
		longClick(home, "B", R.id.ButtonDelete);
		host.run(50);
		longClick(home, "A", R.id.ButtonMove);
		host.step();
		DragHomeButton move = (DragHomeButton) host.foreground();
		ListView list = move.getListView();
		assertEquals(Arrays.asList("A", "C", "D", "E"), Host.texts(list));

		// Dragging A from 0 to 2 takes it out and puts it in at index 2, giving C, D, A, E; the
		// next drag moves E from 3 to the front.
		drag(list, 0, 2);
		host.step();
		assertEquals(Arrays.asList("C", "D", "A", "E"), query("select name from homebuttonlist order by sorting"));
		drag(list, 3, 0);
		host.step();
		assertEquals(Arrays.asList("E", "C", "D", "A"), query("select name from homebuttonlist order by sorting"));
		assertEquals(Arrays.asList("E", "C", "D", "A"), Host.texts(list));

		move.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.step();
		assertSame(home, host.foreground());
		assertEquals(Arrays.asList("E", "C", "D", "A"), Host.texts(home.findViewById(R.id.MainLayoutRight)));
	}
}
