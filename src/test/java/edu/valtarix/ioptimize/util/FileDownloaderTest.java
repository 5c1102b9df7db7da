/*
 * Serves one URL twice from a single-threaded local HTTP server. The first reply promises 4000
 * bytes, sends 1000 and resets the connection, while the second sends all 4000. The first download
 * must throw IOException, and the second must return a file of exactly 4000 bytes.
 */
package edu.valtarix.ioptimize.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Downloads to SD/tshua/: a download cut off midway leaves no file, so the next call fetches it whole. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest
{
	@Test
	public void interruptedDownloadIsFetchedAgain() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		final ServerSocket server = new ServerSocket(0);
		// The first reply breaks off after 1000 of its 4000 bytes; the second is whole.
		Thread replies = new Thread(() -> {
			try
			{
				for (int sent : new int[] { 1000, 4000 })
				{
					Socket socket = server.accept();
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
					while (!request.readLine().isEmpty()) {}
					OutputStream out = socket.getOutputStream();
					out.write("HTTP/1.1 200 OK\r\nContent-Length: 4000\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					out.write(new byte[sent]);
					out.flush();
					// A zero linger time makes close send a TCP reset instead of a normal end of
					// stream, so the cut-off shows up on the client as a read error.
					socket.setSoLinger(true, 0);
					socket.close();
				}
			}
			catch (IOException e)
			{
			}
		});
		replies.start();
		String url = "http://127.0.0.1:" + server.getLocalPort() + "/pic/cut.png";
		try
		{
			FileDownloader.download(url);
			fail("a download cut off midway reported success");
		}
		catch (IOException expected)
		{
		}
		// A length of 4000, not 1000 or 5000, shows that the partial bytes were neither kept nor
		// appended to.
		File file = FileDownloader.download(url);
		assertEquals(4000, file.length());
		replies.join(10000);
		server.close();
	}
}
