package de.ixteza.MapEditor.map;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Draws a map's tile layers into one image of 16 pixels per tile.
 */
public class MapImageSerializer {
	
	/**
	 * Layers are drawn in order, each over the ones before. Map y counts from the bottom, so tile
	 * (x, y) lands at pixel (x*16, (height-1-y)*16). Cells without a tile stay transparent.
	 */
	public static BufferedImage serializeMapToImage(MapTerrain map) {
		BufferedImage image = new BufferedImage(map.getWidth() * 16, map.getHeight() * 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		for (short[] layer : map.getLayers()) {
			for (int x = 0; x < map.getWidth(); x++) {
				for (int y = 0; y < map.getHeight(); y++) {
					BufferedImage tile = map.getTileset().getTileFromId(layer[y * map.getWidth() + x]);
					if (tile != null)
						g.drawImage(tile, x * 16, (map.getHeight() - 1 - y) * 16, null);
				}
			}
		}
		g.dispose();
		return image;
	}
}
