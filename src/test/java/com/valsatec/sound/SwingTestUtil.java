package com.valsatec.sound;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Finds components in a window's tree and answers the modal message dialogs the code shows.
 */
public class SwingTestUtil {

	/** Every component of the type below the root that passes the test, in tree order. */
	public static <T extends Component> List<T> findAll(Container root, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<T>();
		for (Component child : root.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(findAll((Container) child, type, test));
			}
		}
		return found;
	}

	/** The first button below the root with the text. */
	public static AbstractButton button(Container root, String text) {
		return findAll(root, AbstractButton.class, b -> text.equals(b.getText())).get(0);
	}

	/**
	 * Closes the next option pane that shows, within ten seconds; the future holds its message,
	 * or null when none showed.
	 */
	public static CompletableFuture<String> answerNextDialog() {
		return CompletableFuture.supplyAsync(() -> {
			for (int i = 0; i < 200; i++) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						List<JOptionPane> panes = findAll((JDialog) window, JOptionPane.class, p -> true);
						if (!panes.isEmpty()) {
							String message = String.valueOf(panes.get(0).getMessage());
							window.dispose();
							return message;
						}
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return null;
				}
			}
			return null;
		});
	}
}
