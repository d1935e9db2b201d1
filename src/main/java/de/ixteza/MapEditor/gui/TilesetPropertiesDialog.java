/*
 * Edits one tile's animation, particle and hide-player-foot settings in the loaded map's tileset.
 * The constructor builds every field with defaults, then loadProperties overwrites them from the
 * tile's existing TileAnimation. Buttons are told apart by their action command, which is set to
 * the button text. Saving builds a new TileAnimation from the fields. Any invalid input shows an
 * error and returns with the dialog still open and the tileset unchanged; otherwise the result, or
 * null when it is empty, replaces the tile's entry, and the dialog hides.
 */
package de.ixteza.MapEditor.gui;

import de.ixteza.MapEditor.MainMapEditor;
import de.ixteza.MapEditor.gui.components.GuiImageMap;
import de.ixteza.MapEditor.map.tileset.TileAnimation;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TilesetPropertiesDialog extends JDialog implements ActionListener {
	private final MyWindow window;
	/**
	 * The id of the tile being edited; it is used both to read the tile image and to read and
	 * write its TileAnimation.
	 */
	private final short tile;
	private JLabel tileImage;
	private JComboBox animationTypeChooser;
	private BufferedImage animationImage;
	private JLabel animationImageLabel;
	private JButton imageLoadButton;
	private JTextField animationDurationField, animationDelayField;
	private JTextField particleNameField, particleDurationField;
	private JCheckBox hidePlayerFootCheckBox;
	private JButton cancelButton, saveButton;

	public TilesetPropertiesDialog(MyWindow window, short tile) {
		super(window, "Tileset bearbeiten: Tile #" + tile);

		this.window = window;
		this.tile = tile;
		this.getContentPane().setLayout(new BorderLayout());
		this.setSize(500, 345);
		this.setResizable(false);

		this.addComponents();
		this.loadProperties();
	}

	private void addComponents() {
		BufferedImage image = MainMapEditor.instance.getLoadedMap().getTileset().getTileFromId(tile);
		// The tile image is passed through GuiImageMap.zoom with a factor of 4 for display.
		this.tileImage = new JLabel(new ImageIcon(GuiImageMap.zoom(image, 4)));
		this.tileImage.setSize(64, 64);
		Box imageBox = Box.createHorizontalBox();
		imageBox.add(Box.createHorizontalGlue());
		imageBox.add(this.tileImage);
		imageBox.add(Box.createHorizontalGlue());

		// Index 0 means no animation; indices 1 to 3 match TileAnimationType values shifted by
		// one, as ordinal + 1 in loadProperties and index - 1 in saveAndClose.
		this.animationTypeChooser = new JComboBox(new String[] {"Ohne Animation", "Normal", "Gehen", "Stehen"});
		this.animationTypeChooser.setSelectedIndex(0);
		Box animationTypeBox = Box.createHorizontalBox();
		animationTypeBox.add(new JLabel("Animation Typ: "));
		animationTypeBox.add(this.animationTypeChooser);

		this.animationImageLabel = new JLabel();
		// animationImage is still null here, so this returns at once and the label starts without
		// an icon.
		this.updateAnimationImageLabel();
		this.imageLoadButton = new JButton("Laden");
		// actionPerformed compares commands against these same literal texts, so renaming a button
		// also requires changing the comparison there.
		this.imageLoadButton.setActionCommand(this.imageLoadButton.getText());
		this.imageLoadButton.addActionListener(this);
		Box animationImageBox = Box.createHorizontalBox();
		animationImageBox.add(new JLabel("Animation Image: "));
		animationImageBox.add(this.animationImageLabel);
		animationImageBox.add(Box.createHorizontalGlue());
		animationImageBox.add(this.imageLoadButton);

		// These defaults stay in the field whenever the tile has no animation to load.
		this.animationDurationField = new JTextField("0.10");
		Box animationDurationBox = Box.createHorizontalBox();
		animationDurationBox.add(new JLabel("Animation Dauer: "));
		animationDurationBox.add(Box.createHorizontalGlue());
		animationDurationBox.add(this.animationDurationField);

		this.animationDelayField = new JTextField("1.0");
		Box animationDelayBox = Box.createHorizontalBox();
		animationDelayBox.add(new JLabel("Animation Verz\u00f6gerung: "));
		animationDelayBox.add(Box.createHorizontalGlue());
		animationDelayBox.add(this.animationDelayField);

		JPanel animationPanel = new JPanel();
		animationPanel.setLayout(new BoxLayout(animationPanel, BoxLayout.Y_AXIS));
		animationPanel.setBorder(BorderFactory.createTitledBorder("Animation"));
		animationPanel.add(animationTypeBox);
		animationPanel.add(animationImageBox);
		animationPanel.add(animationDurationBox);
		animationPanel.add(animationDelayBox);

		this.particleNameField = new JTextField();
		Box particleNameBox = Box.createHorizontalBox();
		particleNameBox.add(new JLabel("Partikel Name: "));
		particleNameBox.add(Box.createHorizontalGlue());
		particleNameBox.add(this.particleNameField);

		this.particleDurationField = new JTextField("0.25");
		Box particleDurationBox = Box.createHorizontalBox();
		particleDurationBox.add(new JLabel("Partikel Dauer: "));
		particleDurationBox.add(Box.createHorizontalGlue());
		particleDurationBox.add(this.particleDurationField);

		JPanel particlePanel = new JPanel();
		particlePanel.setLayout(new BoxLayout(particlePanel, BoxLayout.Y_AXIS));
		particlePanel.setBorder(BorderFactory.createTitledBorder("Partikel"));
		particlePanel.add(particleNameBox);
		particlePanel.add(particleDurationBox);

		this.hidePlayerFootCheckBox = new JCheckBox("Spielerfu\u00df verstecken");

		this.cancelButton = new JButton("Abbrechen");
		this.cancelButton.setActionCommand(this.cancelButton.getText());
		this.cancelButton.addActionListener(this);
		this.saveButton = new JButton("Speichern");
		this.saveButton.setActionCommand(this.saveButton.getText());
		this.saveButton.addActionListener(this);
		Box buttonBox = Box.createHorizontalBox();
		buttonBox.add(Box.createHorizontalGlue());
		buttonBox.add(this.cancelButton);
		buttonBox.add(Box.createHorizontalStrut(3));
		buttonBox.add(this.saveButton);
		buttonBox.add(Box.createHorizontalStrut(1));

		Box content = Box.createVerticalBox();
		content.add(animationPanel);
		content.add(Box.createVerticalStrut(10));
		content.add(particlePanel);
		content.add(Box.createVerticalStrut(4));
		content.add(this.hidePlayerFootCheckBox);
		content.add(Box.createVerticalStrut(10));
		content.add(buttonBox);
		content.add(Box.createVerticalStrut(1));

		// The enlarged tile fills the centre of the dialog, and all the settings and buttons stack
		// along the bottom.
		this.getContentPane().add(this.tileImage, BorderLayout.CENTER);
		this.getContentPane().add(content, BorderLayout.PAGE_END);
	}

	public void updateAnimationImageLabel() {
		// With no image, the label keeps whatever icon it had before.
		if (this.animationImage == null) return;
		BufferedImage scaledImage = TilesetPropertiesDialog.scaleImage(this.animationImage, 272, 16);
		this.animationImageLabel.setIcon(new ImageIcon(scaledImage));
	}

	/**
	 * Shrinks the image to fit within maxWidth by maxHeight while keeping its aspect ratio, and
	 * never enlarges it. The image is drawn at the top-left of a transparent canvas that is always
	 * exactly maxWidth by maxHeight. For example, a 128x32 image with a limit of 272x16 has a
	 * scale of 0.25; its height is capped to 16, giving a width of 16 / 0.25 = 64, so it is drawn
	 * at 64x16 on a 272x16 canvas.
	 */
	public static BufferedImage scaleImage(BufferedImage image, int maxWidth, int maxHeight) {
		int newWidth = image.getWidth();
		int newHeight = image.getHeight();
		float scale = (float) image.getHeight() / (float) image.getWidth();

		//Resize image
		if (newHeight > maxHeight) {
			newHeight = maxHeight;
			// The int cast truncates, so a non-integer result loses its fraction.
			newWidth = (int) (newHeight / scale);
		}

		if (newWidth > maxWidth) {
			newWidth = maxWidth;
			// The width check runs second and recomputes the height, so an image that is too wide
			// ends up within both limits.
			newHeight = (int) (newWidth * scale);
		}

		BufferedImage resizedImage = new BufferedImage(maxWidth, maxHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = resizedImage.createGraphics();
		g.drawImage(image, 0, 0, newWidth, newHeight, null);
		g.dispose();
		return resizedImage;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals("Laden")) {
			FileDialog dialog = new FileDialog(MainMapEditor.instance.getWindow(), "W\u00e4hle ein Bild aus", FileDialog.LOAD);
			dialog.setFilenameFilter(new FilenameFilter() {
				// Only names ending in ".png" are offered, and the match is case-sensitive.
				@Override public boolean accept(File file, String filename) { return filename.endsWith(".png"); }
			});
			dialog.setVisible(true);

			// getFile returns null when the user cancels, and then nothing changes.
			if (dialog.getFile() != null) {
				try {
					// ImageIO.read returns null for a file no reader understands; animationImage
					// then becomes null, and saving with an animation type selected reports a
					// missing image.
					this.animationImage = ImageIO.read(dialog.getFiles()[0]);
					this.updateAnimationImageLabel();
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(MainMapEditor.instance.getWindow(), "Can't load picture: " + ex.getMessage(), "Can't load picture.", JOptionPane.ERROR_MESSAGE);
					MainMapEditor.logger.log(Level.WARNING, "Can't load picture", ex);
				}
			}
		} else if (event.getActionCommand().equals("Abbrechen")) {
			this.setVisible(false);
		} else if (event.getActionCommand().equals("Speichern")) {
			this.saveAndClose();
		}
	}

	public void loadProperties() {
		TileAnimation animation = MainMapEditor.instance.getLoadedMap().getTileset().getTileAnimation(this.tile);
		// A tile without a stored animation keeps all the default field values.
		if (animation == null) return;
		if (animation.getAnimationType() != null) {
			this.animationTypeChooser.setSelectedIndex(animation.getAnimationType().ordinal() + 1);
			this.animationImage = animation.getAnimationImage();
			this.animationDurationField.setText(String.valueOf(animation.getAnimationDuration()));
			this.animationDelayField.setText(String.valueOf(animation.getAnimationDelay()));
			this.updateAnimationImageLabel();
		}
		// The particle fields are filled only when a particle name is stored, so otherwise the
		// default duration of 0.25 stays.
		if (!animation.getParticleName().isEmpty()) {
			this.particleNameField.setText(animation.getParticleName());
			this.particleDurationField.setText(String.valueOf(animation.getParticleDuration()));
		}
		this.hidePlayerFootCheckBox.setSelected(animation.getHidePlayerFoot());
	}

	public void saveAndClose() {
		// A fresh object is built instead of editing the stored one, so saving replaces the tile's
		// previous settings entirely.
		TileAnimation animation = new TileAnimation();
		if (this.animationTypeChooser.getSelectedIndex() != 0) {
			animation.setAnimationType(TileAnimation.TileAnimationType.values()[this.animationTypeChooser.getSelectedIndex() - 1]);
			// Each check shows an error and returns before setTileAnimation, leaving the stored
			// animation untouched and the dialog open.
			if (this.animationImage == null) {
				JOptionPane.showMessageDialog(this.window, "Bitte lade ein Animation Bild!", "Fehler", JOptionPane.ERROR_MESSAGE);
				return;
			}
			animation.setAnimationImage(this.animationImage);
			if (this.animationDurationField.getText().isEmpty()) {
				JOptionPane.showMessageDialog(this.window, "Keine Animation Dauer angegeben!", "Fehler", JOptionPane.ERROR_MESSAGE);
				return;
			}
			float animationDuration;
			try {
				// Float.parseFloat accepts "0.10" but rejects "0,10", so a decimal comma lands in
				// the error branch.
				animationDuration = Float.parseFloat(this.animationDurationField.getText());
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this.window, "Bitte geben sie eine richtige Animation Dauer Zahl an!", "Fehler", JOptionPane.ERROR_MESSAGE);
				return;
			}
			animation.setAnimationDuration(animationDuration);

			if (this.animationDelayField.getText().isEmpty()) {
				JOptionPane.showMessageDialog(this.window, "Keine Animation Verz\u00f6gerung angegeben!", "Fehler", JOptionPane.ERROR_MESSAGE);
				return;
			}
			float animationDelay;
			try {
				animationDelay = Float.parseFloat(this.animationDelayField.getText());
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this.window, "Bitte geben sie eine richtige Animation Verz\u00f6gerung Zahl an!", "Fehler", JOptionPane.ERROR_MESSAGE);
				return;
			}
			animation.setAnimationDelay(animationDelay);
		}

		// The particle duration is validated only when a particle name is given; with an empty
		// name, that field is ignored.
		if (!this.particleNameField.getText().isEmpty()) {
			animation.setParticleName(this.particleNameField.getText());
			if (this.particleDurationField.getText().isEmpty()) {
				JOptionPane.showMessageDialog(this.window, "Keine Particle Dauer angegeben!", "Fehler", JOptionPane.ERROR_MESSAGE);
				return;
			}
			float particleDuration;
			try {
				particleDuration = Float.parseFloat(this.particleDurationField.getText());
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this.window, "Bitte geben sie eine richtige Particle Dauer an!", "Fehler", JOptionPane.ERROR_MESSAGE);
				return;
			}
			animation.setParticleDuration(particleDuration);
		}

		animation.setHidePlayerFoot(this.hidePlayerFootCheckBox.isSelected());
		// When TileAnimation reports itself as empty, null is stored for the tile instead of an
		// object.
		if (animation.isEmpty()) animation = null;

		MainMapEditor.instance.getLoadedMap().getTileset().setTileAnimation(this.tile, animation);
		// The dialog is hidden, not disposed.
		this.setVisible(false);
	}
}
