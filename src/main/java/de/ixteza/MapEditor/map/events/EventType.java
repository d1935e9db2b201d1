/*
 * Lists the event kinds and maps each to a numeric id, a display name and description, icons cut
 * from one sprite sheet, and a new instance of the matching Event subclass. The id is the ordinal,
 * so declaration order decides both the Type value written to save data and the icon column;
 * reordering constants changes how existing saves load.
 */
package de.ixteza.MapEditor.map.events;

import de.ixteza.MapEditor.MainMapEditor;
import de.ixteza.MapEditor.map.MapTerrain;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.logging.Level;

import javax.imageio.ImageIO;

public enum EventType {
	ENTITY,
	WARP,
	SCRIPT,
	INTERACT;

	private static BufferedImage eventTypesImage;

	private BufferedImage imageCache;
	private BufferedImage selectedImageCache;

	static {
		// The sheet is read once, when the enum is first used; a failure is logged and leaves
		// eventTypesImage null.
		InputStream inputStream = MainMapEditor.class.getResourceAsStream("/event_types.png");
		try {
			eventTypesImage = ImageIO.read(inputStream);
		} catch (Exception e) {
			MainMapEditor.logger.log(Level.SEVERE, "Can't load event_types.png", e);
		}
	}

	public static EventType getFromId(int id) {
		// Any id outside 0 to values().length - 1 gives null, for example 4 or -1 with the current
		// four constants.
		if (id >= 0 && id < EventType.values().length)
			return EventType.values()[id];
		else
			return null;
	}

	public int getId() {
		return this.ordinal();
	}

	public String getName() {
		switch (this) {
			case ENTITY:
				return "Entity";
			case WARP:
				return "Warp";
			case SCRIPT:
				return "Skript";
			case INTERACT:
				return "Interact";
		}
		return "Unbekannt";
	}

	public String getDescription() {
		switch (this) {
			case ENTITY:
				return "Ein Entity, das auf dieser Position steht (z.B. ein NPC)";
			case WARP:
				return "Sobald man zu dieser Position geht, wird man zu den angegebenen Coordinaten teleportiert";
			case SCRIPT:
				return "Wenn man auf dem Tile steht, wird ein Script ausgeführt.";
			case INTERACT:
				return "Wenn man dieses Tile anspricht, wird ein Script ausgeführt. (Benötigt BLOCKED Gehdata!)";
		}
		return "Für diesen Type existiert keine Description!";
	}

	public BufferedImage getImage() {
		// Icons are 16 by 16 cells in the sheet's top row, one column per ordinal, so INTERACT
		// (ordinal 3) starts at x 48; each constant caches its own cut.
		if (this.imageCache == null) this.imageCache = eventTypesImage.getSubimage(this.ordinal()*16, 0, 16, 16);
		return this.imageCache;
	}

	public BufferedImage getSelectedImage() {
		// Selected icons use the same column one row down, at y 16.
		if (this.selectedImageCache == null) this.selectedImageCache = eventTypesImage.getSubimage(this.ordinal()*16, 16, 16, 16);
		return this.selectedImageCache;
	}

	public Event createEventInstance(MapTerrain map, int posX, int posY) {
		switch (this) {
			case ENTITY:
				return new EventEntity(map, posX, posY);
			case WARP:
				return new EventWarp(map, posX, posY);
			case SCRIPT:
				return new EventScript(map, posX, posY);
			case INTERACT:
				return new EventInteract(map, posX, posY);
		}
		return null;
	}
}
