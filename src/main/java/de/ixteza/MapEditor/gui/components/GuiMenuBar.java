/*
 * Builds the file, map and tileset menus and handles all of their items in one actionPerformed,
 * which dispatches on each item's German label, set as its action command by createMenuItem. Each
 * file action opens an AWT FileDialog and does nothing if it is cancelled. On any exception it
 * shows an error dialog and logs a warning. Map-changing actions clear the event selection or save
 * the selected event before the map changes, then call updateTileset so the window reflects it.
 */
package de.ixteza.MapEditor.gui.components;

import de.ixteza.MapEditor.MainMapEditor;
import de.ixteza.MapEditor.gui.MapPropertiesDialog;
import de.ixteza.MapEditor.map.MapConverter;
import de.ixteza.MapEditor.map.MapImageSerializer;
import de.ixteza.MapEditor.map.MapTerrain;
import de.ixteza.MapEditor.map.tileset.MapTileset;
import de.ixteza.MapEditor.map.tileset.TilesetConverter;
import de.ixteza.Pokemon.saveformat.TagCompound;
import de.ixteza.Pokemon.saveformat.TagManager;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class GuiMenuBar extends JMenuBar implements ActionListener {
	private JMenu fileMenu;
	private JMenu mapMenu;
	private JMenu tilesetMenu;
	
	public GuiMenuBar() {
		this.fileMenu = new JMenu("Datei");
		this.fileMenu.add(this.createMenuItem("Neu"));
		this.fileMenu.add(this.createMenuItem("Laden"));
		this.fileMenu.addSeparator();
		this.fileMenu.add(this.createMenuItem("Speichern"));
		this.fileMenu.add(this.createMenuItem("Speichern unter"));
		
		this.mapMenu = new JMenu("Welt");
		this.mapMenu.add(this.createMenuItem("Importiere Map"));
		this.mapMenu.add(this.createMenuItem("Speichere Mapbild"));
		this.mapMenu.add(this.createMenuItem("Map Eigenschaften"));
		
		this.tilesetMenu = new JMenu("Tileset");
		this.tilesetMenu.add(this.createMenuItem("Lade Tileset"));
		this.tilesetMenu.add(this.createMenuItem("Lade Tileset Bild"));
		this.tilesetMenu.addSeparator();
		this.tilesetMenu.add(this.createMenuItem("Speichere Tileset"));
		this.tilesetMenu.add(this.createMenuItem("Speichere Tileset Bild"));
		
		this.add(this.fileMenu);
		this.add(this.mapMenu);
		this.add(this.tilesetMenu);
	}

	/**
	 * Labels double as commands, so renaming a menu item also means changing the matching string
	 * here.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals("Neu")) {
			// Deselects before the map is replaced, so the selection does not refer to an event of
			// the discarded map.
			MainMapEditor.instance.getWindow().getImageMap().selectEvent(null);
			
			MainMapEditor.instance.setMap(new MapTerrain());
			MainMapEditor.instance.getWindow().updateTileset();
		} else if (event.getActionCommand().equals("Laden")) {
			FileDialog dialog = new FileDialog(MainMapEditor.instance.getWindow(), "Wähle eine Map aus", FileDialog.LOAD);
			dialog.setFilenameFilter(new FilenameFilter() {
				@Override
				public boolean accept(File file, String name) {
					return name.endsWith(".pkmap");
				}
			});
			dialog.setVisible(true);
			
			// A null file name means the dialog was cancelled.
			if (dialog.getFile() != null) {
				try {
					// The file is read before the selection is touched, so a failed load leaves
					// the current map and selection unchanged.
					MapTerrain map = MapTerrain.readFromFile(dialog.getFiles()[0]);
					MainMapEditor.instance.getWindow().getImageMap().selectEvent(null);
					MainMapEditor.instance.setMap(map);
					MainMapEditor.instance.getWindow().updateTileset();
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(MainMapEditor.instance.getWindow(), "Can't load map: " + ex.getMessage(), "Can't load map.", JOptionPane.ERROR_MESSAGE);
					MainMapEditor.logger.log(Level.WARNING, "Can't load map", ex);
				}
			}
		} else if (event.getActionCommand().equals("Speichern") || event.getActionCommand().equals("Speichern unter")) {
			FileDialog dialog = new FileDialog(MainMapEditor.instance.getWindow(), "Wähle einen Speicherort für die Map aus", FileDialog.SAVE);
			// Pre-fills the name field only; the chosen file is used as typed, with no extension
			// added.
			dialog.setFile("*.pkmap");
			dialog.setVisible(true);
			
			if (dialog.getFile() != null) {
				try {
					TagCompound tag = new TagCompound();
					// Runs before the map is serialized, so any changes it applies reach the
					// written tag.
					MainMapEditor.instance.getWindow().saveSelectedEvent();
					MainMapEditor.instance.getLoadedMap().saveToCompound(tag);
					TagManager.writeToFile(tag, dialog.getFiles()[0]);
					
					// Set only after the file is written.
					MainMapEditor.instance.getLoadedMap().setNameFromFile(dialog.getFiles()[0]);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(MainMapEditor.instance.getWindow(), "Can't save map: " + ex.getMessage(), "Can't save map.", JOptionPane.ERROR_MESSAGE);
					MainMapEditor.logger.log(Level.WARNING, "Can't save map", ex);
				}
			}
		} else if (event.getActionCommand().equals("Importiere Map")) {
			// Takes the tiles from a .tmx file while keeping the current map's name, walk data and
			// events.
			FileDialog dialog = new FileDialog(MainMapEditor.instance.getWindow(), "Wähle eine Map zum importieren aus", FileDialog.LOAD);
			dialog.setFilenameFilter(new FilenameFilter() {
				@Override
				public boolean accept(File file, String name) {
					return name.endsWith(".tmx");
				}
			});
			dialog.setVisible(true);
			
			if (dialog.getFile() != null) {
				try {
					MainMapEditor.instance.getWindow().saveSelectedEvent();
					MapTerrain oldMap = MainMapEditor.instance.getLoadedMap();
					
					MapConverter mapConverter = new MapConverter();
					MapTerrain map = mapConverter.convertMap(dialog.getFiles()[0]);
					map.setName(oldMap.getName());
					// Copies only the area both maps share; for example, an old 20x15 and a new
					// 30x10 map share 20x10 tiles, and the rest keeps what convertMap produced.
					for (int x = 0; x < Math.min(map.getWidth(), oldMap.getWidth()); x++) {
						for (int y = 0; y < Math.min(map.getHeight(), oldMap.getHeight()); y++) {
							map.getWalkData().setWalkData(x, y, oldMap.getWalkData().getWalkData(x, y));
						}
					}
					
					
					for (int x = 0; x < Math.min(map.getWidth(), oldMap.getWidth()); x++) {
						for (int y = 0; y < Math.min(map.getHeight(), oldMap.getHeight()); y++) {
							map.getEvents().setEvent(x, y, oldMap.getEvents().getEventAt(x, y));
						}
					}
					
					// The map is swapped only after conversion and copying succeed, so a failed
					// import leaves the old map in place.
					MainMapEditor.instance.setMap(map);
					MainMapEditor.instance.getWindow().updateTileset();
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(MainMapEditor.instance.getWindow(), "Can't load map tiles: " + ex.getMessage(), "Can't load map tiles.", JOptionPane.ERROR_MESSAGE);
					MainMapEditor.logger.log(Level.WARNING, "Can't load map", ex);
				}
			}
		} else if (event.getActionCommand().equals("Speichere Mapbild")) {
			FileDialog dialog = new FileDialog(MainMapEditor.instance.getWindow(), "Wähle einen Speicherort für das Bild aus", FileDialog.SAVE);
			dialog.setFile("*.png");
			dialog.setVisible(true);
			
			if (dialog.getFile() != null) {
				MapTerrain map = MainMapEditor.instance.getLoadedMap();
				// Rendered fresh from the map data, so the saved picture does not depend on the
				// view's zoom.
				BufferedImage mapImage = MapImageSerializer.serializeMapToImage(map);
				try {
					ImageIO.write(mapImage, "png", dialog.getFiles()[0]);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(MainMapEditor.instance.getWindow(), "Can't save map picture: " + ex.getMessage(), "Can't save map picture.", JOptionPane.ERROR_MESSAGE);
					MainMapEditor.logger.log(Level.WARNING, "Can't save map picture.", ex);
				}
			}
		} else if (event.getActionCommand().equals("Lade Tileset")) {
			FileDialog dialog = new FileDialog(MainMapEditor.instance.getWindow(), "Wähle ein Tileset aus", FileDialog.LOAD);
			dialog.setFilenameFilter(new FilenameFilter() {
				@Override
				public boolean accept(File file, String name) {
					return name.endsWith(".pktileset");
				}
			});
			dialog.setVisible(true);
			
			if (dialog.getFile() != null) {
				try {
					// The tileset replaces the map's tileset only after reading and loading both
					// succeed.
					TagCompound compound = TagManager.readFromFile(dialog.getFiles()[0]);
					MapTileset tileset = new MapTileset();
					tileset.loadFromCompound(compound);
					MainMapEditor.instance.getLoadedMap().setTileset(tileset);
					MainMapEditor.instance.getWindow().updateTileset();
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(MainMapEditor.instance.getWindow(), "Can't load tileset: " + ex.getMessage(), "Can't load tileset.", JOptionPane.ERROR_MESSAGE);
					MainMapEditor.logger.log(Level.WARNING, "Can't load tileset", ex);
				}
			}
		} else if (event.getActionCommand().equals("Lade Tileset Bild")) {
			FileDialog dialog = new FileDialog(MainMapEditor.instance.getWindow(), "Wähle ein Tileset Bild aus", FileDialog.LOAD);
			dialog.setFilenameFilter(new FilenameFilter() {
				@Override
				public boolean accept(File file, String name) {
					return name.endsWith(".png");
				}
			});
			dialog.setVisible(true);
			
			if (dialog.getFile() != null) {
				try {
					MapTileset tileset = TilesetConverter.convertFileToTileset(dialog.getFiles()[0]);
					// Only the tiles are replaced; the rest of the current tileset object is kept.
					MainMapEditor.instance.getLoadedMap().getTileset().setTiles(tileset.getTiles());
					MainMapEditor.instance.getWindow().updateTileset();
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(MainMapEditor.instance.getWindow(), "Can't load tileset image: " + ex.getMessage(), "Can't load tileset image.", JOptionPane.ERROR_MESSAGE);
					MainMapEditor.logger.log(Level.WARNING, "Can't load tileset image", ex);
				}
			}
		} else if (event.getActionCommand().equals("Speichere Tileset")) {
			FileDialog dialog = new FileDialog(MainMapEditor.instance.getWindow(), "Wählen sie einen Speicherort aus", FileDialog.SAVE);
			dialog.setFile("*.pktileset");
			dialog.setVisible(true);
			
			if (dialog.getFile() != null) {
				try {
					// Serializes the tileset that is currently loaded into a new compound and
					// writes it to the chosen file.
					MapTileset tileset = MainMapEditor.instance.getLoadedMap().getTileset();
					TagCompound compound = new TagCompound();
					tileset.saveToCompound(compound);
					TagManager.writeToFile(compound, dialog.getFiles()[0]);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(MainMapEditor.instance.getWindow(), "Can't save tileset: " + ex.getMessage(), "Can't save tileset.", JOptionPane.ERROR_MESSAGE);
					MainMapEditor.logger.log(Level.WARNING, "Can't save tileset", ex);
				}
			}
		} else if (event.getActionCommand().equals("Speichere Tileset Bild")) {
			FileDialog dialog = new FileDialog(MainMapEditor.instance.getWindow(), "Wählen sie einen Speicherort aus", FileDialog.SAVE);
			dialog.setFile("*.png");
			dialog.setVisible(true);
			
			if (dialog.getFile() != null) {
				try {
					MapTileset tileset = MainMapEditor.instance.getLoadedMap().getTileset();
					// Writes the current tileset as an image file, the reverse of the image load
					// above.
					TilesetConverter.writeTilesetToFile(tileset, dialog.getFiles()[0]);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(MainMapEditor.instance.getWindow(), "Can't save tileset image: " + ex.getMessage(), "Can't save tileset image.", JOptionPane.ERROR_MESSAGE);
					MainMapEditor.logger.log(Level.WARNING, "Can't save tileset image", ex);
				}
			}
		} else if (event.getActionCommand().equals("Map Eigenschaften")) {
			// Opened with the main window as its owner.
			new MapPropertiesDialog(MainMapEditor.instance.getWindow()).setVisible(true);
		}
	}
	
	/**
	 * Uses the label as the action command and registers this bar as listener, so every item
	 * reaches actionPerformed carrying its label.
	 */
	private JMenuItem createMenuItem(String name) {
		JMenuItem menuItem = new JMenuItem(name);
		menuItem.addActionListener(this);
		menuItem.setActionCommand(name);
		return menuItem;
	}
}
