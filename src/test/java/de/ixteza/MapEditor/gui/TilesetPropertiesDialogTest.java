/*
 * Drives the tileset properties dialog through clicks on GuiTilesetList, as a user would. Before
 * each test the loaded map's tileset gets 20 tiles, a full row of 16 and four in the second row.
 * Tile 17 also gets a NORMAL animation with a known image. The tests check three things: saving
 * keeps the animation's type and image and takes the edited fields, an empty duration shows a
 * "Fehler" message and keeps the dialog open, and clicks outside the tiles open no dialog.
 */
package de.ixteza.MapEditor.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.ixteza.MapEditor.MainMapEditor;
import de.ixteza.MapEditor.SwingTestSupport;
import de.ixteza.MapEditor.gui.components.GuiTilesetList;
import de.ixteza.MapEditor.map.MapTerrainTest;
import de.ixteza.MapEditor.map.tileset.MapTileset;
import de.ixteza.MapEditor.map.tileset.TileAnimation;

import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TilesetPropertiesDialogTest {
	private MapTileset tileset;
	/**
	 * Kept in a field so that assertSame can check the saved animation still holds this very image
	 * object.
	 */
	private BufferedImage animationImage = MapTerrainTest.tile(0xFF123456);

	@Before
	public void startWithTiles() throws Exception {
		MainMapEditor editor = SwingTestSupport.start();
		this.tileset = editor.getLoadedMap().getTileset();
		// Each tile gets a different opaque colour from its index i.
		for (int i = 0; i < 20; i++)
			this.tileset.addTile(MapTerrainTest.tile(0xFF000000 | i));
		TileAnimation animation = new TileAnimation();
		animation.setAnimationType(TileAnimation.TileAnimationType.NORMAL);
		animation.setAnimationImage(this.animationImage);
		this.tileset.setTileAnimation((short) 17, animation);
		editor.getWindow().updateTileset();
	}

	@After
	public void closeWindows() {
		MainMapEditor.instance.getWindow().dispose();
	}

	/** Clicks the tileset list at a pixel and returns the dialog that opens. */
	private TilesetPropertiesDialog clickTile(int x, int y) throws Exception {
		GuiTilesetList list = SwingTestSupport.find(MainMapEditor.instance.getWindow().getContentPane(), GuiTilesetList.class);
		// The click goes through the event thread. findWindow then polls up to 200 times, 10 ms
		// apart, for a showing dialog and returns null if none appears, which is what the last
		// test relies on.
		SwingTestSupport.edt(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
		return SwingTestSupport.findWindow(TilesetPropertiesDialog.class, null);
	}

	private JButton button(TilesetPropertiesDialog dialog, String text) {
		for (JButton button : SwingTestSupport.findAll(dialog.getContentPane(), JButton.class))
			if (button.getText().equals(text))
				return button;
		return null;
	}

	@Test(timeout = 20000)
	public void aClickedTileKeepsTheSavedProperties() throws Exception {
		// Pixel (22, 22) gives column 22 / 17 = 1 and row 1, so id 1 * 16 + 1 = 17, the animated
		// tile.
		TilesetPropertiesDialog dialog = this.clickTile(17 + 5, 17 + 5);
		assertEquals("Tileset bearbeiten: Tile #17", dialog.getTitle());
		SwingTestSupport.edt(() -> {
			// Going by the assertions below, field 0 holds the duration and field 2 the particle
			// name.
			List<JTextField> fields = SwingTestSupport.findAll(dialog.getContentPane(), JTextField.class);
			fields.get(0).setText("0.5");
			fields.get(2).setText("sand");
			SwingTestSupport.find(dialog.getContentPane(), JCheckBox.class).setSelected(true);
			this.button(dialog, "Speichern").doClick();
		});

		// The save click ran inside edt, which waits for it, so the dialog has already been hidden
		// by the time this check runs.
		assertFalse(dialog.isVisible());
		TileAnimation animation = this.tileset.getTileAnimation((short) 17);
		assertEquals(TileAnimation.TileAnimationType.NORMAL, animation.getAnimationType());
		assertSame(this.animationImage, animation.getAnimationImage());
		assertEquals(0.5f, animation.getAnimationDuration(), 0f);
		assertEquals("sand", animation.getParticleName());
		assertTrue(animation.getHidePlayerFoot());
	}

	@Test(timeout = 20000)
	public void anEmptyDurationKeepsTheDialogOpen() throws Exception {
		TilesetPropertiesDialog dialog = this.clickTile(17 + 5, 17 + 5);
		// The rejected save must leave this same animation object in place, which assertSame
		// checks at the end.
		TileAnimation before = this.tileset.getTileAnimation((short) 17);
		SwingTestSupport.edt(() -> SwingTestSupport.findAll(dialog.getContentPane(), JTextField.class).get(0).setText(""));

		// closeMessage clicks through invokeLater, waits for the dialog titled "Fehler", and
		// returns the text of its JOptionPane.
		String message = SwingTestSupport.closeMessage(() -> this.button(dialog, "Speichern").doClick());
		assertEquals("Keine Animation Dauer angegeben!", message);
		assertTrue(dialog.isVisible());
		assertSame(before, this.tileset.getTileAnimation((short) 17));
	}

	@Test(timeout = 20000)
	public void aClickPastTheLastTileOpensNothing() throws Exception {
		// Tile 20 would be the fifth of the second row; a click right of the grid is no tile.
		assertNull(this.clickTile(4 * 17 + 5, 17 + 5));
		// 277 / 17 = 16 is column 16 of row 0. Its id, 16, is a real tile, so only the column
		// check keeps the dialog from opening.
		assertNull(this.clickTile(16 * 17 + 5, 5));
	}
}
