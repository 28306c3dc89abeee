package adapter;

import android.content.Context;
import android.widget.SectionIndexer;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter that gives a ListView fast-scroll letters. The letter of a row is the upper-cased
 * first character of its sectionKey value. The rows keep the order of the list passed in; callers
 * change that list and call notifyDataSetChanged, which also rebuilds the letters.
 */
public class MySimpleAdapter extends SimpleAdapter implements SectionIndexer {

	private List<? extends Map<String, ?>> data;
	private String sectionKey;
	// Buchstabe -> erste Zeile mit diesem Buchstaben
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	private String[] sections = new String[0];

	public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to, String sectionKey) {
		super(context, data, resource, from, to);
		this.data = data;
		this.sectionKey = sectionKey;
		fetchSections();
	}

	/**
	 * Rows without a value or with an empty one get no letter.
	 */
	private void fetchSections() {
		alphaIndexer.clear();
		for (int i = 0; i < data.size(); i++) {
			String s = letterOf(i);
			if (s != null && !alphaIndexer.containsKey(s)) {
				alphaIndexer.put(s, i);
			}
		}
		ArrayList<String> sectionList = new ArrayList<String>(alphaIndexer.keySet());
		Collections.sort(sectionList);
		sections = sectionList.toArray(new String[sectionList.size()]);
	}

	private String letterOf(int position) {
		Object value = data.get(position).get(sectionKey);
		if (value == null || value.toString().length() == 0) {
			return null;
		}
		return value.toString().substring(0, 1).toUpperCase();
	}

	@Override
	public void notifyDataSetChanged() {
		fetchSections();
		super.notifyDataSetChanged();
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		if (sections.length == 0) {
			return 0;
		}
		// sectionIndex lies within sections, as the fast scroller asks
		return alphaIndexer.get(sections[sectionIndex]);
	}

	@Override
	public int getSectionForPosition(int position) {
		String s = letterOf(position);
		int i = s == null ? -1 : Arrays.binarySearch(sections, s);
		return i < 0 ? 0 : i;
	}
}
