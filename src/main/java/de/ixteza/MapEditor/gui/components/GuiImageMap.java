/*
 * Displays the map as a zoomed image in a label and lets the user paint walk data, or place,
 * select and delete events, with the mouse. The unscaled map render is scaled up to 4x on a
 * background thread, then the overlay for the active tab is painted tile by tile into the scaled
 * copy, and the label's icon is replaced after each change. Walk-data painting runs on a polling
 * thread, started on left press, that calls clicked for each new tile under the cursor until
 * release, exit or interrupt; it shares the object lock with the zoom thread. Map y counts from
 * the bottom, so every pixel-to-tile conversion flips it.
 */
package de.ixteza.MapEditor.gui.components;

import de.ixteza.MapEditor.MainMapEditor;
import de.ixteza.MapEditor.map.MapImageSerializer;
import de.ixteza.MapEditor.map.MapTerrain;
import de.ixteza.MapEditor.map.MapWalkData;
import de.ixteza.MapEditor.map.events.Event;
import de.ixteza.MapEditor.map.events.EventType;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class GuiImageMap extends JLabel implements MouseListener {
	/**
	 * Scale factor, kept between 1 and 4 by doZoom; a tile is 16 pixels before scaling.
	 */
	private int zoomLevel = 1;
	/**
	 * Non-null while a zoom runs; doZoom ignores new requests until that thread sets it back to
	 * null.
	 */
	private Thread currentZoomThread = null;
	/**
	 * Maps each overlay image object to its copy scaled at zoomLevel; it is cleared whenever the
	 * zoom changes, so copies of the wrong size are never reused.
	 */
	private Map<BufferedImage, BufferedImage> scaledCache = new HashMap<BufferedImage, BufferedImage>();
	/**
	 * Unscaled map render, read back to restore pixels where an overlay drawn with override is
	 * transparent.
	 */
	private BufferedImage image;
	/**
	 * Scaled render that overlays are painted into and that the icon shows.
	 */
	private BufferedImage scaledImage;
	private Thread mouseThread;
	/**
	 * Set on left press and cleared on left release; the drag thread stops as soon as it reads
	 * false.
	 */
	private boolean isLeftClick = false;
	private Event selectedEvent = null;
	
	public GuiImageMap() {
		this.addMouseListener(this);
		this.reload();
	}
	
	/**
	 * Draws without override, so transparent parts keep whatever is below; this relies on a
	 * freshly scaled base image, as doZoom provides.
	 */
	public void drawWalkData() {
		MapTerrain map = MainMapEditor.instance.getLoadedMap();
		for (int x = 0; x < map.getWidth(); x++) {
			for (int y = 0; y < map.getHeight(); y++) {
				MapWalkData.WalkDataType type = map.getWalkData().getWalkData(x, y);
				if (type != MapWalkData.WalkDataType.NONE)
					drawImage(type.getImage(), x, y, false);
			}
		}
	}
	
	public void drawEvents() {
		for (int x = 0; x < MainMapEditor.instance.getLoadedMap().getWidth(); x++) {
			for (int y = 0; y < MainMapEditor.instance.getLoadedMap().getHeight(); y++) {
				Event event = MainMapEditor.instance.getLoadedMap().getEvents().getEventAt(x, y);
				if (event != null) {
					// Compared by identity, so only the exact selected instance gets the
					// highlighted image.
					if (this.selectedEvent == event)
						drawImage(event.getType().getSelectedImage(), x, y, false);
					else
						drawImage(event.getType().getImage(), x, y, false);
				}
			}
		}
	}
	
	/**
	 * Copies one overlay tile, scaled to zoomLevel, into tile (x, y) of scaledImage. Pixels with
	 * any alpha overwrite; fully transparent ones are left alone, or with imageOverride are reset
	 * from the unscaled image, which erases an earlier overlay. Example: zoom 2, tile (3, 0) on a
	 * 10-row map gives y = 9, so the area starts at pixel (96, 288) and spans 32x32. Overlay
	 * images must be at least 16 pixels square.
	 */
	public void drawImage(BufferedImage image, int x, int y, boolean imageOverride) {
		// Map rows count from the bottom, image rows from the top
		y = MainMapEditor.instance.getLoadedMap().getHeight() - 1 - y;
		
		// Each overlay is scaled once per zoom level and then served from the cache.
		BufferedImage imageToDraw = scaledCache.get(image);
		if (imageToDraw == null) {
			imageToDraw = GuiImageMap.zoom(image, this.zoomLevel);
			scaledCache.put(image, imageToDraw);
		}
		
		for (int tileX = 0; tileX < 16 * this.zoomLevel; tileX++) {
			for (int tileY = 0; tileY < 16 * this.zoomLevel; tileY++) {
				int RGB = imageToDraw.getRGB(tileX, tileY);
				// The top byte of the ARGB int is alpha.
				int alpha = (RGB >> 24) & 0xFF;
				if (alpha != 0x00)
					this.scaledImage.setRGB(x * 16 * this.zoomLevel + tileX, y * 16 * this.zoomLevel + tileY, RGB);
				else if (imageOverride)
					this.scaledImage.setRGB(x * 16 * this.zoomLevel + tileX, y * 16 * this.zoomLevel + tileY, this.image.getRGB(x * 16 + tileX / this.zoomLevel, y * 16 + tileY / this.zoomLevel));
			}
		}
	}
	
	public void doZoom(int modifier) {
		// A request made while another zoom is pending is dropped, not queued.
		if (this.currentZoomThread != null) return;
		// Clamps to 1..4: at level 4 a modifier of +1 stays 4, and at level 1 a modifier of -1
		// stays 1.
		final int zoomLevel = Math.min(4, Math.max(this.zoomLevel + modifier, 1));
		
		this.currentZoomThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Scaling happens before the lock is taken, so a drag is blocked only for the swap
				// and redraw.
				BufferedImage scaledImage = GuiImageMap.zoom(GuiImageMap.this.image, zoomLevel);
				ImageIcon scaledImageIcon = new ImageIcon(scaledImage);
				
				// This is the same lock the mouse thread holds around clicked, so a drag never
				// paints into an image that is being swapped, nor at a zoom level or with a cache
				// that does not match the image.
				synchronized(GuiImageMap.this) {
					GuiImageMap.this.zoomLevel = zoomLevel;
					// Cached overlays were scaled for the old level and would no longer fit the
					// tile size.
					GuiImageMap.this.scaledCache.clear();
					GuiImageMap.this.scaledImage = scaledImage;
					// Only the overlay of the active tab is redrawn onto the new image.
					if (GuiImageMap.this.isWalkDataSelected())
						GuiImageMap.this.drawWalkData();
					else if (GuiImageMap.this.isEventSelected())
						GuiImageMap.this.drawEvents();
					
					GuiImageMap.this.setIcon(scaledImageIcon);
					// Cleared inside the lock, so the next doZoom can only start after the swap
					// has finished.
					GuiImageMap.this.currentZoomThread = null;
				}
			}
		});
		
		this.currentZoomThread.setName("Map Zoom thread");
		this.currentZoomThread.start();
	}
	
	/**
	 * Re-renders the map from its data and rescales at the current level through doZoom(0), which
	 * also redraws the overlay.
	 */
	public void reload() {
		this.image = MapImageSerializer.serializeMapToImage(MainMapEditor.instance.getLoadedMap());
		this.doZoom(0);
	}
	
	/**
	 * Nearest-neighbour scaling keeps tile pixels sharp, and the result keeps the source image
	 * type; for example, 160x160 at level 3 gives 480x480.
	 */
	public static BufferedImage zoom(BufferedImage image, int zoomLevel) {
		int newWidth = image.getWidth() * zoomLevel;
		int newHeight = image.getHeight() * zoomLevel;
		AffineTransform scaleTransform = AffineTransform.getScaleInstance(zoomLevel, zoomLevel);
		AffineTransformOp nearestNeighbourScaleOp = new AffineTransformOp(scaleTransform, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
		
		return nearestNeighbourScaleOp.filter(image, new BufferedImage(newWidth, newHeight, image.getType()));
	}
	
	/**
	 * Applies one edit at map tile (x, y), with y counted from the bottom, based on the active
	 * tab. On the walk-data tab it paints the selected walk data. On the events tab it selects an
	 * existing event there, or creates one of the selected type if the tile is empty.
	 */
	public void clicked(int x, int y) {
		if (this.isWalkDataSelected()) {
			MapWalkData.WalkDataType walkData = MainMapEditor.instance.getWindow().getSelectedWalkData();
			if (walkData != null) {
				MainMapEditor.instance.getLoadedMap().getWalkData().setWalkData(x, y, walkData);
				// Drawn with override, so transparent parts of the new walk image erase the
				// previous one.
				this.drawImage(walkData.getImage(), x, y, true);
				this.setIcon(new ImageIcon(this.scaledImage));
			}
		} else if (this.isEventSelected()) {
			Event event = MainMapEditor.instance.getLoadedMap().getEvents().getEventAt(x, y);
			if (event != null) {
				this.selectEvent(event);
				// Returning here means a click on an existing event never replaces it.
				return;
			}
			
			EventType eventType = MainMapEditor.instance.getWindow().getSelectedEventType();
			if (eventType != null) {
				event = eventType.createEventInstance(MainMapEditor.instance.getLoadedMap(), x, y);
				MainMapEditor.instance.getLoadedMap().getEvents().setEvent(x, y, event);
				this.drawImage(eventType.getImage(), x, y, true);
				this.setIcon(new ImageIcon(this.scaledImage));
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent me) {}

	@Override
	public void mousePressed(MouseEvent me) {
		// A left press on the walk-data tab starts the drag thread; on the events tab it acts once
		// on the pressed tile. Pixel to tile, for example: zoom 2, y = 70 on a 10-row map gives 70
		// / 2 / 16 = 2, then 10 - 1 - 2 = 7.
		if (me.getButton() == MouseEvent.BUTTON1) {
			this.isLeftClick = true;
			if (this.isWalkDataSelected()) {
				if (MainMapEditor.instance.getWindow().getSelectedWalkData() != null)
					this.startMouseThread();
			} else if (this.isEventSelected()) {
				this.clicked(me.getX() / this.zoomLevel / 16, MainMapEditor.instance.getLoadedMap().getHeight() - 1 - (me.getY() / this.zoomLevel / 16));
			}
		} else if (me.getButton() == MouseEvent.BUTTON3) {
			// Right click removes an event, first clearing the selection if it is that event, so
			// the window is not left showing a removed event.
			if (!this.isWalkDataSelected() && this.isEventSelected()) {
				int x = me.getX() / this.zoomLevel / 16;
				int y = MainMapEditor.instance.getLoadedMap().getHeight() - 1 - (me.getY() / this.zoomLevel / 16);
				Event event = MainMapEditor.instance.getLoadedMap().getEvents().getEventAt(x, y);
				if (event != null) {
					if (this.selectedEvent == event) {
						MainMapEditor.instance.getWindow().selectEvent(null);
						this.selectedEvent = null;
					}
					MainMapEditor.instance.getLoadedMap().getEvents().setEvent(x, y, null);
					// Drawn with override, so transparent pixels of this image are restored from
					// the unscaled map where the event was.
					this.drawImage(MapWalkData.WalkDataType.NONE.getImage(), x, y, true);
					this.setIcon(new ImageIcon(this.scaledImage));
				}
			}
		}
	}
	
	/**
	 * Tells the window first, then redraws the previous selection with its normal image and the
	 * new one with its selected image; passing null only clears the selection.
	 */
	public void selectEvent(Event event) {
		MainMapEditor.instance.getWindow().selectEvent(event);
		
		if (this.selectedEvent != null) {
			this.drawImage(this.selectedEvent.getType().getImage(), this.selectedEvent.getPosition().getPosX(), this.selectedEvent.getPosition().getPosY(), true);
			this.selectedEvent = null;
		}
		
		if (event == null) {
			MainMapEditor.instance.getWindow().selectEvent(null);
			return;
		}
		
		this.selectedEvent = event;
		this.drawImage(event.getType().getSelectedImage(), event.getPosition().getPosX(), event.getPosition().getPosY(), false);
		this.setIcon(new ImageIcon(this.scaledImage));
	}
	
	/**
	 * Interrupts any live drag thread and starts a new one that keeps polling the cursor while the
	 * left button is held.
	 */
	public void startMouseThread() {
		if (this.mouseThread != null && this.mouseThread.isAlive())
			this.mouseThread.interrupt();
		
		this.mouseThread = new Thread(new Runnable() {
			// -1 means no tile has been handled yet, so the first tile reached is always applied.
			private int lastPositionX = -1;
			private int lastPositionY = -1;
			
			@Override
			public void run() {
				while (true) {
					if (Thread.currentThread().isInterrupted()) break;
					if (!GuiImageMap.this.isLeftClick) break;
					// Null while the cursor is outside the component, in which case the loop just
					// polls again.
					Point p = GuiImageMap.this.getMousePosition();
					if (p != null) {
						int x = p.x / GuiImageMap.this.zoomLevel / 16;
						int y = MainMapEditor.instance.getLoadedMap().getHeight() - 1 - (p.y / GuiImageMap.this.zoomLevel / 16);
						
						// Skips repeat calls while the cursor stays on the same tile.
						if ((this.lastPositionX == x) && (this.lastPositionY == y)) continue;
						this.lastPositionX = x;
						this.lastPositionY = y;
						// Same lock as the zoom swap, so a tile is never drawn into an image being
						// replaced.
						synchronized (GuiImageMap.this) {
							GuiImageMap.this.clicked(x, y);
						}
					}
				}
			}
		});
		
		this.mouseThread.setName("Mouse finder");
		this.mouseThread.start();
	}

	@Override
	public void mouseReleased(MouseEvent me) {
		if (me.getButton() == MouseEvent.BUTTON1) {
			this.isLeftClick = false;
			// Interrupting ends the drag loop at its next check.
			if (this.mouseThread != null) {
				this.mouseThread.interrupt();
				this.mouseThread = null;
			}
		}
	}

	@Override
	public void mouseExited(MouseEvent me) {
		if (this.mouseThread != null) {
			this.mouseThread.interrupt();
			this.mouseThread = null;
		}
	}

	@Override
	public void mouseEntered(MouseEvent me) {
		// Resumes a drag that left the map with the button still held, since mouseExited stopped
		// its thread.
		if (!this.isWalkDataSelected()) return;
		
		if (me.getPoint() != null && this.isLeftClick && this.isWalkDataSelected() && MainMapEditor.instance.getWindow().getSelectedWalkData() != null) {
			this.startMouseThread();
		}
	}
	
	public Event getSelectedEvent() {
		return selectedEvent;
	}
	
	public Thread getCurrentZoomThread() {
		return this.currentZoomThread;
	}
	
	public boolean isWalkDataSelected() {
		// Tab 0 is walk data; a null window counts as this tab and never as the events tab.
		return (MainMapEditor.instance.getWindow() == null || MainMapEditor.instance.getWindow().getSelectedTabID() == 0);
	}
	
	public boolean isEventSelected() {
		// Tab 1 is the events tab.
		return (MainMapEditor.instance.getWindow() != null && MainMapEditor.instance.getWindow().getSelectedTabID() == 1);
	}

}
