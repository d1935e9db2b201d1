package de.ixteza.MapEditor.map;

import de.ixteza.MapEditor.MainMapEditor;
import de.ixteza.MapEditor.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the tile layers of a Tiled .tmx map. The tile ids index the editor's tileset, which is
 * cut row by row from the same 16x16 tileset image that the .tmx file uses.
 */
public class MapConverter {
	
	/**
	 * Returns a new map with every layer of the file, in file order, and the loaded map's tileset.
	 * A file that is not a TMX map throws.
	 */
	public MapTerrain convertMap(File file) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		Element mapElement = document.getDocumentElement();
		if (!mapElement.getTagName().equals("map"))
			throw new IOException("Not a TMX map: " + file.getName());
		
		int width = Integer.parseInt(mapElement.getAttribute("width"));
		int height = Integer.parseInt(mapElement.getAttribute("height"));
		// Gids count on from the first tileset's firstgid.
		NodeList tilesets = mapElement.getElementsByTagName("tileset");
		int firstGid = tilesets.getLength() == 0 ? 1 : Integer.parseInt(((Element) tilesets.item(0)).getAttribute("firstgid"));
		
		List<short[]> layers = new ArrayList<>();
		NodeList layerElements = mapElement.getElementsByTagName("layer");
		for (int i = 0; i < layerElements.getLength(); i++) {
			Element data = (Element) ((Element) layerElements.item(i)).getElementsByTagName("data").item(0);
			int[] gids = this.readGids(data, width * height);
			
			short[] layer = new short[width * height];
			for (int cell = 0; cell < gids.length; cell++) {
				// The top four bits are Tiled's flip flags.
				int gid = gids[cell] & 0x0FFFFFFF;
				// TMX rows run from the top, map rows from the bottom.
				int x = cell % width;
				int y = height - 1 - cell / width;
				layer[y * width + x] = (short) (gid == 0 ? -1 : gid - firstGid);
			}
			layers.add(layer);
		}
		
		MapTerrain map = new MapTerrain(width, height, layers);
		map.setTileset(MainMapEditor.instance.getLoadedMap().getTileset());
		return map;
	}
	
	/**
	 * Reads the gids of a layer's data in CSV, or in Base64 as little-endian 32-bit values,
	 * uncompressed or compressed with zlib or gzip.
	 */
	private int[] readGids(Element data, int count) throws IOException {
		int[] gids = new int[count];
		String encoding = data.getAttribute("encoding");
		if (encoding.equals("csv")) {
			String[] values = data.getTextContent().trim().split("\\s*,\\s*");
			for (int i = 0; i < count; i++)
				gids[i] = (int) Long.parseLong(values[i]);
		} else if (encoding.equals("base64")) {
			InputStream inputStream = new ByteArrayInputStream(Base64.decode(data.getTextContent().trim(), 0));
			String compression = data.getAttribute("compression");
			if (compression.equals("zlib"))
				inputStream = new InflaterInputStream(inputStream);
			else if (compression.equals("gzip"))
				inputStream = new GZIPInputStream(inputStream);
			else if (!compression.isEmpty())
				throw new IOException("Unsupported layer compression: " + compression);
			
			DataInputStream dataInputStream = new DataInputStream(inputStream);
			for (int i = 0; i < count; i++)
				gids[i] = Integer.reverseBytes(dataInputStream.readInt());
		} else {
			throw new IOException("Unsupported layer encoding: " + encoding);
		}
		return gids;
	}
}
