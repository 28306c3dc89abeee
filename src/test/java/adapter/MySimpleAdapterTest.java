package adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Fast-scroll letters point at the rows as given (callers index the list by position) and follow later changes. */
@RunWith(RobolectricTestRunner.class)
public class MySimpleAdapterTest {

	@Test
	public void sectionsPointIntoTheUnsortedListAndFollowChanges() {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (String n : new String[] { "Zimmer", "alle", "Bad", "Zaun" }) data.add(row(n));
		MySimpleAdapter a = new MySimpleAdapter(RuntimeEnvironment.getApplication(), data, android.R.layout.simple_list_item_1,
				new String[] { "Name" }, new int[] { android.R.id.text1 }, "Name");
		assertArrayEquals(new Object[] { "A", "B", "Z" }, a.getSections());
		assertEquals(0, a.getPositionForSection(2));
		assertEquals(1, a.getSectionForPosition(2));
		assertSame(data.get(0), a.getItem(0));
		data.add(row("Carport"));
		a.notifyDataSetChanged();
		assertEquals(4, a.getPositionForSection(2));
		assertEquals(3, a.getSectionForPosition(0));
	}

	private static HashMap<String, Object> row(String name) {
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("Name", name);
		return m;
	}
}
