package de.ixteza.MapEditor;

import de.ixteza.MapEditor.gui.MyWindow;
import de.ixteza.MapEditor.map.MapTerrain;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MainMapEditor {

	public static MainMapEditor instance;
	public static final Logger logger = Logger.getLogger("MapEditor");
	private MyWindow window;
	private MapTerrain loadedMap = new MapTerrain();

	static {
		MainMapEditor.logger.setLevel(Level.INFO);
	}

	public static void main(String[] args) {
		MainMapEditor.logger.info("Hello world!");
		String file = "";
		if (args.length != 0) {
			file = args[0];
		}
		// The instance is published before the window is built, because window code reads
		// MainMapEditor.instance during construction.
		MainMapEditor.instance = new MainMapEditor(file);
		// getWindow returns null until this line runs.
		MainMapEditor.instance.window = new MyWindow(MainMapEditor.instance);
		MainMapEditor.instance.window.showGui();
	}

	/**
	 * Loads the map named by file, as "Datei > Laden" does. An empty file name, or a file that
	 * can't be read, leaves the empty map.
	 */
	public MainMapEditor(String file) {
		if (file.isEmpty()) return;
		try {
			this.loadedMap = MapTerrain.readFromFile(new File(file));
		} catch (Exception ex) {
			MainMapEditor.logger.log(Level.WARNING, "Can't load map " + file, ex);
		}
	}

	public MyWindow getWindow() {
		return this.window;
	}

	public MapTerrain getLoadedMap() {
		return this.loadedMap;
	}

	public void setMap(MapTerrain map) {
		this.loadedMap = map;
	}

}
