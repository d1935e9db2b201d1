package de.ixteza.MapEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the editor as main does and finds the components of its windows.
 */
public class SwingTestSupport {

	public static MainMapEditor start(String... args) throws Exception {
		for (Window window : Window.getWindows())
			window.dispose();
		MainMapEditor.main(args);
		waitForZoom();
		return MainMapEditor.instance;
	}

	public static void waitForZoom() throws Exception {
		while (MainMapEditor.instance.getWindow().getImageMap().getCurrentZoomThread() != null)
			Thread.sleep(10);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> List<T> findAll(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				found.add((T) component);
			if (component instanceof Container)
				found.addAll(findAll((Container) component, type));
		}
		return found;
	}

	public static <T extends Component> T find(Container container, Class<T> type) {
		return findAll(container, type).get(0);
	}

	public static <T extends Window> T findWindow(Class<T> type, String title) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing() && (title == null || title.equals(((java.awt.Dialog) window).getTitle())))
					return type.cast(window);
			}
			Thread.sleep(10);
		}
		return null;
	}

	/**
	 * Picks file in the open file dialog as a user does: selects its name in the file list and
	 * confirms its path in the selection field. This needs AWT's own file dialog, which
	 * sun.awt.disableGtkFileDialogs=true chooses before the first dialog opens.
	 */
	public static void chooseFile(File file) throws Exception {
		FileDialog dialog = findWindow(FileDialog.class, null);
		edt(() -> {
			java.awt.List files = findAll(dialog, java.awt.List.class).get(1);
			files.add(file.getName());
			files.select(files.getItemCount() - 1);
			List<TextField> fields = findAll(dialog, TextField.class);
			TextField selection = fields.get(fields.size() - 1);
			selection.setText(file.getPath());
			for (ActionListener listener : selection.getActionListeners())
				listener.actionPerformed(new ActionEvent(selection, ActionEvent.ACTION_PERFORMED, file.getPath()));
		});
		edt(() -> {});
	}

	/**
	 * Runs action on the event thread and waits for it, as the program's own events run.
	 */
	public static void edt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/**
	 * Runs action on the event thread, closes the message dialog it opens and returns the message
	 * once action is done.
	 */
	public static String closeMessage(Runnable action) throws Exception {
		SwingUtilities.invokeLater(action);
		final JDialog dialog = findWindow(JDialog.class, "Fehler");
		String message = String.valueOf(find(dialog.getContentPane(), JOptionPane.class).getMessage());
		edt(() -> dialog.setVisible(false));
		edt(() -> {});
		return message;
	}
}
