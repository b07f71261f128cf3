/*
 * Checks helpers of FileSystemUtilities and NetworkUtilities directly, without the window. It
 * covers renaming a folder's files to numbers, mapping a hash to a version, reading a commit
 * number from a jar, and picking the MAC address from the adapter listing.
 */
package zendaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.treestar.lib.gui.FJFrame;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class FileSystemUtilitiesTest {

	@Test
	public void mainNumbersTheFilesOfItsFolder() throws Exception {
		// On a system without drive letters this is a relative path under the working directory,
		// which is why the cleanup deletes the c: folder there.
		File folder = new File("c://users//jdoe//desktop//temp2");
		try {
			folder.mkdirs();
			new File(folder, "sample.fcs").createNewFile();
			new File(folder, ".hidden").createNewFile();
			new File(folder, "notes").createNewFile();
			FileSystemUtilities.main(new String[0]);
			Set<String> names = new HashSet<String>(Arrays.asList(folder.list()));
			// in the order the folder lists them
			assertTrue(names.toString(), names.equals(new HashSet<String>(Arrays.asList("0.fcs", "1", ".hidden")))
					|| names.equals(new HashSet<String>(Arrays.asList("1.fcs", "0", ".hidden"))));
		} finally {
			FileUtils.deleteDirectory(new File("c:"));
		}
	}

	@Test
	public void hashMapsToAKnownVersionOrUnknown() {
		assertEquals("V10.0.7", FileSystemUtilities.hashToVersion("152f76bdbf7b652e3ff1b5a83b62df90"));
		assertEquals("unknown", FileSystemUtilities.hashToVersion("00000000000000000000000000000000"));
	}

	@Test
	public void jarWithoutManifestHasAnUnknownCommitNumber() throws Exception {
		File installation = Files.createTempDirectory("installation").toFile();
		try {
			// An empty jar, closed at once, has no manifest to read.
			new JarOutputStream(new FileOutputStream(new File(installation, "FlowJo.jar"))).close();
			assertEquals("Unknown", FileSystemUtilities.commitNumber(installation.getPath()));
		} finally {
			FileUtils.deleteDirectory(installation);
		}
	}

	@Test
	public void macAddressIsOneOfTheEchoedAdapters() throws Exception {
		StringBuilder listing = new StringBuilder();
		// The callback only collects messages. The returned address must appear on a Physical
		// Address line and consist of six hyphen-separated hex pairs.
		String mac = NetworkUtilities.obtainMacAddress(true, new FileSystemUtilities.StatusCallback() {
			@Override
			public void writeToConsole(String context, String message) {
				listing.append(message).append('\n');
			}

			@Override
			public void statusChanged(String context, String status, Color color) {
			}

			@Override
			public FJFrame getParentFrame() {
				return null;
			}
		});
		assertTrue(listing.toString(), listing.toString().contains("Physical Address. . . . . . . . . : " + mac));
		assertTrue(mac, mac.matches("(\\p{XDigit}{2}-){5}\\p{XDigit}{2}"));
	}
}
