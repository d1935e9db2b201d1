/*
 * Drives the "Speichern unter" and "Laden" menu items through AWT file dialogs. It checks that a
 * map saved to, and loaded back from, a file without ".pkmap" keeps the whole file name as its
 * name, and keeps its join message.
 */
package de.ixteza.MapEditor.gui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import de.ixteza.MapEditor.MainMapEditor;
import de.ixteza.MapEditor.SwingTestSupport;
import de.ixteza.MapEditor.map.MapTerrain;

import java.awt.Component;
import java.io.File;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GuiMenuBarTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void useAwtFileDialogs() {
		// chooseFile reads the list and text field of AWT's own file dialog, so this property must
		// be set before any file dialog opens. That is why it runs once before the class.
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
	}

	@After
	public void closeWindow() {
		MainMapEditor.instance.getWindow().dispose();
	}

	private static void click(String item) {
		JMenuBar menuBar = MainMapEditor.instance.getWindow().getJMenuBar();
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			for (Component component : menuBar.getMenu(i).getMenuComponents()) {
				// Each matching item is clicked later on the event thread, because an AWT
				// FileDialog is modal and would block the caller until it closes. chooseFile then
				// fills in that dialog from the test thread.
				if (component instanceof JMenuItem && ((JMenuItem) component).getText().equals(item))
					SwingUtilities.invokeLater(((JMenuItem) component)::doClick);
			}
		}
	}

	@Test(timeout = 20000)
	public void aMapSavedAndLoadedWithoutTheExtensionIsNamedAsItsFile() throws Exception {
		MainMapEditor editor = SwingTestSupport.start();
		MapTerrain map = editor.getLoadedMap();
		map.setJoinMessage("Hallo");
		File file = this.folder.newFile("abc");

		click("Speichern unter");
		SwingTestSupport.chooseFile(file);
		// With no ".pkmap" ending to strip, the name is the whole file name.
		assertEquals("abc", map.getName());

		click("Laden");
		SwingTestSupport.chooseFile(file);
		// Loading puts a new map object in place of the one that was saved.
		assertNotSame(map, editor.getLoadedMap());
		assertEquals("abc", editor.getLoadedMap().getName());
		assertEquals("Hallo", editor.getLoadedMap().getJoinMessage());
	}
}
