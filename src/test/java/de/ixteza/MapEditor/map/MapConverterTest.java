/*
 * Writes small TMX maps into a temporary folder and checks that MapConverter turns each one into
 * the same 3x2 MapTerrain, whatever encoding the second layer uses: CSV, or base64 of
 * little-endian 32-bit gids with no, zlib or gzip compression. tmx wraps a given data element in a
 * fixed map whose first layer is all firstgid. base64 builds that element from GIDS.
 * assertImported converts the file and checks the size, the tileset and every cell, after setting
 * a fresh editor instance.
 */
package de.ixteza.MapEditor.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import de.ixteza.MapEditor.MainMapEditor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MapConverterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The gids of a 3x2 map, rows from the top: a flipped tile, empty cells and firstgid 5. */
	private static final int[] GIDS = {5, 6, 0x80000000 | 7, 0, 9, 0x40000000 | 5};

	private File tmx(String data) throws Exception {
		File file = this.folder.newFile();
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<map version=\"1.10\" orientation=\"orthogonal\" width=\"3\" height=\"2\" tilewidth=\"16\" tileheight=\"16\">\n"
				+ " <tileset firstgid=\"5\" source=\"tiles.tsx\"/>\n"
				+ " <layer id=\"1\" name=\"Ground\" width=\"3\" height=\"2\">\n  <data encoding=\"csv\">\n5,5,5,\n5,5,5\n</data>\n </layer>\n"
				+ " <layer id=\"2\" name=\"Top\" width=\"3\" height=\"2\">\n  " + data + "\n </layer>\n</map>\n";
		OutputStream out = new FileOutputStream(file);
		out.write(xml.getBytes("UTF-8"));
		out.close();
		return file;
	}

	private String base64(String compression) throws Exception {
		ByteBuffer buffer = ByteBuffer.allocate(GIDS.length * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (int gid : GIDS)
			buffer.putInt(gid);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing a DeflaterOutputStream or GZIPOutputStream finishes its stream, so the
		// compressed bytes are complete only after the close below; with no compression the raw
		// bytes go straight into the buffer.
		OutputStream out = compression.equals("zlib") ? new DeflaterOutputStream(bytes) : compression.equals("gzip") ? new GZIPOutputStream(bytes) : bytes;
		out.write(buffer.array());
		out.close();
		// An empty compression name leaves the attribute out, which is how plain base64 data is
		// written.
		String attribute = compression.isEmpty() ? "" : " compression=\"" + compression + "\"";
		return "<data encoding=\"base64\"" + attribute + ">\n   " + Base64.getEncoder().encodeToString(bytes.toByteArray()) + "\n  </data>";
	}

	private void assertImported(File file) throws Exception {
		// A fresh editor instance is needed because the assertSame below expects the converted map
		// to reuse the tileset of the editor's loaded map.
		MainMapEditor.instance = new MainMapEditor("");
		MapTerrain map = new MapConverter().convertMap(file);
		assertEquals(3, map.getWidth());
		assertEquals(2, map.getHeight());
		assertSame(MainMapEditor.instance.getLoadedMap().getTileset(), map.getTileset());
		assertEquals(2, map.getLayers().size());
		for (short id : map.getLayers().get(0))
			assertEquals(0, id);
		// TMX row 0 is the map's top row, y = 1.
		short[] top = map.getLayers().get(1);
		// Each gid loses its flip bits and firstgid 5, and 0 becomes -1; rows are stored bottom
		// first, so TMX row 1 (0, 9, flipped 5) gives -1, 4, 0 and TMX row 0 (5, 6, flipped 7)
		// gives 0, 1, 2.
		short[] expected = {-1, 4, 0, 0, 1, 2};
		for (int i = 0; i < expected.length; i++)
			assertEquals("cell " + i, expected[i], top[i]);
	}

	@Test
	public void importsEveryLayerEncodingCellByCell() throws Exception {
		// 2147483655 and 1073741829 are 7 and 5 with the top and second-top bits set, the same
		// gids as GIDS written in decimal.
		this.assertImported(this.tmx("<data encoding=\"csv\">\n5,6,2147483655,\n0,9,1073741829\n</data>"));
		this.assertImported(this.tmx(this.base64("")));
		this.assertImported(this.tmx(this.base64("zlib")));
		this.assertImported(this.tmx(this.base64("gzip")));
	}

	@Test
	public void rejectsFilesThatAreNotTmxMaps() throws Exception {
		MainMapEditor.instance = new MainMapEditor("");
		File text = this.folder.newFile("x.tmx");
		OutputStream out = new FileOutputStream(text);
		out.write("just text".getBytes("UTF-8"));
		out.close();
		try {
			new MapConverter().convertMap(text);
			fail("a text file was imported");
		} catch (Exception expected) {
		}
		try {
			// Well-formed TMX whose compression name the converter is expected to refuse; any
			// exception passes.
			new MapConverter().convertMap(this.tmx("<data encoding=\"base64\" compression=\"zstd\">AAAA</data>"));
			fail("an unknown compression was imported");
		} catch (Exception expected) {
		}
	}
}
