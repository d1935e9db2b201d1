/*
 * Tests MapTerrain's defaults, its round trip through a TagCompound that TagManager writes to a
 * file and reads back, the rejection of files that hold no map, and WalkDataType's lookup by id.
 * The tile helper is shared with the other map tests to build solid 16x16 tiles. Cells are indexed
 * as y * width + x, so 14 * 20 + 19 is the last cell of the default 20x15 map.
 */
package de.ixteza.MapEditor.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.ixteza.MapEditor.map.events.EventInteract;
import de.ixteza.MapEditor.map.events.EventWarp;
import de.ixteza.MapEditor.map.tileset.TileAnimation;
import de.ixteza.MapEditor.util.Location;
import de.ixteza.Pokemon.saveformat.TagCompound;
import de.ixteza.Pokemon.saveformat.TagManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MapTerrainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Returns a 16x16 ARGB image with every pixel set to argb; the image and tileset tests size
	 * their expectations on these 16 pixels.
	 */
	public static BufferedImage tile(int argb) {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 16; y++)
				image.setRGB(x, y, argb);
		return image;
	}

	@Test
	public void aNewMapIsEmpty() {
		MapTerrain map = new MapTerrain();
		assertEquals(20, map.getWidth());
		assertEquals(15, map.getHeight());
		assertEquals("", map.getJoinMessage());
		// New layers are filled with -1, the empty id, through to the last cell.
		assertEquals(-1, map.getLayers().get(0)[14 * 20 + 19]);
		assertEquals(MapWalkData.WalkDataType.NONE, map.getWalkData().getWalkData(19, 14));
		assertNull(map.getEvents().getEventAt(19, 14));
		assertTrue(map.getTileset().getTiles().isEmpty());
	}

	@Test
	public void aSavedMapLoadsBackWithEverything() throws Exception {
		MapTerrain map = new MapTerrain();
		map.setJoinMessage("Willkommen");
		// Cell (2, 3) of layer 0 gets tile 1; the added second layer keeps Java's zero fill, so
		// after loading its cell 0 must read 0 and not -1.
		map.getLayers().get(0)[3 * 20 + 2] = 1;
		map.getLayers().add(new short[20 * 15]);
		map.getWalkData().setWalkData(19, 14, MapWalkData.WalkDataType.BLOCKED);
		// Loading must rebuild each event's concrete class at its coordinates, as the casts below
		// expect.
		map.getEvents().setEvent(4, 5, new EventWarp(map, 4, 5, new Location("route2", 7, 8)));
		EventInteract interact = new EventInteract(map, 0, 14);
		interact.setRequireInteract(true);
		interact.setScriptName("sign");
		map.getEvents().setEvent(0, 14, interact);
		map.getTileset().addTile(tile(0xFFFF0000));
		map.getTileset().addTile(tile(0xFF00FF00));
		TileAnimation animation = new TileAnimation();
		animation.setAnimationType(TileAnimation.TileAnimationType.WALK);
		animation.setAnimationImage(tile(0xFF0000FF));
		animation.setAnimationDuration(0.5f);
		animation.setHidePlayerFoot(true);
		// The animation hangs on tile id 1, the green tile, and each of its four settings is
		// checked after loading.
		map.getTileset().setTileAnimation((short) 1, animation);

		TagCompound compound = new TagCompound();
		// Saving, writing the file and loading into a fresh map tests the tag encoding and
		// MapTerrain's own load code together.
		map.saveToCompound(compound);
		File file = this.folder.newFile("route1.pkmap");
		TagManager.writeToFile(compound, file);
		MapTerrain loaded = new MapTerrain();
		loaded.loadFromCompound(TagManager.readFromFile(file));

		assertEquals("Willkommen", loaded.getJoinMessage());
		assertEquals(2, loaded.getLayers().size());
		assertEquals(1, loaded.getLayers().get(0)[3 * 20 + 2]);
		assertEquals(-1, loaded.getLayers().get(0)[0]);
		assertEquals(0, loaded.getLayers().get(1)[0]);
		assertEquals(MapWalkData.WalkDataType.BLOCKED, loaded.getWalkData().getWalkData(19, 14));
		assertEquals(MapWalkData.WalkDataType.NONE, loaded.getWalkData().getWalkData(18, 14));
		EventWarp warp = (EventWarp) loaded.getEvents().getEventAt(4, 5);
		assertEquals("route2", warp.getTarget().getWorld());
		assertEquals(8, warp.getTarget().getPosY());
		EventInteract loadedInteract = (EventInteract) loaded.getEvents().getEventAt(0, 14);
		assertTrue(loadedInteract.isRequireInteract());
		assertEquals("sign", loadedInteract.getScriptName());
		assertEquals(2, loaded.getTileset().getTiles().size());
		// Pixel (5, 5) of tile 1 must still be the green fill, so tile images survive the round
		// trip.
		assertEquals(0xFF00FF00, loaded.getTileset().getTileFromId(1).getRGB(5, 5));
		TileAnimation loadedAnimation = loaded.getTileset().getTileAnimation((short) 1);
		assertEquals(TileAnimation.TileAnimationType.WALK, loadedAnimation.getAnimationType());
		assertEquals(0.5f, loadedAnimation.getAnimationDuration(), 0f);
		assertEquals(0xFF0000FF, loadedAnimation.getAnimationImage().getRGB(0, 0));
		assertTrue(loadedAnimation.getHidePlayerFoot());
	}

	@Test
	public void filesThatAreNotMapsAreRejected() throws Exception {
		File text = this.folder.newFile("text.pkmap");
		FileWriter writer = new FileWriter(text);
		writer.write("not a map");
		writer.close();
		try {
			// Plain text must fail inside TagManager, before any map code runs.
			TagManager.readFromFile(text);
			fail("a text file was read");
		} catch (Exception expected) {
		}

		// A tag file that holds no map, such as a saved tileset.
		File tileset = this.folder.newFile("tiles.pktileset");
		TagCompound compound = new TagCompound();
		// A valid tag file that holds only a tileset compound; readFromFile succeeds, so the map
		// loader itself must refuse it.
		new MapTerrain().getTileset().saveToCompound(compound);
		TagManager.writeToFile(compound, tileset);
		try {
			new MapTerrain().loadFromCompound(TagManager.readFromFile(tileset));
			fail("a tileset was loaded as a map");
		} catch (Exception expected) {
		}
	}

	@Test
	public void walkDataIdsOutsideTheTypesHaveNoType() {
		// Only ids that name a type map to one: -1 and 2 give null, while 1 is BLOCKED.
		assertNull(MapWalkData.WalkDataType.getFromId(-1));
		assertEquals(MapWalkData.WalkDataType.BLOCKED, MapWalkData.WalkDataType.getFromId(1));
		assertNull(MapWalkData.WalkDataType.getFromId(2));
	}
}
