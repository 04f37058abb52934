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

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BasicFileTest {
	private static final String STAMP = "\\d{4}-\\d\\d-\\d\\d_\\d\\d_\\d\\d_\\d\\d"; //$NON-NLS-1$
	private final IProgressMonitor m_monitor = new NullProgressMonitor();

	private static InputStream in(String text) {
		return new ByteArrayInputStream(text.getBytes());
	}

	private static String read(InputStream in) throws IOException {
		try (in) {
			return new String(in.readAllBytes());
		}
	}

	@Test
	void createsWritesAppendsReadsAndDeletes(@TempDir File dir) throws IOException {
		BasicFile file = new BasicFile(new Path(new File(dir, "sub/data.txt").getPath()));
		assertFalse(file.exists());
		assertEquals(file.getPath(), file.create(m_monitor));
		assertTrue(file.exists(), "the missing folder is made too");
		file.writeStream(in("abc"), m_monitor);
		file.appendStream(in("def"), m_monitor);
		assertEquals("abcdef", read(file.readStream()));
		file.writeStream(in("x"), m_monitor);
		assertEquals("x", read(file.readStream()));

		IPath unique = file.getUniquePath();
		assertEquals(file.getPath().removeLastSegments(1), unique.removeLastSegments(1));
		assertTrue(unique.lastSegment().matches("data" + STAMP + "\\.txt"), unique.lastSegment());
		assertFalse(unique.toFile().exists());
		IPath written = file.writeStreamToUnique(in("u"), m_monitor);
		assertEquals(unique, written);
		assertEquals("u", read(new BasicFile(written).readStream()));
		assertEquals("x", read(file.readStream()));

		BasicFile shortName = new BasicFile(new Path(new File(dir, "ab").getPath()));
		assertEquals(shortName.getPath(), shortName.getUniquePath(), "a free name is kept");
		shortName.create(m_monitor);
		assertTrue(shortName.getUniquePath().lastSegment().matches("new_ab" + STAMP), "short names are prefixed");

		assertTrue(file.delete(m_monitor));
		assertFalse(file.exists());
		assertEquals(new File(Platform.getInstanceLocation().getURL().getFile(), "rel.txt"),
				new BasicFile(new Path("rel.txt")).toFile());
	}

	@Test
	void ideSupportNamesDefaultFilesInTheFolderLastUsedForTheExtension(@TempDir File dir) {
		BasicIDESupport ide = new BasicIDESupport();
		try {
			assertNull(ide.getLastPath("mctest"));
			MCFile file = ide.getValidDefaultFile("rec", "mctest");
			assertEquals(Platform.getLocation().toFile(), file.toFile().getParentFile());
			assertTrue(file.toFile().getName().matches("rec" + STAMP + "\\.mctest"));
			assertFalse(file.toFile().exists());

			IPath last = new Path(new File(dir, "old.mctest").getPath());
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
