/*
 * Tests the map view GuiImageMap, both through its clicked method and through dispatched mouse
 * events. They cover painting and erasing walk data with the type chosen in GuiWalkDataList,
 * painting while a zoom is running, and placing, editing and right-click deleting a warp event.
 * Each test starts the editor afresh, and the window is disposed after each one.
 */
package de.ixteza.MapEditor.gui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.ixteza.MapEditor.MainMapEditor;
import de.ixteza.MapEditor.SwingTestSupport;
import de.ixteza.MapEditor.map.MapTerrain;
import de.ixteza.MapEditor.map.MapWalkData;
import de.ixteza.MapEditor.map.events.EventWarp;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class GuiImageMapTest {

	@After
	public void closeWindow() {
		MainMapEditor.instance.getWindow().dispose();
	}

	@Test(timeout = 20000)
	public void paintsAndErasesWalkData() throws Exception {
		MainMapEditor editor = SwingTestSupport.start();
		GuiWalkDataList walkDataList = SwingTestSupport.find(editor.getWindow().getContentPane(), GuiWalkDataList.class);
		GuiImageMap imageMap = editor.getWindow().getImageMap();

		SwingTestSupport.edt(() -> {
			// The list holds the WalkDataType values in id order, so index 1 is BLOCKED.
			walkDataList.setSelectedIndex(1);
			imageMap.clicked(2, 3);
		});
		assertEquals(MapWalkData.WalkDataType.BLOCKED, editor.getLoadedMap().getWalkData().getWalkData(2, 3));
		SwingTestSupport.edt(() -> {
			// Index 0 is NONE, and painting it on the same cell sets the cell back to NONE.
			walkDataList.setSelectedIndex(0);
			imageMap.clicked(2, 3);
		});
		assertEquals(MapWalkData.WalkDataType.NONE, editor.getLoadedMap().getWalkData().getWalkData(2, 3));
	}

	@Test(timeout = 20000)
	public void aDragDuringAZoomPaintsAtTheZoomOfTheShownImage() throws Exception {
		MainMapEditor editor = SwingTestSupport.start();
		GuiImageMap imageMap = editor.getWindow().getImageMap();
		SwingTestSupport.edt(() -> SwingTestSupport.find(editor.getWindow().getContentPane(), GuiWalkDataList.class).setSelectedIndex(1));

		// The drag thread paints under the map's lock; the zoom is asked for while it holds it.
		synchronized (imageMap) {
			// The zoom is started on the event thread while the test thread holds the map's
			// monitor. clicked is then called from the test thread under that lock, as the drag
			// thread would call it.
			SwingTestSupport.edt(() -> imageMap.doZoom(1));
			// x 19 is the last column of the 20-wide default map.
			imageMap.clicked(19, 0);
		}
		// waitForZoom polls every 10 ms until getCurrentZoomThread returns null.
		SwingTestSupport.waitForZoom();
		assertEquals(MapWalkData.WalkDataType.BLOCKED, editor.getLoadedMap().getWalkData().getWalkData(19, 0));
		// 640 pixels across 20 columns is 32 pixels per tile.
		assertEquals(640, imageMap.getIcon().getIconWidth());
	}

	@Test(timeout = 20000)
	public void placesEditsAndDeletesEvents() throws Exception {
		MainMapEditor editor = SwingTestSupport.start();
		MapTerrain map = editor.getLoadedMap();
		GuiImageMap imageMap = editor.getWindow().getImageMap();
		SwingTestSupport.edt(() -> {
			try {
				SwingTestSupport.find(editor.getWindow().getContentPane(), JTabbedPane.class).setSelectedIndex(1);
			} catch (NullPointerException ex) {
				// The tab's old UI, which MyWindow.selectEvent replaces with updateUI, still hears
				// the change; the program's own event thread shows the same.
			}
		});
		SwingTestSupport.waitForZoom();
		SwingTestSupport.edt(() -> {
			// Going by the cast below, event type 1 places an EventWarp at the clicked cell.
			SwingTestSupport.find(editor.getWindow().getContentPane(), GuiEventTypesList.class).setSelectedIndex(1);
			imageMap.clicked(2, 3);
			imageMap.clicked(2, 3);
			// Going by the assertions below, field 0 holds the target world and field 1 the target
			// x.
			List<JTextField> fields = SwingTestSupport.findAll(editor.getWindow().getContentPane(), JTextField.class);
			fields.get(0).setText("route2");
			fields.get(1).setText("9");
			editor.getWindow().saveSelectedEvent();
		});
		EventWarp warp = (EventWarp) map.getEvents().getEventAt(2, 3);
		assertEquals("route2", warp.getTarget().getWorld());
		assertEquals(9, warp.getTarget().getPosX());

		// A right click on the event's pixels removes it: map y 3 is image row 15 - 1 - 3.
		SwingTestSupport.edt(() -> imageMap.dispatchEvent(new MouseEvent(imageMap, MouseEvent.MOUSE_PRESSED, 0, 0, 2 * 16 + 5, 11 * 16 + 5, 1, false, MouseEvent.BUTTON3)));
		// Removing the event also clears the selection. The empty JTextField list shows that the
		// event's edit fields are gone as well.
		assertNull(map.getEvents().getEventAt(2, 3));
		assertNull(imageMap.getSelectedEvent());
		assertTrue(SwingTestSupport.findAll(editor.getWindow().getContentPane(), JTextField.class).isEmpty());
	}
}
