/*
 * Base for an event sitting on one map tile: it keeps the owning map and a position whose world is
 * the map's name. It stores that position under PosX and PosY and leaves the editor rows and the
 * type to subclasses, which run these load and save steps before their own keys.
 */
package de.ixteza.MapEditor.map.events;

import de.ixteza.MapEditor.map.MapTerrain;
import de.ixteza.MapEditor.util.Location;
import de.ixteza.Pokemon.saveformat.TagCompound;

import javax.swing.Box;

public abstract class Event {
	private final MapTerrain map;
	private Location position;

	public Event(MapTerrain map, int posX, int posY) {
		this.map = map;
		this.position = new Location(map.getName(), posX, posY);
	}

	public MapTerrain getMap() {
		return this.map;
	}

	public Location getPosition() {
		return this.position;
	}

	public void loadFromCompound(TagCompound compound) {
		// Only x and y are replaced, so the world keeps the map name set in the constructor.
		this.position.set(compound.getInt("PosX"), compound.getInt("PosY"));
	}

	public void saveToCompound(TagCompound compound) {
		compound.setInt("PosX", this.position.getPosX());
		compound.setInt("PosY", this.position.getPosY());
	}

	public abstract void addGuiComponents(Box box);
	public abstract void readFromGuiComponents(Box box);

	public abstract EventType getType();
}
