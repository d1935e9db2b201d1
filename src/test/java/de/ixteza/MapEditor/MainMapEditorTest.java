/*
 * Checks that the editor, started through SwingTestSupport.start with a path as main would get it,
 * shows its window with the map from that file, or with an empty map when the file holds none. The
 * first test writes its map through saveToCompound and TagManager.writeToFile, so the join message
 * and walk data also go through the save format and back.
 */
package de.ixteza.MapEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.ixteza.MapEditor.map.MapTerrain;
import de.ixteza.MapEditor.map.MapWalkData;
import de.ixteza.Pokemon.saveformat.TagCompound;
import de.ixteza.Pokemon.saveformat.TagManager;

import java.io.File;

import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainMapEditorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Runs once after both tests. start disposes every window before it starts the editor, so only
	 * the last test's window is left to close here.
	 */
	@AfterClass
	public static void closeWindows() {
		MainMapEditor.instance.getWindow().dispose();
	}

	@Test
	public void startsWithTheMapNamedOnTheCommandLine() throws Exception {
		MapTerrain map = new MapTerrain();
		map.setJoinMessage("Hallo");
		// In the 20-wide default map, cell (3, 4) is index 4 * 20 + 3 = 83, where saveToCompound
		// writes BLOCKED's ordinal, 1.
		map.getWalkData().setWalkData(3, 4, MapWalkData.WalkDataType.BLOCKED);
		TagCompound compound = new TagCompound();
		map.saveToCompound(compound);
		// The expected name "route1" at the assertion below is this file name less ".pkmap", the
		// part setNameFromFile strips.
		File file = this.folder.newFile("route1.pkmap");
		TagManager.writeToFile(compound, file);

		MainMapEditor editor = SwingTestSupport.start(file.getPath());
		assertTrue(editor.getWindow().isShowing());
		assertEquals("route1", editor.getLoadedMap().getName());
		assertEquals("Hallo", editor.getLoadedMap().getJoinMessage());
		assertEquals(MapWalkData.WalkDataType.BLOCKED, editor.getLoadedMap().getWalkData().getWalkData(3, 4));
	}

	@Test
	public void startsWithAnEmptyMapWhenTheFileIsNoMap() throws Exception {
		// newFile creates an empty file, so no tag compound can be read from it. The expected name
		// "" and width 20 are the values of the no-argument MapTerrain constructor.
		MainMapEditor editor = SwingTestSupport.start(this.folder.newFile("broken.pkmap").getPath());
		assertTrue(editor.getWindow().isShowing());
		assertEquals("", editor.getLoadedMap().getName());
		assertEquals(20, editor.getLoadedMap().getWidth());
	}
}
