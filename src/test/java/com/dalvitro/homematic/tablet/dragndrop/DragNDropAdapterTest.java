package com.dalvitro.homematic.tablet.dragndrop;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** A drop moves the item so that it ends at the target; remove drops one, out of range none. */
@RunWith(RobolectricTestRunner.class)
public class DragNDropAdapterTest {

	@Test
	public void dropMovesAndRemoveDropsAnItem() {
		ArrayList<String> names = new ArrayList<String>(Arrays.asList("a", "b", "c", "d"));
		DragNDropAdapter adapter = new DragNDropAdapter(RuntimeEnvironment.getApplication(),
				new int[] { 0 }, new int[] { 0 }, names);
		adapter.onDrop(0, 2);
		assertEquals(Arrays.asList("b", "c", "a", "d"), names);
		adapter.onDrop(3, 0);
		assertEquals(Arrays.asList("d", "b", "c", "a"), names);
		adapter.onRemove(4);
		adapter.onRemove(1);
		assertEquals(Arrays.asList("d", "c", "a"), names);
	}
}
