package de.ixteza.MapEditor.gui.components;

import de.ixteza.MapEditor.map.MapWalkData;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * A single-selection list with one cell per WalkDataType in id order, so the selected index is
 * the id of the type to paint.
 */
public class GuiWalkDataList extends JList<MapWalkData.WalkDataType> {
	
	public GuiWalkDataList() {
		super(MapWalkData.WalkDataType.values());
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setCellRenderer(new WalkDataIconRenderer());
	}
	
	public class WalkDataIconRenderer extends DefaultListCellRenderer {
		
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// The label's text is the type's name, and the icon its overlay.
			JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			label.setIcon(new ImageIcon(((MapWalkData.WalkDataType) value).getImage()));
			return label;
		}
		
	}
	
}
