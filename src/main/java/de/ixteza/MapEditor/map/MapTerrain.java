package de.ixteza.MapEditor.map;

import de.ixteza.MapEditor.map.events.MapEvents;
import de.ixteza.MapEditor.map.tileset.MapTileset;
import de.ixteza.Pokemon.saveformat.TagBase;
import de.ixteza.Pokemon.saveformat.TagByteArray;
import de.ixteza.Pokemon.saveformat.TagCompound;
import de.ixteza.Pokemon.saveformat.TagManager;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A map of width x height tiles. Each layer holds one tile id per cell (the index into the
 * tileset, -1 where no tile is placed), cell (x, y) at y * width + x with y counting from the
 * bottom. The name is not saved; it comes from the file name.
 */
public class MapTerrain {
	private String name = "";
	private String joinMessage = "";
	private int width;
	private int height;
	private List<short[]> layers;
	private MapWalkData walkData;
	private MapEvents events;
	private MapTileset tileset = new MapTileset();
	
	/**
	 * An empty 20x15 map with one layer and no tiles placed.
	 */
	public MapTerrain() {
		this(20, 15, new ArrayList<short[]>());
		short[] layer = new short[this.width * this.height];
		Arrays.fill(layer, (short) -1);
		this.layers.add(layer);
	}
	
	public MapTerrain(int width, int height, List<short[]> layers) {
		this.width = width;
		this.height = height;
		this.layers = layers;
		this.walkData = new MapWalkData(this);
		this.events = new MapEvents(this);
	}
	
	/**
	 * Reads a map file written by "Speichern" and names the map after it.
	 */
	public static MapTerrain readFromFile(File file) throws Exception {
		MapTerrain map = new MapTerrain();
		map.loadFromCompound(TagManager.readFromFile(file));
		map.setNameFromFile(file);
		return map;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Names the map after its file, less ".pkmap" if the name has it. For example,
	 * "route1.pkmap" gives "route1".
	 */
	public void setNameFromFile(File file) {
		String name = file.getName();
		this.name = name.endsWith(".pkmap") ? name.substring(0, name.length() - ".pkmap".length()) : name;
	}
	
	public String getJoinMessage() {
		return this.joinMessage;
	}
	
	public void setJoinMessage(String joinMessage) {
		this.joinMessage = joinMessage;
	}
	
	public int getWidth() {
		return this.width;
	}
	
	public int getHeight() {
		return this.height;
	}
	
	/**
	 * The tile layers, drawn in list order.
	 */
	public List<short[]> getLayers() {
		return this.layers;
	}
	
	public MapWalkData getWalkData() {
		return this.walkData;
	}
	
	public MapEvents getEvents() {
		return this.events;
	}
	
	public MapTileset getTileset() {
		return this.tileset;
	}
	
	public void setTileset(MapTileset tileset) {
		this.tileset = tileset;
	}
	
	/**
	 * Replaces the whole map. A missing or mistyped tag throws, so a file that isn't a map is
	 * rejected.
	 */
	public void loadFromCompound(TagCompound compound) {
		this.width = compound.getInt("Width");
		this.height = compound.getInt("Height");
		this.joinMessage = compound.getString("JoinMessage");
		
		this.layers = new ArrayList<>();
		for (TagBase tag : compound.getList("Layers")) {
			short[] layer = new short[this.width * this.height];
			ByteBuffer.wrap(((TagByteArray) tag).getData()).asShortBuffer().get(layer);
			this.layers.add(layer);
		}
		
		// Walk data is one WalkDataType id per cell, in the same order as the layers.
		byte[] walkDataIds = compound.getByteArray("WalkData");
		this.walkData = new MapWalkData(this);
		for (int i = 0; i < walkDataIds.length; i++)
			this.walkData.setWalkData(i % this.width, i / this.width, MapWalkData.WalkDataType.getFromId(walkDataIds[i]));
		
		this.events = new MapEvents(this);
		this.events.loadFromTagList(compound.getList("Events"));
		
		MapTileset tileset = new MapTileset();
		tileset.loadFromCompound(compound.getCompound("Tileset"));
		this.tileset = tileset;
	}
	
	public void saveToCompound(TagCompound compound) {
		compound.setInt("Width", this.width);
		compound.setInt("Height", this.height);
		compound.setString("JoinMessage", this.joinMessage);
		
		List<TagBase> layerList = new ArrayList<>();
		for (short[] layer : this.layers) {
			ByteBuffer buffer = ByteBuffer.allocate(layer.length * 2);
			buffer.asShortBuffer().put(layer);
			layerList.add(new TagByteArray(buffer.array()));
		}
		// 9 is the TagByteArray slot in TagCompound.tagTypes.
		compound.setList("Layers", 9, layerList);
		
		byte[] walkDataIds = new byte[this.width * this.height];
		for (int i = 0; i < walkDataIds.length; i++)
			walkDataIds[i] = (byte) this.walkData.getWalkData(i % this.width, i / this.width).ordinal();
		compound.setByteArray("WalkData", walkDataIds);
		
		List<TagBase> eventList = new ArrayList<>();
		this.events.saveToTagList(eventList);
		// 1 is the TagCompound slot.
		compound.setList("Events", 1, eventList);
		
		TagCompound tilesetCompound = new TagCompound();
		this.tileset.saveToCompound(tilesetCompound);
		compound.setCompound("Tileset", tilesetCompound);
	}
}
