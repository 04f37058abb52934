/*
 * Tests BasicFile's file operations and unique naming, and BasicIDESupport's native save and open
 * dialogs and its memory of the last folder used for each extension. The file tests work in JUnit
 * temporary folders; relative paths resolve against the workspace. The dialog test cannot return
 * until the native dialog closes, so it queues keystrokes on a display timer that types into the
 * dialog while browseFor… blocks. Each IDE-support test resets the preference it writes, in
 * finally.
 */
package com.lansatra.mc.ui.idesupport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.core.MCFile;
import com.lansatra.mc.ui.UIPlugin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BasicFileTest {
	/**
	 * Pattern for the time stamp in unique names: four digits, a dash, two digits, a dash, two
	 * digits, then three two-digit groups each preceded by an underscore.
	 */
	private static final String STAMP = "\\d{4}-\\d\\d-\\d\\d_\\d\\d_\\d\\d_\\d\\d"; //$NON-NLS-1$
	private final IProgressMonitor m_monitor = new NullProgressMonitor();

	private static InputStream in(String text) {
		// Encodes with the platform default charset, the same one read() decodes with, so ASCII
		// text round-trips unchanged.
		return new ByteArrayInputStream(text.getBytes());
	}

	private static String read(InputStream in) throws IOException {
		// The try-with-resources on an existing variable closes the stream even if reading fails.
		try (in) {
			return new String(in.readAllBytes());
		}
	}

	@Test
	void createsWritesAppendsReadsAndDeletes(@TempDir File dir) throws IOException {
		BasicFile file = new BasicFile(new Path(new File(dir, "sub/data.txt").getPath()));
		assertFalse(file.exists());
		// create() returns the file's own path and also makes the missing "sub" folder.
		assertEquals(file.getPath(), file.create(m_monitor));
		assertTrue(file.exists(), "the missing folder is made too");
		file.writeStream(in("abc"), m_monitor);
		// writeStream replaces the contents, while appendStream adds to them: "abc" plus "def"
		// gives "abcdef", and a later write of "x" leaves just "x".
		file.appendStream(in("def"), m_monitor);
		assertEquals("abcdef", read(file.readStream()));
		file.writeStream(in("x"), m_monitor);
		assertEquals("x", read(file.readStream()));

		IPath unique = file.getUniquePath();
		assertEquals(file.getPath().removeLastSegments(1), unique.removeLastSegments(1));
		// The stamp is inserted between the base name and the extension, giving "data" + stamp +
		// ".txt" in the same folder, and that file does not exist yet.
		assertTrue(unique.lastSegment().matches("data" + STAMP + "\\.txt"), unique.lastSegment());
		assertFalse(unique.toFile().exists());
		// Writing to the unique path creates that new file and leaves the original's "x"
		// untouched.
		IPath written = file.writeStreamToUnique(in("u"), m_monitor);
		assertEquals(unique, written);
		assertEquals("u", read(new BasicFile(written).readStream()));
		assertEquals("x", read(file.readStream()));

		BasicFile shortName = new BasicFile(new Path(new File(dir, "ab").getPath()));
		assertEquals(shortName.getPath(), shortName.getUniquePath(), "a free name is kept");
		shortName.create(m_monitor);
		// Once "ab" exists, the unique name for it becomes "new_ab" plus the stamp, with no
		// extension.
		assertTrue(shortName.getUniquePath().lastSegment().matches("new_ab" + STAMP), "short names are prefixed");

		assertTrue(file.delete(m_monitor));
		assertFalse(file.exists());
		// A relative path resolves against the workspace instance location.
		assertEquals(new File(Platform.getInstanceLocation().getURL().getFile(), "rel.txt"),
				new BasicFile(new Path("rel.txt")).toFile());
		BasicFile journal = new BasicFile(new Path("logs/journal.txt"));
		journal.create(m_monitor);
		IPath next = journal.writeStreamToUnique(in("j"), m_monitor);
		// The unique name for a relative path is placed in the same workspace folder as the file
		// it was derived from.
		assertEquals(new Path(journal.toFile().getParent()), next.removeLastSegments(1), "a relative unique path stays in the workspace");
	}

	private static void key(char character, int keyCode) {
		// A key press followed by its release.
		post(SWT.KeyDown, character, keyCode);
		post(SWT.KeyUp, character, keyCode);
	}

	private static void post(int type, char character, int keyCode) {
		Event event = new Event();
		event.type = type;
		event.character = character;
		event.keyCode = keyCode;
		// Display.post puts the event into the operating system's input queue, so a native dialog
		// receives it as real input.
		Display.getCurrent().post(event);
	}

	private static Runnable type(File file) {
		return () -> {
			// Types each character of the absolute path, then presses Enter to accept the dialog.
			for (char c : file.getPath().toCharArray()) {
				key(c, 0);
			}
			key((char) 0, SWT.CR);
		};
	}

	/**
	 * Runs the steps on the native dialogs, one every 2.5 s, then presses Escape until done is set.
	 */
	private static void drive(boolean[] done, Runnable... steps) {
		// next is the index of the step to run next, and tick is a one-slot array so the lambda
		// can schedule itself again.
		int[] next = {0};
		Runnable[] tick = new Runnable[1];
		tick[0] = () -> {
			// Once done is set the tick stops rescheduling itself. Until then it runs the next
			// step, or presses Escape when no steps are left, so a dialog left open is still
			// dismissed and the blocking call returns.
			if (!done[0]) {
				if (next[0] < steps.length) {
					steps[next[0]++].run();
				} else {
					key((char) 0, SWT.ESC);
				}
				Display.getCurrent().timerExec(2500, tick[0]);
			}
		};
		Display.getCurrent().timerExec(2500, tick[0]);
	}

	@Test
	void saveAsAddsTheExtensionAndRefusedOverwriteKeepsTheFile(@TempDir File dir) throws IOException {
		File existing = new File(dir, "report.mctest");
		Files.writeString(existing.toPath(), "keep");
		BasicIDESupport ide = new BasicIDESupport();
		boolean[] done = {false};
		try {
			// the name without extension, "No" (Tab, Enter) in the overwrite question, then a new name
			drive(done, type(new File(dir, "report")), () -> {
				key((char) 0, SWT.TAB);
				key((char) 0, SWT.CR);
			}, type(new File(dir, "fresh")));
			// Blocks in the native dialog while the timed steps run. "report" has the extension
			// added to become the existing report.mctest, the overwrite question is answered No,
			// and "fresh" then becomes fresh.mctest.
			MCFile saved = ide.browseForSaveAsFile("Save", "suggested", null, "mctest", "Test records");
			done[0] = true;
			assertEquals(new File(dir, "fresh.mctest"), saved.toFile());
			assertEquals("keep", Files.readString(existing.toPath()));
			// The chosen file is remembered as the last path for its extension.
			assertEquals(new Path(saved.toFile().getPath()), ide.getLastPath("mctest"));

			boolean[] opening = {false};
			// Ctrl+L opens the location entry of the open dialog
			drive(opening, () -> {
				post(SWT.KeyDown, (char) 0, SWT.CTRL);
				key('l', 0);
				post(SWT.KeyUp, (char) 0, SWT.CTRL);
			}, type(existing));
			MCFile opened = ide.browseForOpenFile("Open", new Path(dir.getPath()), "mctest");
			opening[0] = true;
			assertEquals(existing, opened.toFile());
		} finally {
			done[0] = true;
			// Resets the remembered path so a later test, which expects no last path, starts
			// clean.
			UIPlugin.getDefault().getPreferenceStore().setToDefault(ide.getLastPathKey("mctest"));
		}
	}

	@Test
	void ideSupportNamesDefaultFilesInTheFolderLastUsedForTheExtension(@TempDir File dir) {
		BasicIDESupport ide = new BasicIDESupport();
		try {
			assertNull(ide.getLastPath("mctest"));
			// With no remembered path, the default file goes in the workspace location and is
			// named "rec" + stamp + ".mctest", and it is not created.
			MCFile file = ide.getValidDefaultFile("rec", "mctest");
			assertEquals(Platform.getLocation().toFile(), file.toFile().getParentFile());
			assertTrue(file.toFile().getName().matches("rec" + STAMP + "\\.mctest"));
			assertFalse(file.toFile().exists());

			IPath last = new Path(new File(dir, "old.mctest").getPath());
			// Only the "mctest" extension gets this folder; "txt" still has no last path and keeps
			// the workspace default.
			ide.saveLastPath(last);
			assertEquals(last, ide.getLastPath("mctest"));
			assertNull(ide.getLastPath("txt"));
			assertEquals(dir, ide.getValidDefaultFile("rec", "mctest").toFile().getParentFile());
			assertEquals(Platform.getLocation().toFile(), ide.getValidDefaultFile("rec", "txt").toFile().getParentFile());

			assertEquals(last, ((BasicFile) ide.fromPath(last)).getPath());
			assertEquals(last.toFile(), ide.toFile(last));
		} finally {
			UIPlugin.getDefault().getPreferenceStore().setToDefault(ide.getLastPathKey("mctest"));
		}
	}
}
