/*
 * Shows one icon per event type in a wrapping, single-selection list, and asks the main window to
 * refresh the selected type's name whenever the selection changes. The model holds only empty
 * strings, and the renderer finds each icon by cell index, so a cell's index is used as its event
 * type id.
 */
package de.ixteza.MapEditor.gui.components;

import de.ixteza.MapEditor.MainMapEditor;
import de.ixteza.MapEditor.map.events.EventType;

import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GuiEventTypesList extends JList implements ListSelectionListener {
	
	public GuiEventTypesList() {
		super();
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// A row count of -1 with HORIZONTAL_WRAP lets the list fit as many cells per row as its
		// width allows.
		this.setVisibleRowCount(-1);
		
		this.setCellRenderer(new EventTypeIconRenderer());
		
		this.addListSelectionListener(this);
		this.loadModel();
	}
	
	public void loadModel() {
		DefaultListModel model = new DefaultListModel();
		// One placeholder per enum constant keeps every cell index within the range of event type
		// ids the renderer asks for.
		for (int i = 0; i < EventType.values().length; i++)
			model.addElement("");
		this.setModel(model);
	}
	
	@Override
	public void valueChanged(ListSelectionEvent lse) {
		MainMapEditor.instance.getWindow().updateSelectedEventTypeName();
	}
	
	public class EventTypeIconRenderer extends DefaultListCellRenderer {
		
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// The index picks the type, not the value, because every model value is the same empty
			// string.
			EventType eventType = EventType.getFromId(index);
			BufferedImage image = eventType.getImage();
			Icon icon = new ImageIcon(image);
			JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			label.setIcon(icon);
			return label;
		}
		
	}
	
}
