/*
 * Holds a tileset as an ordered list of tile images, with a tile's id being its list index, plus
 * per-tile animations keyed by id. saveToCompound stores each tile as a Base64 string of its PNG
 * bytes in a string list, and each animation as a sub-compound named by its decimal id.
 * loadFromCompound clears both and rebuilds them, tiles first, because setTileAnimation accepts
 * only ids below the current tile count.
 */
package de.ixteza.MapEditor.map.tileset;

import de.ixteza.MapEditor.util.Base64;
import de.ixteza.Pokemon.saveformat.TagBase;
import de.ixteza.Pokemon.saveformat.TagCompound;
import de.ixteza.Pokemon.saveformat.TagString;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class MapTileset {
	private List<BufferedImage> tiles = new ArrayList<>();
	private final Map<Short, TileAnimation> animations = new HashMap<>();
	
	public MapTileset() {
		
	}
	
	/**
	 * Keeps the given list itself, so the caller's later changes show up here.
	 */
	public MapTileset(List<BufferedImage> tiles) {
		this.tiles = tiles;
	}
	
	public List<BufferedImage> getTiles() {
		return this.tiles;
	}
	
	public void setTiles(List<BufferedImage> tiles) {
		this.tiles = tiles;
	}
	
	public void addTile(BufferedImage tile) {
		this.tiles.add(tile);
	}
	
	public void removeTile(BufferedImage tile) {
		this.tiles.remove(tile);
	}
	
	/**
	 * An id outside 0 to size-1 gives null instead of an exception.
	 */
	public BufferedImage getTileFromId(int id) {
		if (id < 0 || id >= this.tiles.size())
			return null;
		
		return this.tiles.get(id);
	}
	
	public void setTile(int id, BufferedImage tile) {
		this.tiles.set(id, tile);
	}
	
	public TileAnimation getTileAnimation(short tile) {
		return this.animations.get(tile);
	}
	
	/**
	 * With 10 tiles, id 10 is ignored and id 9 is stored, replacing any earlier animation for it.
	 */
	public void setTileAnimation(short tile, TileAnimation animation) {
		if (tile >= this.tiles.size())
			return;
		
		this.animations.put(tile, animation);
	}
	
	public void loadFromCompound(TagCompound compound) {
		this.tiles.clear();
		this.animations.clear();
		List<TagBase> tilesList = compound.getList("tiles");
		for (TagBase tag : tilesList) {
			// Non-string entries are skipped, and a string that fails to decode is printed and
			// left out.
			if (!(tag instanceof TagString))
				continue;
			
			String base64String = ((TagString)tag).getData();
			try {
				this.tiles.add(decodeBase64(base64String));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (compound.containsTag("animations")) {
			TagCompound animationsCompound = compound.getCompound("animations");
			for (String key : animationsCompound.getKeys()) {
				short id = Short.parseShort(key);
				TileAnimation animation = new TileAnimation();
				// A failed animation is reported and skipped so the rest still load.
				try {
					animation.loadFromCompound(animationsCompound.getCompound(key));
				} catch (Exception e) {
					System.out.println("Can't load tileset animation #" + id);
					e.printStackTrace();
					continue;
				}
				this.setTileAnimation(id, animation);
			}
		}
	}
	
	public void saveToCompound(TagCompound compound) {
		List<TagBase> tilesList = new ArrayList<>();
		for (BufferedImage tile : this.tiles) {
			try {
				tilesList.add(new TagString(encodeBase64(tile)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Type 7 is TagString's index in TagCompound.tagTypes.
		compound.setList("tiles", 7, tilesList);
		
		// No animations key is written when there are none, and loading treats its absence the
		// same way.
		if (!this.animations.isEmpty()) {
			TagCompound animationsCompound = new TagCompound();
			for (Map.Entry<Short, TileAnimation> e : this.animations.entrySet()) {
				TagCompound animationCompound = new TagCompound();
				try {
					e.getValue().saveToCompound(animationCompound);
				} catch (Exception ex) {
					System.out.println("Can't save tileset animation #" + e.getKey());
					ex.printStackTrace();
					continue;
				}
				animationsCompound.setCompound(e.getKey().toString(), animationCompound);
			}
			compound.setCompound("animations", animationsCompound);
		}
	}
	
	/**
	 * ImageIO.read returns null rather than throwing when no installed reader recognizes the
	 * bytes.
	 */
	public static BufferedImage decodeBase64(String s) throws Exception {
		byte[] bytes = Base64.decode(s, 0);
		return ImageIO.read(new ByteArrayInputStream(bytes));
	}
	
	public static String encodeBase64(BufferedImage image) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageIO.write(image, "png", baos);
		baos.flush();
		
		byte[] bytes = baos.toByteArray();
		baos.close();

		return Base64.encodeToString(bytes, 0);
	}
}
