package zendaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.treestar.lib.file.FileUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.commons.io.output.TeeOutputStream;

import stubs.SiteProxy;

/**
 * Starts the diagnostic tool once for all tests, as the start script does: the stand-in FlowJo
 * installation laid out, the vendor sites served through the proxy that the prefs file names.
 */
final class DiagFixture {

	// the stand-in installation, as the program finds it under "C:\Program Files"
	static final String INSTALLATION = new File("C:\\Program Files" + File.separator + "FlowJo").getAbsolutePath();
	/**
	 * OUT collects everything printed after setup and is never cleared. Tests search it by
	 * substring, or from an offset taken beforehand.
	 */
	static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	static DiagApplication app;
	static DiagDialog dialog;
	// the dialog's buttons; a later start of the program replaces the static fields
	static JButton engineTest;
	static JButton commandlineTests;
	static int proxyPort;

	/**
	 * Setup runs only once per JVM, and later calls return the same app. Prefs naming the proxy
	 * port are written before init, because start-up reads the proxy from them.
	 */
	static synchronized DiagApplication app() throws Exception {
		if (app == null) {
			assertEquals(0, new ProcessBuilder("bash", "stubs/layout.sh").inheritIO().start().waitFor());
			proxyPort = SiteProxy.start(new File("stubs/sites")).getLocalPort();
			FileSystemUtilities.PrefsVX.getParentFile().mkdirs();
			FileSystemUtilities.userDesktop.mkdirs();
			Files.writeString(FileSystemUtilities.PrefsVX.toPath(),
					"<Preferences>\n\t<License proxyhost=\"127.0.0.1\" proxyport=\"" + proxyPort + "\"/>\n</Preferences>\n");
			// With autoflush, each println reaches OUT at once.
			System.setOut(new PrintStream(new TeeOutputStream(System.out, OUT), true));
			DiagStartupCommands commands = new DiagStartupCommands();
			commands.initializeArgs(new String[0]);
			app = new DiagApplication(commands);
			// init runs on the event thread, and this call waits for it to finish.
			SwingUtilities.invokeAndWait(app::init);
			dialog = DiagApplication.dDiggy;
			engineTest = DiagDialog.test;
			commandlineTests = DiagDialog.runCLI;
		}
		return app;
	}

	static String out() {
		return OUT.toString();
	}

	/**
	 * This must not be called from the event thread, where invokeAndWait throws. A checked
	 * exception from the task comes back wrapped, first in IllegalStateException and then in
	 * InvocationTargetException.
	 */
	static <T> T onEdt(Callable<T> task) throws Exception {
		Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = task.call();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	static void waitFor(String what, BooleanSupplier condition, int seconds) throws InterruptedException {
		// The condition is polled every 100 ms, up to seconds × 10 times; for example, 20 s gives
		// up to 200 polls. A final check then fails with the message.
		for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue("waited " + seconds + " s for " + what, condition.getAsBoolean());
	}

	// a user's click: press, release and click
	static void click(Component c) throws Exception {
		onEdt(() -> {
			press(c);
			return null;
		});
	}

	// the same on the event thread, without waiting for what the click starts
	static void press(Component c) {
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
			// dispatchEvent delivers each event synchronously, at point (2, 2) with a click count
			// of 1.
			c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false,
					MouseEvent.BUTTON1));
		}
	}

	// a file dropped on a drop target, as a file manager drops it; true once the target says the drop is done
	static boolean drop(DropTarget target, File file) throws Exception {
		Transferable transferable = new FileUtil.FileTransferable(file);
		// This stays false if the target never calls dropComplete.
		boolean[] completed = new boolean[1];
		onEdt(() -> {
			target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(), DnDConstants.ACTION_COPY,
					DnDConstants.ACTION_COPY) {
				@Override
				public DataFlavor[] getCurrentDataFlavors() {
					return transferable.getTransferDataFlavors();
				}

				@Override
				public Transferable getTransferable() {
					return transferable;
				}

				@Override
				public void dropComplete(boolean success) {
					completed[0] = success;
				}
			});
			return null;
		});
		return completed[0];
	}

	/**
	 * The search is depth-first, and a parent comes before its children; find gives the first
	 * match in that order, or null.
	 */
	static <T> List<T> findAll(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(findAll((Container) c, type));
			}
		}
		return found;
	}

	static <T> T find(Container root, Class<T> type) {
		List<T> found = findAll(root, type);
		return found.isEmpty() ? null : found.get(0);
	}

	// the modal dialog the program shows, or null
	static JDialog showingDialog() {
		// If several dialogs are showing, the first one in getWindows order is returned.
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				return (JDialog) window;
			}
		}
		return null;
	}

	static Object field(Object owner, String name) throws Exception {
		// Only fields declared on the runtime class itself are found. An inherited field throws
		// NoSuchFieldException.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
