/*
 * The editor's main frame. A zoomable map view in a scroll pane sits on the left, and a tabbed
 * pane of fixed width sits on the right. One tab holds the walk-data list and the tileset list,
 * and the other holds an event-type chooser plus the editor components of the selected event.
 * Selected list indices are turned into WalkDataType and EventType values through getFromId.
 * Selecting an event first writes the previous event's components back into memory, and switching
 * tabs waits for a running zoom, clears the selection and redraws the map.
 */
package de.ixteza.MapEditor.gui;

import de.ixteza.MapEditor.MainMapEditor;
import de.ixteza.MapEditor.gui.components.GuiEventTypesList;
import de.ixteza.MapEditor.gui.components.GuiImageMap;
import de.ixteza.MapEditor.gui.components.GuiMenuBar;
import de.ixteza.MapEditor.gui.components.GuiTilesetList;
import de.ixteza.MapEditor.gui.components.GuiWalkDataList;
import de.ixteza.MapEditor.map.MapWalkData;
import de.ixteza.MapEditor.map.events.Event;
import de.ixteza.MapEditor.map.events.EventType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MyWindow extends JFrame implements MouseWheelListener, ChangeListener {

	private final JTabbedPane tabbedPane;
	private GuiTilesetList tilesetList;
	private GuiWalkDataList walkDataList;
	private GuiImageMap imageMap;
	private JScrollPane mapScrollPane;
	private JLabel selectedEventTypeLabel;
	private GuiEventTypesList eventTypesList;
	private Box eventBox;

	public MyWindow(MainMapEditor main) {
		super("Map Editor by Alex Example");

		this.setPreferredSize(new Dimension(800, 600));
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		this.setJMenuBar(new GuiMenuBar());

		this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.X_AXIS));
		this.addMouseWheelListener(this);
		// The map is added before the tabbed pane, so with the X_AXIS box layout the map lies on
		// the left and the tabs on the right.
		this.addMapComponents(this.getContentPane());

		this.tabbedPane = new JTabbedPane();
		// Equal minimum, maximum and preferred widths of 311 pin the tab column, leaving the rest
		// of the width to the map; the height may stretch freely.
		this.tabbedPane.setMinimumSize(new Dimension(311, Integer.MAX_VALUE));
		this.tabbedPane.setMaximumSize(new Dimension(311, Integer.MAX_VALUE));
		this.tabbedPane.setPreferredSize(new Dimension(311, Integer.MAX_VALUE));

		JPanel tilesetComponents = new JPanel();
		tilesetComponents.setLayout(new BorderLayout());
		this.addTilesetComponents(tilesetComponents);

		this.tabbedPane.addTab("Gehdaten", tilesetComponents);
		JPanel eventComponents = new JPanel();
		this.addEventComponents(eventComponents);
		this.tabbedPane.addTab("Events", eventComponents);

		this.tabbedPane.addChangeListener(this);
		this.getContentPane().add(this.tabbedPane);

		this.pack();
	}

	private void addMapComponents(Container container) {
		this.imageMap = new GuiImageMap();

		Box imageBox = Box.createHorizontalBox();
		imageBox.add(Box.createHorizontalGlue());
		imageBox.add(this.imageMap);
		imageBox.add(Box.createHorizontalGlue());

		this.mapScrollPane = new JScrollPane(imageBox);
		// The scroll pane's first wheel listener is removed so its own scrolling does not run as
		// well, leaving wheel events to mouseWheelMoved.
		this.mapScrollPane.removeMouseWheelListener(this.mapScrollPane.getMouseWheelListeners()[0]);
		this.mapScrollPane.addMouseWheelListener(this);
		container.add(this.mapScrollPane);
	}

	private void addTilesetComponents(Container container) {
		this.walkDataList = new GuiWalkDataList();
		this.tilesetList = new GuiTilesetList();

		JScrollPane walkDataScrollPane = new JScrollPane(this.walkDataList);
		// The width of 307 leaves the walk-data and tileset panes slightly narrower than the
		// 311-wide tab column that holds them.
		walkDataScrollPane.setPreferredSize(new Dimension(307, 64));
		walkDataScrollPane.setMaximumSize(new Dimension(307, 64));
		walkDataScrollPane.setMinimumSize(new Dimension(307, 64));
		JScrollPane tilesetScrollPane = new JScrollPane(this.tilesetList, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		tilesetScrollPane.setPreferredSize(new Dimension(307, 400));
		tilesetScrollPane.setMaximumSize(new Dimension(307, 400));
		tilesetScrollPane.setMinimumSize(new Dimension(307, 400));

		container.add(walkDataScrollPane, BorderLayout.NORTH);
		container.add(tilesetScrollPane, BorderLayout.SOUTH);
	}

	private void addEventComponents(Container container) {
		this.selectedEventTypeLabel = new JLabel("Nichts");
		this.selectedEventTypeLabel.setPreferredSize(new Dimension(90, 15));
		this.selectedEventTypeLabel.setMaximumSize(new Dimension(90, 15));
		this.selectedEventTypeLabel.setMinimumSize(new Dimension(90, 15));

		this.eventTypesList = new GuiEventTypesList();
		this.eventTypesList.setPreferredSize(new Dimension(72, 18));
		this.eventTypesList.setMaximumSize(new Dimension(72, 18));
		this.eventTypesList.setMinimumSize(new Dimension(72, 18));

		Box eventTypesBox = Box.createHorizontalBox();
		eventTypesBox.add(this.selectedEventTypeLabel);
		eventTypesBox.add(Box.createHorizontalStrut(10));
		eventTypesBox.add(this.eventTypesList);

		this.eventBox = Box.createVerticalBox();
		this.eventBox.add(eventTypesBox);

		container.add(this.eventBox);
	}

	public void showGui() {
		this.setVisible(true);
	}

	public void updateTileset() {
		this.tilesetList.reload();
		this.imageMap.reload();
	}

	public MapWalkData.WalkDataType getSelectedWalkData() {
		// The list's selected index is passed to getFromId unchanged, so the list order decides
		// which walk-data type each row stands for.
		int index = this.walkDataList.getSelectedIndex();
		return MapWalkData.WalkDataType.getFromId(index);
	}

	public EventType getSelectedEventType() {
		int index = this.eventTypesList.getSelectedIndex();
		return EventType.getFromId(index);
	}

	public void updateSelectedEventTypeName() {
		EventType type = this.getSelectedEventType();
		// A null type shows "Nichts", the same text the label starts with.
		this.selectedEventTypeLabel.setText(type == null ? "Nichts" : type.getName());
	}

	public int getSelectedTabID() {
		// Guards against calls made before the tabbed pane is assigned, which only happens after
		// the map components are built in the constructor.
		if (this.tabbedPane == null) return -1;
		return this.tabbedPane.getSelectedIndex();
	}

	public GuiImageMap getImageMap() {
		return this.imageMap;
	}

	/**
	 * Saves the selected event in the memory.
	 */
	public void saveSelectedEvent() {
		// The image map holds the current selection; with nothing selected there is nothing to
		// save.
		Event selectedEvent = this.imageMap.getSelectedEvent();
		if (selectedEvent != null) {
			selectedEvent.readFromGuiComponents(this.eventBox);
		}
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent event) {
		// With Ctrl held, wheel up (negative rotation) zooms by +1 and wheel down by -1.
		if (event.isControlDown()) {
			if (event.getWheelRotation() < 0)
				this.imageMap.doZoom(1);
			else
				this.imageMap.doZoom(-1);
		} else if (event.isShiftDown()) {
			JScrollBar bar = this.mapScrollPane.getHorizontalScrollBar();
			// The bar moves 10 units per wheel notch, clamped to its range; for example, value 50
			// with rotation 3 becomes 80, and value 5 with rotation -1 clamps to a minimum of 0.
			int newValue = Math.max(bar.getMinimum(), Math.min(bar.getMaximum(), bar.getValue() + event.getWheelRotation() * 10));
			bar.setValue(newValue);
		} else {
			JScrollBar bar = this.mapScrollPane.getVerticalScrollBar();
			int newValue = Math.max(bar.getMinimum(), Math.min(bar.getMaximum(), bar.getValue() + event.getWheelRotation() * 10));
			bar.setValue(newValue);
		}
	}

	public void selectEvent(Event event) {
		// This must run before removeAll, because the previous event's values are read from the
		// components in eventBox that are about to be discarded.
		this.saveSelectedEvent();

		// Component 0 is the event-type row built in addEventComponents, and it is kept across
		// selections.
		Component firstComponent = this.eventBox.getComponent(0);
		this.eventBox.removeAll();
		this.eventBox.add(firstComponent);
		if (event != null) {
			// A 6-pixel gap separates the type row from the event's own components.
			this.eventBox.add(Box.createVerticalStrut(6));
			event.addGuiComponents(this.eventBox);
			// The tall strut takes up the leftover height so the event components stay packed at
			// the top.
			this.eventBox.add(Box.createVerticalStrut(1000));
		}

		// Refreshes the tabbed pane after its components were swapped, so the new editor appears.
		this.tabbedPane.updateUI();
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		//Wait for a running zoom, then redraw the image map
		if (this.imageMap.getCurrentZoomThread() != null) {
			try {
				// join blocks until the zoom thread ends, so the redraw below does not overlap a
				// running zoom; an interruption is only printed.
				this.imageMap.getCurrentZoomThread().join();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A tab switch drops any event selection, and a zoom step of 0 redraws the map at its
		// current zoom.
		this.imageMap.selectEvent(null);
		this.imageMap.doZoom(0);
	}

}
