package de.ixteza.MapEditor.gui.components;

import de.ixteza.MapEditor.MainMapEditor;
import de.ixteza.MapEditor.gui.TilesetPropertiesDialog;
import de.ixteza.MapEditor.map.tileset.TilesetConverter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Shows the loaded map's tileset with a grid, 16 tiles to a row and 17 pixels from one tile to
 * the next. A click on a tile opens its properties.
 */
public class GuiTilesetList extends JLabel {
	
	public GuiTilesetList() {
		// The image sits at the top-left, so a click's position maps straight to a tile.
		this.setHorizontalAlignment(SwingConstants.LEFT);
		this.setVerticalAlignment(SwingConstants.TOP);
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent me) {
				GuiTilesetList.this.clicked(me.getX() / 17, me.getY() / 17);
			}
		});
		this.reload();
	}
	
	public void reload() {
		this.setIcon(new ImageIcon(TilesetConverter.convertTilesetToImageWithGrid(MainMapEditor.instance.getLoadedMap().getTileset())));
	}
	
	/**
	 * A click right of the 16th column or past the last tile does nothing.
	 */
	private void clicked(int column, int row) {
		int id = row * 16 + column;
		if (column >= 16 || id >= MainMapEditor.instance.getLoadedMap().getTileset().getTiles().size())
			return;
		
		new TilesetPropertiesDialog(MainMapEditor.instance.getWindow(), (short) id).setVisible(true);
	}
	
}
