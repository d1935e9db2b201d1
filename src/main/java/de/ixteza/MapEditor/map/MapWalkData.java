package de.ixteza.MapEditor.map;

import de.ixteza.MapEditor.MainMapEditor;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Arrays;
import java.util.logging.Level;

import javax.imageio.ImageIO;

/**
 * One WalkDataType per tile of its map, cell (x, y) at y * width + x.
 */
public class MapWalkData {
	private final MapTerrain map;
	private final WalkDataType[] walkData;
	
	public MapWalkData(MapTerrain map) {
		this.map = map;
		this.walkData = new WalkDataType[map.getWidth() * map.getHeight()];
		Arrays.fill(this.walkData, WalkDataType.NONE);
	}
	
	public WalkDataType getWalkData(int x, int y) {
		return this.walkData[y * this.map.getWidth() + x];
	}
	
	public void setWalkData(int x, int y, WalkDataType type) {
		this.walkData[y * this.map.getWidth() + x] = type;
	}
	
	/**
	 * The ordinal is the id saved in map files and the column in walk_data.png, so reordering or
	 * inserting constants breaks both.
	 */
	public enum WalkDataType {
		NONE,
		BLOCKED;
		
		private static BufferedImage walkDataImage;
		
		private BufferedImage imageCache;
		
		static {
			InputStream inputStream = MainMapEditor.class.getResourceAsStream("/walk_data.png");
			try {
				walkDataImage = ImageIO.read(inputStream);
			} catch (Exception e) {
				MainMapEditor.logger.log(Level.SEVERE, "Can't load walk_data.png", e);
			}
		}
		
		/**
		 * Returns null for ids outside the known range, -1 included.
		 */
		public static WalkDataType getFromId(int id) {
			if (id >= 0 && id < WalkDataType.values().length)
				return WalkDataType.values()[id];
			else
				return null;
		}
		
		/**
		 * The 16x16 overlay at x = ordinal * 16. NONE's is fully transparent, so drawing it with
		 * override erases a cell.
		 */
		public BufferedImage getImage() {
			if (this.imageCache == null) this.imageCache = walkDataImage.getSubimage(this.ordinal()*16, 0, 16, 16);
			return this.imageCache;
		}
	}
}
