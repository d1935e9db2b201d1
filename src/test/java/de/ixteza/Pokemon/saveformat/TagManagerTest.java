/*
 * Writes one TagCompound holding every tag type through TagManager to a file, reads it back and
 * checks each value, including a nested compound, a list of floats, a list of lists and a byte
 * array.
 */
package de.ixteza.Pokemon.saveformat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TagManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void everyTagTypeSurvivesAFileRoundTrip() throws Exception {
		TagCompound inner = new TagCompound();
		// Negative values check that signs survive the narrow types.
		inner.setShort("Short", (short) -12345);
		List<TagBase> list = new ArrayList<TagBase>(Arrays.<TagBase>asList(new TagFloat(1.5f), new TagFloat(-2f)));

		TagCompound root = new TagCompound();
		root.setCompound("Compound", inner);
		root.setByte("Byte", (byte) -7);
		root.setBoolean("Boolean", true);
		root.setInt("Int", 123456789);
		// 1L << 40 does not fit in an int, so the long must keep all 64 bits.
		root.setLong("Long", 1L << 40);
		root.setFloat("Float", 0.1f);
		root.setDouble("Double", Math.PI);
		// The non-ASCII letters check that the string encoding round-trips.
		root.setString("String", "Grüße");
		root.setList("List", 5, list);
		// An empty list made with no element type, followed by another list.
		root.setList("Lists", 8, Arrays.<TagBase>asList(new TagList(), new TagList(5, list)));
		root.setByteArray("ByteArray", new byte[] {1, -2, 3});
		File file = this.folder.newFile("all.pkmap");
		TagManager.writeToFile(root, file);

		TagCompound read = TagManager.readFromFile(file);
		assertEquals(Short.valueOf((short) -12345), read.getCompound("Compound").getShort("Short"));
		assertEquals(Byte.valueOf((byte) -7), read.getByte("Byte"));
		assertTrue(read.getBoolean("Boolean"));
		assertEquals(Integer.valueOf(123456789), read.getInt("Int"));
		assertEquals(Long.valueOf(1L << 40), read.getLong("Long"));
		// A delta of 0 demands the exact float and double bits back.
		assertEquals(0.1f, read.getFloat("Float"), 0f);
		assertEquals(Math.PI, read.getDouble("Double"), 0d);
		assertEquals("Grüße", read.getString("String"));
		assertEquals(2, read.getList("List").size());
		assertEquals(-2f, ((TagFloat) read.getList("List").get(1)).getData(), 0f);
		// Index 1 is the list that follows the empty one, so reading the empty list must leave the
		// rest of the data in step.
		assertEquals(2, ((TagList) read.getList("Lists").get(1)).getData().size());
		assertArrayEquals(new byte[] {1, -2, 3}, read.getByteArray("ByteArray"));
	}
}
