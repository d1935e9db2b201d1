/*
 * Keeps one event slot per map tile in a flat row-major array and converts the grid to and from a
 * list of tag compounds, each holding a Type id plus the event's own keys.
 */
package de.ixteza.MapEditor.map.events;

import de.ixteza.MapEditor.map.MapTerrain;
import de.ixteza.Pokemon.saveformat.TagBase;
import de.ixteza.Pokemon.saveformat.TagCompound;

import java.util.List;

public class MapEvents {
	private final MapTerrain map;
	private Event[] events;

	public MapEvents(MapTerrain map) {
		this.map = map;
		this.events = new Event[map.getWidth() * map.getHeight()];
	}

	public Event[] getDataArray() {
		return this.events;
	}

	public Event getEventAt(int x, int y) {
		// Index is y * width + x; on a map 20 wide, tile (3, 2) is slot 43.
		return this.events[y * map.getWidth() + x];
	}

	public void setEvent(int x, int y, Event event) {
		this.events[y * map.getWidth() + x] = event;
	}

	public void loadFromTagList(List<TagBase> list) {
		// Loading starts from an empty grid, so events absent from the list are dropped.
		this.events = new Event[map.getWidth() * map.getHeight()];
		for (TagBase tag : list) {
			TagCompound compound = (TagCompound)tag;
			EventType type = EventType.getFromId(compound.getInt("Type"));
			// The 0, 0 position is overwritten by loadFromCompound, and the event is then stored
			// at the loaded tile; a later entry for the same tile replaces an earlier one.
			Event event = type.createEventInstance(this.map, 0, 0);
			event.loadFromCompound(compound);
			this.setEvent(event.getPosition().getPosX(), event.getPosition().getPosY(), event);
		}
	}

	public void saveToTagList(List<TagBase> list) {
		// Empty slots are skipped and events are written in row-major order.
		for (Event event : this.events) {
			if (event == null) continue;
			TagCompound compound = new TagCompound();
			compound.setInt("Type", event.getType().getId());
			event.saveToCompound(compound);
			list.add(compound);
		}
	}
}
