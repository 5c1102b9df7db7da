/*
 * Pairs a File with a display name that are fixed after construction, tied to the
 * IMLineStationInformation screen that made it; that screen reference is kept but not read here.
 */
package edu.valtarix.ioptimize;

import java.io.File;

final class FileEntry
{
  final IMLineStationInformation information;
  private File file;
  private String name;

  public FileEntry(IMLineStationInformation informationParam, File paramFile, String paramString)
  {
    this.information = informationParam;
    this.file = paramFile;
    this.name = paramString;
  }

  public final File getFile()
  {
    return this.file;
  }

  public final String getName()
  {
    return this.name;
  }
}
