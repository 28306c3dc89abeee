/*
 * Scans the main sources with LOOKUP for resource names that the code looks up as strings,
 * resolves each through getIdentifier and collects the ones that are missing. A lower limit on the
 * number of look-ups makes sure the scan found something, and a separate check makes sure the
 * rgb_program_text array has at least seven entries.
 */
package com.dalvitro.homematic.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every drawable, string, colour and array the code looks up by name at run time exists in res/. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	// IO.getResourcesIdDrawable/IdColor/TypeString("x"), IO.getResourceId(ctx, "x", "type", ..)
	// and Home24DisplayMessage's resourceIdName, read out of the sources.
	private static final Pattern LOOKUP = Pattern.compile("getResources(IdDrawable|IdColor|TypeString)\\(\"(\\w+)\""
			+ "|getResourceId\\(\\w+,\\s*\"(\\w+)\",\\s*\"(drawable|string|color)\"|resourceIdName = \"(\\w+)\"");

	@Test
	public void everyNameTheCodeLooksUpResolves() throws IOException {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		List<String> missing = new ArrayList<>();
		int found = 0;
		// The path is relative, so the test must run with the module directory as the working
		// directory; try-with-resources closes the directory walk.
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			// Casting the method reference to Iterable lets the stream be used in a for-each loop.
			for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
				Matcher m = LOOKUP.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
				while (m.find()) {
					// The type comes from the matched alternative: "IdDrawable" becomes
					// "drawable", "IdColor" becomes "color", and "TypeString" becomes "string"
					// through the "TypeS" replacement; the getResourceId form names its type
					// itself, and resourceIdName is always a string.
					String type = m.group(1) != null ? m.group(1).replace("Id", "").replace("TypeS", "s").toLowerCase()
							: m.group(4) != null ? m.group(4) : "string";
					String name = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(5);
					found++;
					// getIdentifier returns 0 when no resource of that name and type exists.
					if (res.getIdentifier(name, type, "com.dalvitro.homematic.tablet") == 0)
						missing.add(type + "/" + name);
				}
			}
		}
		// The floor of 300 keeps a LOOKUP pattern that matches nothing from passing with an empty
		// missing list.
		assertTrue("look-ups found: " + found, found > 300);
		// DeviceDialogs and DeviceCreator label the seven RGBW programs from this array by name.
		assertTrue(res.getStringArray(res.getIdentifier("rgb_program_text", "array", "com.dalvitro.homematic.tablet")).length >= 7);
		// Comparing with an empty list puts the missing names in the failure message.
		assertEquals(Collections.emptyList(), missing);
	}
}
