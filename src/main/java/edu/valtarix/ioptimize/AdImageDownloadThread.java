/*
 * Downloads the given URL on a background thread. When a file comes back, it posts message 10020
 * with a FileEntry to the handler registered for IMLineStationInformation.
 */
package edu.valtarix.ioptimize;

import edu.valtarix.ioptimize.util.FileDownloader;
import edu.valtarix.ioptimize.ui.HandlerRegistry;

import java.io.File;

final class AdImageDownloadThread extends Thread
{
    final IMLineStationInformation owner;
    private final String url;
    private final File file;
    private final String fileName;
    
    AdImageDownloadThread(IMLineStationInformation imlinestationinformation, String s, File file1, String s1)
    {
        super();
        owner = imlinestationinformation;
        url = s;
        file = file1;
        fileName = s1;
    }
    
    @Override
    public final void run()
    {
        try
        {
            File file1 = FileDownloader.download(url);
            // Only a non-null result sends the message. The entry wraps the file and name passed
            // to the constructor, and any failure is only printed.
            if (file1 != null)
            {
                FileEntry fileentry = new FileEntry(owner, file, fileName);
                HandlerRegistry.sendMessage(edu.valtarix.ioptimize.IMLineStationInformation.class, 10020, fileentry);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
