/*
 * Checks FileUtil's unzip, temp-file clean-up and folder deletion on files it builds in a
 * TemporaryFolder, which is fresh for each test. It also compares Base64Encoder's output with
 * java.util.Base64 for short and longer inputs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** FileUtil's archive and clean-up helpers, and Base64Encoder. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each entry's content is its own name in UTF-8, so an extracted file's text shows which entry
	 * it came from.
	 */
	private File zip(String... names) throws IOException {
		File archive = folder.newFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
		return archive;
	}

	@Test
	public void unzipExtractsTheEntriesAndRefusesOnesOutsideTheDestination() throws Exception {
		File dest = folder.newFolder("dest");
		// The destination is given with a trailing slash, and the nested entry needs its dir
		// folder made on the way.
		assertTrue(FileUtil.unzip(zip("a.txt", "dir/b.txt"), dest.getPath() + "/"));
		assertEquals("a.txt", new String(Files.readAllBytes(new File(dest, "a.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals("dir/b.txt", new String(Files.readAllBytes(new File(dest, "dir/b.txt").toPath()), StandardCharsets.UTF_8));

		try {
			// An entry named ../evil.txt would land in the temporary folder's root, one level
			// above dest. unzip must throw IOException and write nothing there, and returning
			// normally fails the test.
			FileUtil.unzip(zip("../evil.txt"), dest.getPath() + "/");
			fail();
		} catch (IOException expected) {
			assertFalse(new File(folder.getRoot(), "evil.txt").exists());
		}
	}

	@Test
	public void deleteAndClearTempFilesRemoveWhatTheySay() throws Exception {
		File dir = folder.newFolder("downloads");
		File old = new File(dir, "old.apk.tmp");
		File fresh = new File(dir, "fresh.apk.tmp");
		File done = new File(dir, "done.apk");
		for (File file : new File[] { old, fresh, done }) {
			assertTrue(file.createNewFile());
		}
		// Backdating one temp file by 25 hours (90,000,000 ms) tells an old .tmp file from a fresh
		// one. Only the old one is removed, and the file without .tmp stays.
		assertTrue(old.setLastModified(System.currentTimeMillis() - 25 * 3600 * 1000L));
		FileUtil.clearTempFiles(dir.getPath());
		assertFalse(old.exists());
		assertTrue(fresh.exists() && done.exists());

		// deleteFolder must remove a tree two levels deep with a file at the bottom, as well as
		// the folder itself.
		assertTrue(new File(dir, "sub/deeper").mkdirs());
		assertTrue(new File(dir, "sub/deeper/x").createNewFile());
		FileUtil.deleteFolder(dir.getPath());
		assertFalse(dir.exists());
	}

	@Test
	public void base64MatchesTheStandardWithASpaceAfterEachFifteenGroups() {
		// Lengths 0 to 5 give every remainder of length mod 3, so every padding case is covered.
		// Bytes from 200 up are negative as Java bytes, so the encoder is fed negative values.
		for (int length = 0; length <= 5; length++) {
			byte[] data = new byte[length];
			for (int i = 0; i < length; i++) {
				data[i] = (byte) (200 + i * 7);
			}
			assertEquals(Base64.getEncoder().encodeToString(data), Base64Encoder.encode(data));
		}
		// 48 bytes encode to 64 characters. Base64Encoder puts one space after the fifteenth group
		// of four, at position 60, and none at the end.
		byte[] long48 = new byte[48];
		String standard = Base64.getEncoder().encodeToString(long48);
		assertEquals(standard.substring(0, 60) + " " + standard.substring(60), Base64Encoder.encode(long48));
	}
}
