/*
 * Checks how TilesetConverter lays tiles out in images: sixteen 16-pixel tiles per row, a new row
 * from the seventeenth tile on, and a grid variant that puts a 1-pixel gap between tiles and
 * narrows to fit fewer than sixteen.
 */
package de.ixteza.MapEditor.map.tileset;

import static org.junit.Assert.assertEquals;

import de.ixteza.MapEditor.map.MapTerrainTest;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class TilesetConverterTest {

	/**
	 * Tile i is filled with 0xFF000000 | i, so a pixel's colour tells which tile it came from.
	 */
	private static MapTileset tileset(int tiles) {
		MapTileset tileset = new MapTileset();
		for (int i = 0; i < tiles; i++)
			tileset.addTile(MapTerrainTest.tile(0xFF000000 | i));
		return tileset;
	}

	@Test
	public void aFullRowOfTilesMakesOneRow() {
		BufferedImage image = TilesetConverter.convertTilesetToImage(tileset(16));
		assertEquals(256, image.getWidth());
		assertEquals(16, image.getHeight());
		// 20 tiles need two rows of 16, hence 32 pixels high.
		assertEquals(32, TilesetConverter.convertTilesetToImage(tileset(20)).getHeight());
		assertEquals(16, TilesetConverter.convertImageToTileset(image).getTiles().size());
		assertEquals(16, TilesetConverter.convertTilesetToImageWithGrid(tileset(16)).getHeight());
	}

	@Test
	public void aGridOfFewerThanSixteenTilesFitsItsImage() {
		BufferedImage image = TilesetConverter.convertTilesetToImageWithGrid(tileset(3));
		// Three tiles and two gaps make 3 * 16 + 2 = 50, so tile 2 starts at x = 34 and x = 33 is
		// the transparent gap after tile 1.
		assertEquals(50, image.getWidth());
		assertEquals(0xFF000002, image.getRGB(34, 0));
		assertEquals(0, image.getRGB(33, 0));
	}
}
