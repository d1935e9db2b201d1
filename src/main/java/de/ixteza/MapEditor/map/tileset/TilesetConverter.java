/*
 * Converts between a tileset and one sheet image of 16 by 16 tiles laid out 16 per row in id
 * order. Splitting a sheet reads it row by row, left to right.
 */
package de.ixteza.MapEditor.map.tileset;

import de.ixteza.MapEditor.util.MathHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class TilesetConverter {
	
	public static MapTileset convertFileToTileset(File file) throws IOException {
		BufferedImage image = ImageIO.read(file);
		return convertImageToTileset(image);
	}
	
	public static void writeTilesetToFile(MapTileset tileset, File file) throws IOException {
		if (file.exists()) {
			file.delete();
		}
		
		BufferedImage image = convertTilesetToImage(tileset);
		ImageIO.write(image, "png", file);
	}
	
	/**
	 * Pixels 0 to 15 of each tile are copied, so tiles must be at least 16 by 16. For 20 tiles the
	 * sheet is min(16, 20)*16 = 256 wide and roundUp(1.25) = 2 rows, so 32 high.
	 */
	public static BufferedImage convertTilesetToImage(MapTileset tileset) {
		if (tileset.getTiles().isEmpty()) {
			return new BufferedImage(256, 64, BufferedImage.TYPE_INT_ARGB);
		}
		
		BufferedImage image = new BufferedImage(Math.min(16, tileset.getTiles().size()) * 16, MathHelper.roundUp(tileset.getTiles().size() / 16f) * 16, BufferedImage.TYPE_INT_ARGB);
		int xCoord = 0;
		int yCoord = 0;
		for (BufferedImage tile : tileset.getTiles()) {
			for (int x = 0; x < 16; x++)
				for (int y = 0; y < 16; y++)
					image.setRGB(xCoord + x, yCoord + y, tile.getRGB(x, y));
			
			xCoord += 16;
			if (xCoord >= 256) {
				xCoord = 0;
				yCoord += 16;
			}
		}
		
		return image;
	}
	
	public static BufferedImage convertTilesetToImageWithGrid(MapTileset tileset) {
		if (tileset.getTiles().isEmpty()) {
			return new BufferedImage(256, 64, BufferedImage.TYPE_INT_ARGB);
		}
		
		// The stride is 17 and the trailing gap is trimmed: 3 tiles give 3*17-1 = 50 by 17-1 = 16.
		// Gap rows are never written and keep the new image's zero, transparent pixels.
		BufferedImage image = new BufferedImage(Math.min(16, tileset.getTiles().size()) * 17 - 1, MathHelper.roundUp(tileset.getTiles().size() / 16f) * 17 - 1, BufferedImage.TYPE_INT_ARGB);
		int xCoord = 0;
		int yCoord = 0;
		for (BufferedImage tile : tileset.getTiles()) {
			for (int x = 0; x < 16; x++)
				for (int y = 0; y < 16; y++)
					image.setRGB(xCoord + x, yCoord + y, tile.getRGB(x, y));
			
			xCoord += 17;
			// 272 = 16*17, which is reached after the 16th tile in a row. No gap column follows
			// the last tile in a row, nor the last tile of a single row of fewer than 16.
			if (xCoord >= 272) {
				xCoord = 0;
				yCoord += 17;
			} else if (xCoord < image.getWidth()) {
				for (int y = 0; y < 16; y++) {
					image.setRGB(xCoord, yCoord + y, 0x00FFFFFF);
				}
			}
		}
		
		return image;
	}
	
	/**
	 * Width and height must be multiples of 16, or getSubimage throws at the last partial cell;
	 * the tiles share pixels with the given image.
	 */
	public static MapTileset convertImageToTileset(BufferedImage image) {
		MapTileset tileset = new MapTileset();
		
		for (int y = 0; y < image.getHeight(); y += 16) {
			for (int x = 0; x < image.getWidth(); x += 16) {
				BufferedImage tile = image.getSubimage(x, y, 16, 16);
				tileset.addTile(tile);
			}
		}
		
		return tileset;
	}
}
