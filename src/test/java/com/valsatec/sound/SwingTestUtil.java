package com.valsatec.sound;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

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
	 * Waits up to ten seconds for a showing dialog with the title, then runs the action on it; the
	 * future ends with the action.
	 */
	public static CompletableFuture<Void> onDialog(String title, Consumer<JDialog> action) {
		return CompletableFuture.runAsync(() -> {
			for (int i = 0; i < 200; i++) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
						action.accept((JDialog) window);
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
			throw new AssertionError("no dialog " + title);
		}, SwingTestUtil::startThread);
	}

	/** The OK (USE) button of the dialog's TriangleOkCancel. */
	public static AbstractButton okButton(Container root) {
		return findAll(root, AbstractButton.class, b -> b.getClass().getSimpleName().equals("OKButton")).get(0);
	}

	/** Waits until the Swing thread has handled every event posted so far. */
	public static void flush() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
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
		}, SwingTestUtil::startThread);
	}

	/** Each wait gets a thread of its own, so no wait holds up another. */
	private static void startThread(Runnable runnable) {
		new Thread(runnable).start();
	}
}
