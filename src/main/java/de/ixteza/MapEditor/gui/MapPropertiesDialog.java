/*
 * A small dialog for the loaded map's join message. The constructor builds a labelled text field
 * and the close and save buttons, then fills the field from the map held by
 * MainMapEditor.instance, so that instance must exist before the dialog is created. Save writes
 * the text back into the map and hides the dialog, while close only hides it.
 */
package de.ixteza.MapEditor.gui;

import de.ixteza.MapEditor.MainMapEditor;
import de.ixteza.MapEditor.map.MapTerrain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class MapPropertiesDialog extends JDialog {
	private JTextField joinMessageField;
	private JButton saveButton, closeButton;

	public MapPropertiesDialog(MyWindow window) {
		super(window, "Map Properties");

		this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));
		this.setSize(400, 80);
		this.setResizable(false);

		this.addComponents();
	}

	private void addComponents() {
		this.joinMessageField = new JTextField();
		this.getContentPane().add(this.createHorizontalBox("Betreten Nachricht: ", this.joinMessageField));

		Box buttonBox = Box.createHorizontalBox();
		buttonBox.add(Box.createHorizontalGlue());
		buttonBox.add(this.closeButton = new JButton("Schlie\u00dfen"));
		buttonBox.add(this.saveButton = new JButton("Speichern"));
		this.getContentPane().add(buttonBox);

		// The field must exist before loadProperties fills it, which is why this call comes after
		// the components are added.
		this.loadProperties();
		this.addListeners();
	}

	public void loadProperties() {
		MapTerrain map = MainMapEditor.instance.getLoadedMap();
		this.joinMessageField.setText(map.getJoinMessage());
	}

	private void addListeners() {
		this.saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The map is fetched again at click time, so a map swapped in through setMap after
				// the dialog opened still receives the text.
				MapTerrain map = MainMapEditor.instance.getLoadedMap();

				String newJoinMessage = MapPropertiesDialog.this.joinMessageField.getText();
				map.setJoinMessage(newJoinMessage);

				// The dialog is only hidden, not disposed; showing this instance again keeps the
				// last text unless loadProperties runs first.
				MapPropertiesDialog.this.setVisible(false);
			}
		});

		this.closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				MapPropertiesDialog.this.setVisible(false);
			}
		});
	}

	public Box createHorizontalBox(String name, JTextField field) {
		Box box = Box.createHorizontalBox();
		box.add(new JLabel(name));
		box.add(Box.createHorizontalGlue());
		box.add(field);
		return box;
	}
}
