/*
 * Checks that MapImageSerializer draws a 2x2 map of 16-pixel tiles into a 32x32 ARGB image, layer
 * over layer, with map row 0 at the bottom, and draws nothing for -1 or for ids past the tileset.
 */
package de.ixteza.MapEditor.map;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class MapImageSerializerTest {

	@Test
	public void drawsEveryLayerWithTheBottomRowLast() {
		// 2x2 map: layer 0 holds tile 0 at (0, 0) and tile 1 at (1, 1); layer 1 puts tile 2 over
		// (1, 1) and an id past the tileset at (0, 1).
		MapTerrain map = new MapTerrain(2, 2, new ArrayList<short[]>(Arrays.asList(new short[] {0, -1, -1, 1}, new short[] {-1, -1, 9, 2})));
		map.getTileset().addTile(MapTerrainTest.tile(0xFFFF0000));
		map.getTileset().addTile(MapTerrainTest.tile(0xFF00FF00));
		// Tile 2 is opaque blue on its left half and transparent on its right, so layer 0's green
		// still shows at (31, 15).
		BufferedImage half = MapTerrainTest.tile(0x00000000);
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 16; y++)
				half.setRGB(x, y, 0xFF0000FF);
		map.getTileset().addTile(half);

		BufferedImage image = MapImageSerializer.serializeMapToImage(map);
		assertEquals(32, image.getWidth());
		assertEquals(32, image.getHeight());
		assertEquals(BufferedImage.TYPE_INT_ARGB, image.getType());
		// Map cell (0, 0) lands in the lower-left tile, image y 16 to 31; cell (0, 1) holds -1 and
		// 9, so pixel (0, 0) stays fully transparent.
		assertEquals(0xFFFF0000, image.getRGB(0, 16));
		assertEquals(0xFF0000FF, image.getRGB(16, 0));
		assertEquals(0xFF00FF00, image.getRGB(31, 15));
		assertEquals(0, image.getRGB(0, 0));
		assertEquals(0, image.getRGB(31, 31));
	}
}
