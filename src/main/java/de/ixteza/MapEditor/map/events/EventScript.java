/*
 * Script event whose only extra data is the script name, saved under ScriptName and edited in a
 * single label, glue and text field row.
 */
package de.ixteza.MapEditor.map.events;

import de.ixteza.MapEditor.map.MapTerrain;
import de.ixteza.Pokemon.saveformat.TagCompound;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class EventScript extends Event {
	private String scriptName = "";

	public EventScript(MapTerrain map, int posX, int posY) {
		super(map, posX, posY);
	}

	public String getScriptName() {
		return this.scriptName;
	}

	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}

	@Override
	public void loadFromCompound(TagCompound compound) {
		super.loadFromCompound(compound);
		this.scriptName = compound.getString("ScriptName");
	}

	@Override
	public void saveToCompound(TagCompound compound) {
		super.saveToCompound(compound);
		compound.setString("ScriptName", this.scriptName);
	}

	@Override
	public void addGuiComponents(Box box) {
		JTextField field = new JTextField();
		// The field starts with the current name, so an untouched field reads back the same value.
		field.setText(this.scriptName);

		Box scriptNameBox = Box.createHorizontalBox();
		scriptNameBox.add(new JLabel("Skript Name: "));
		scriptNameBox.add(Box.createHorizontalGlue());
		scriptNameBox.add(field);

		box.add(scriptNameBox);
	}

	@Override
	public void readFromGuiComponents(Box box) {
		// The row is taken from the second-last component, so exactly one component must follow it
		// in the box; index 2 is the text field because the row was built as label, glue, field.
		Box scriptNameBox = (Box)box.getComponent(box.getComponentCount() - 2);
		JTextField field = (JTextField)scriptNameBox.getComponent(2);
		this.scriptName = field.getText();
	}

	@Override
	public EventType getType() {
		return EventType.SCRIPT;
	}

}
