/*
 * Runs DownloadTask against a LocalServer serving 20000 seeded bytes, through the singleton
 * DownloadManager. Each test starts a task, then polls until the listener has recorded the
 * expected end state and the manager no longer lists a request for the task. It then checks the
 * final file, the absent .tmp file, the Range header of each request and the summed progress.
 */
package com.ralrorix.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.LocalServer;

/** DownloadTask downloads a URL to a file, through the manager's worker, and resumes a .tmp file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Filled from a Random seeded with 1, so every run serves the same bytes.
	 */
	private final byte[] data = new byte[20000];
	/**
	 * The listener may add to this list on the manager's worker thread while the test thread polls
	 * it, hence a list that can be read while it is written.
	 */
	private final List<Integer> states = new CopyOnWriteArrayList<Integer>();
	/**
	 * A one-element array lets the anonymous listener add to the count.
	 */
	private final int[] progress = new int[1];
	private boolean pauseOnProgress;

	private final DownloadListener listener = new DownloadListener() {
		@Override
		public void onProgress(DownloadTask task, int bytes) {
			progress[0] += bytes;
			if (pauseOnProgress) {
				// Setting state 3 from inside the progress callback stops the transfer partway and
				// leaves a partial .tmp file.
				task.setState(3);
			}
		}

		@Override
		public void onStateChanged(DownloadTask task, int state) {
			states.add(state);
		}
	};

	@Before
	public void setUp() {
		new Random(1).nextBytes(data);
		// The manager is a singleton whose requests need a context, so it is set again before each
		// test.
		DownloadManager.getInstance().context = RuntimeEnvironment.getApplication();
	}

	/** Starts the download and waits until the listener heard the state it ends in and no request is left. */
	private DownloadTask download(String url, File file, int mode, int endState) {
		DownloadTask task = new DownloadTask(url, file, mode);
		task.setListener(listener);
		task.start();
		return awaitState(task, endState);
	}

	private DownloadTask awaitState(DownloadTask task, int endState) {
		long end = System.currentTimeMillis() + 10000;
		// Waiting for the state alone is not enough: a task stays in the running list until its
		// request's finally block removes it, and a retry may still be queued. After 10 seconds
		// the loop gives up and the assertion below reports the state actually reached.
		while ((!states.contains(endState) || DownloadManager.getInstance().isRunning(task)) && System.currentTimeMillis() < end) {
			SystemClock.sleep(20);
		}
		assertEquals(endState, task.getState());
		return task;
	}

	@Test
	public void downloadsIntoTheFileReportingStatesAndProgress() throws Exception {
		try (LocalServer server = new LocalServer(data)) {
			File file = new File(folder.getRoot(), "game.apk");
			DownloadTask task = download(server.url("/file"), file, 0, 4);

			assertArrayEquals(data, Files.readAllBytes(file.toPath()));
			assertFalse(new File(file.getPath() + ".tmp").exists());
			// The listener records states in the order the task entered them; a plain download
			// passes through 1 and 2 and ends at 4.
			assertEquals(Arrays.asList(1, 2, 4), states);
			assertEquals(data.length, progress[0]);
			assertEquals(data.length, task.getTotalSize());
			// Even a fresh download sends a Range header, starting at byte 0.
			assertEquals(Arrays.asList("/file bytes=0-"), server.requests);
		}
	}

	@Test
	public void modeOneResumesFromTheTempFile() throws Exception {
		try (LocalServer server = new LocalServer(data)) {
			File file = new File(folder.getRoot(), "game.apk");
			Files.write(new File(file.getPath() + ".tmp").toPath(), Arrays.copyOf(data, 5000));
			DownloadTask task = download(server.url("/file"), file, 1, 4);

			// The 5000 bytes already in .tmp set the start of the range.
			assertEquals(Arrays.asList("/file bytes=5000-"), server.requests);
			assertArrayEquals(data, Files.readAllBytes(file.toPath()));
			// Progress counts only the bytes of this request: 20000 - 5000 = 15000.
			assertEquals(data.length - 5000, progress[0]);
			assertEquals(data.length, task.getDownloadedSize());
		}
	}

	@Test
	public void aPauseKeepsTheTempFileAndResumeCompletesIt() throws Exception {
		try (LocalServer server = new LocalServer(data)) {
			File file = new File(folder.getRoot(), "game.apk");
			pauseOnProgress = true;
			DownloadTask task = download(server.url("/file"), file, 1, 3);
			// The pause can come after any progress call, so only 0 < kept < 20000 is asserted.
			long kept = new File(file.getPath() + ".tmp").length();
			assertFalse(file.exists());
			assertTrue(kept > 0 && kept < data.length);

			pauseOnProgress = false;
			task.resume();
			awaitState(task, 4);
			// The resume asks for the range starting at the size of the kept .tmp file.
			assertEquals(Arrays.asList("/file bytes=0-", "/file bytes=" + kept + "-"), server.requests);
			assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		}
	}

	@Test
	public void modeOneWithoutRangesOnTheServerDownloadsOnceMoreFromTheStart() throws Exception {
		try (LocalServer server = new LocalServer(data)) {
			File file = new File(folder.getRoot(), "game.apk");
			Files.write(new File(file.getPath() + ".tmp").toPath(), Arrays.copyOf(data, 500));
			DownloadTask task = download(server.url("/whole"), file, 1, 4);

			// The server ignores the range on /whole, so after the first request the task asks
			// again from byte 0 instead of appending the whole body to the 500 bytes it already
			// has.
			assertEquals(Arrays.asList("/whole bytes=500-", "/whole bytes=0-"), server.requests);
			assertArrayEquals(data, Files.readAllBytes(file.toPath()));
			assertEquals(data.length, task.getDownloadedSize());
		}
	}

	@Test
	public void modeZeroReplacesALongerStaleTempFile() throws Exception {
		try (LocalServer server = new LocalServer(data)) {
			File file = new File(folder.getRoot(), "game.apk");
			// A 23000-byte .tmp of 'Z' bytes; mode 0 must truncate it, or the finished file would
			// keep the last 3000 stale bytes.
			byte[] stale = new byte[data.length + 3000];
			Arrays.fill(stale, (byte) 'Z');
			Files.write(new File(file.getPath() + ".tmp").toPath(), stale);
			download(server.url("/file"), file, 0, 4);

			assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		}
	}

	@Test
	public void aFailingDownloadIsRetriedThenMarkedFailed() throws Exception {
		try (LocalServer server = new LocalServer(data)) {
			File file = new File(folder.getRoot(), "game.apk");
			download(server.url("/missing"), file, 0, 5);
			// No state 2 is recorded, since no request ever gets data.
			assertEquals(Arrays.asList(1, 5), states);
			// The four identical requests for /missing are the first try and three retries.
			assertEquals(Collections.nCopies(4, "/missing bytes=0-"), server.requests);
			assertFalse(file.exists());
		}
	}
}
