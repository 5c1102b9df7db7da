/*
 * Copies seven bundled binary tables to data files on first use and parses them in turn into
 * static lists on RoutePlanner: bus lines, stations, line stops, a station ordering,
 * station-to-station edges, transfer pointers and transfer targets. Each stage stores counts or
 * bounds on the owning planner, and later stages check ids against them; the line-stops and edge
 * stages also write into station records built earlier, so the stages must keep this order. Every
 * file starts with a big-endian record count and an ignored int, then records decoded by hand from
 * one shared buffer. A missing file or a failed bounds check shows a dialog with a numeric error
 * code and ends the chain; only after the last stage is cacheReady cleared and message 10000 sent
 * to MainConsole.
 */
package edu.valtarix.ioptimize.route;

import android.content.res.Resources;
import android.util.Log;

import edu.valtarix.ioptimize.MainConsole;
import edu.valtarix.ioptimize.data.BusLine;
import edu.valtarix.ioptimize.data.IndexedValue;
import edu.valtarix.ioptimize.data.IntRange;
import edu.valtarix.ioptimize.data.Station;
import edu.valtarix.ioptimize.data.StationRecord;
import edu.valtarix.ioptimize.data.TransferInfo;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.ui.HandlerRegistry;
import edu.valtarix.ioptimize.ui2.MessageDialog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Every list this loader fills is a static field of RoutePlanner and is shared by all instances;
 * only counters such as loopCount and visitCount live on the owner object.
 */
final class OfflineDataLoader implements Runnable
{
	/**
	 * Planner that supplies appContext and currentLineName, and whose counters loopCount,
	 * visitCount, worstCost and bestCost run() both writes and reads.
	 */
	final RoutePlanner owner;

	/**
	 * Only stores the planner; all loading happens in run().
	 */
	OfflineDataLoader(RoutePlanner rp)
	{
		this.owner = rp;
	}

	/**
	 * Runs the stages as nested branches: each stage clears its target list, makes sure its file
	 * exists, parses it, and only then moves on, so a missing file skips every stage after it. An
	 * IOException while parsing is printed, and the chain goes on with whatever was read.
	 */
	@Override
	public final void run()
	{
		// Stays true for the whole load and is cleared only at the very end; a missing file or an
		// early return leaves it set.
		RoutePlanner.cacheReady = true;
		StringBuilder builder = new StringBuilder();
		// One buffer serves both to copy resources and to hold a file body; every parser indexes
		// it from 0, so a body is parsed only as far as it lies within these 2,600,000 bytes.
		byte[] buffer = new byte[2600000];
		RoutePlanner.busLines.clear();
		// Built by plain concatenation of currentLineName, the city and a fixed suffix; all seven
		// files are named this way.
		String busLinesPath = owner.currentLineName + RoutePlanner.city + "_buslines.bin";
		long busLinesStart = System.currentTimeMillis();
		File busLinesFile = null;
		try
		{
			busLinesFile = new File(busLinesPath);
			// A file already on disk is used as it is; the raw resource is copied only when the
			// file is absent.
			if (!busLinesFile.exists())
			{
				// copy the bundled raw resource to the data file on first use
				Resources resources = owner.appContext.getResources();
				InputStream in = resources.openRawResource(R.raw.beijing_buslines);
				FileOutputStream out = new FileOutputStream(busLinesPath);
				while (true)
				{
					int read = in.read(buffer);
					// read returns -1 at end of stream, so the copy stops on any non-positive
					// count.
					if (read <= 0) break;
					out.write(buffer, 0, read);
				}
				out.close();
				in.close();
				busLinesFile = new File(busLinesPath);
			}
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// A copy cut short leaves no file, so the next start copies it again.
			busLinesFile.delete();
		}
		// new File never throws, so busLinesFile is set even when the copy failed, and exists()
		// decides. Error 100 ends the load here, because every later stage sits inside the else
		// branch.
		if (!busLinesFile.exists())
		{
			Log.i("File Error", "Unsuccessfully open file - buslines_num!");
			new MessageDialog(owner.appContext, "离线数据读取错误", "当前城市：" + RoutePlanner.city + "，ErrorCode：100，请关闭摇摇公交后重新打开").show();
		}
		else
		{
			try
			{
				FileInputStream fileIn = new FileInputStream(busLinesFile);
				DataInputStream dataIn = new DataInputStream(fileIn);
				int count = dataIn.readInt();
				// second header field is not used
				dataIn.readInt();
				// After the two header ints, one read call places the record area at buffer[0],
				// which is where offset starts.
				dataIn.read(buffer);
				int offset = 0;
				// Highest valid line index; a line-stop record with a lineId above it is rejected
				// with error 304.
				owner.loopCount = (count - 1);
				RoutePlanner.busLines = new ArrayList<>(count);
				// Records have variable length, so each one is found only by walking offset
				// through every earlier record.
				for (int lineIndex = 0; lineIndex < count; lineIndex++)
				{
					// Big-endian int: buffer[offset] is the most significant byte, so bytes 00 00
					// 01 2C give 0x12C = 300. The same four-byte pattern reads every int field in
					// all seven files.
					int sequence = (0xFF & buffer[(offset + 3)]) << 0 | (0xFF & buffer[(offset + 2)]) << 8 | (0xFF & buffer[(offset + 1)]) << 16 | (0xFF & buffer[offset]) << 24;
					offset += 4;
					int code = (0xFF & buffer[(offset + 3)]) << 0 | (0xFF & buffer[(offset + 2)]) << 8 | (0xFF & buffer[(offset + 1)]) << 16 | (0xFF & buffer[offset]) << 24;
					offset += 4;
					// length-prefixed UTF-8 string
					short nameLength = (short)((0xFF & buffer[offset]) << 8 | 0xFF & buffer[(offset + 1)]);
					offset += 2;
					builder.delete(0, builder.length());
					int pos = 0;
					// pos counts bytes, not characters, and the loop stops at the byte length
					// taken from the prefix.
					while (pos < nameLength)
					{
						// True exactly for bytes 0x00 to 0x7F. The byte is sign-extended to int,
						// so for 0x41 the two XORs give 0xFFBE and 0xBE, and their AND masked with
						// 0xFF80 is 0x80. A byte with the top bit set is negative, and the mask
						// then leaves 0.
						if ((0x80 == (0xFF80 & (0xFFFF ^ buffer[(pos + offset)]) & (0xFF ^ buffer[(pos + offset)]))))
						{
							builder.append((char)buffer[(pos + offset)]);
							pos++;
						}
						else if ((0xE0 & buffer[(pos + offset)]) == 192)
						{
							builder.append((char)((0x1F & buffer[(pos + offset)]) << 6 | 0x3F & buffer[(pos + 1 + offset)]));
							pos += 2;
						}
						else if ((0xF0 & buffer[(pos + offset)]) == 224)
						{
							builder.append((char)((0xF & buffer[(pos + offset)]) << 12 | (0x3F & buffer[(pos + 1 + offset)]) << 6 | 0x3F & buffer[(pos + 2 + offset)]));
							pos += 3;
						}
					}
					String lineName = builder.toString();
					// offset jumps by the prefix length, whatever value pos ended on.
					offset += nameLength;
					short infoLength = (short)((0xFF & buffer[offset]) << 8 | 0xFF & buffer[(offset + 1)]);
					offset += 2;
					builder.delete(0, builder.length());
					pos = 0;
					// The same decoder runs again for the second string field.
					while (pos < infoLength)
					{
						if ((0x80 == (0xFF80 & (0xFFFF ^ buffer[(pos + offset)]) & (0xFF ^ buffer[(pos + offset)]))))
						{
							builder.append((char)buffer[(pos + offset)]);
							pos++;
						}
						else if ((0xE0 & buffer[(pos + offset)]) == 192)
						{
							builder.append((char)((0x1F & buffer[(pos + offset)]) << 6 | 0x3F & buffer[(pos + 1 + offset)]));
							pos += 2;
						}
						else if ((0xF0 & buffer[(pos + offset)]) == 224)
						{
							builder.append((char)((0xF & buffer[(pos + offset)]) << 12 | (0x3F & buffer[(pos + 1 + offset)]) << 6 | 0x3F & buffer[(pos + 2 + offset)]));
							pos += 3;
						}
					}
					String lineInfo = builder.toString();
					offset += infoLength;
					int firstValue = (0xFF & buffer[(offset + 3)]) << 0 | (0xFF & buffer[(offset + 2)]) << 8 | (0xFF & buffer[(offset + 1)]) << 16 | (0xFF & buffer[offset]) << 24;
					offset += 4;
					int secondValue = (0xFF & buffer[(offset + 3)]) << 0 | (0xFF & buffer[(offset + 2)]) << 8 | (0xFF & buffer[(offset + 1)]) << 16 | (0xFF & buffer[offset]) << 24;
					offset += 4;
					// lineIndex is the record's position, so the BusLine at busLines index i is
					// built with i.
					BusLine busline = new BusLine(lineIndex, code, lineName, lineInfo, firstValue, secondValue);
					busline.setSequence(sequence);
					// Running maximum and minimum of sequence over all lines, starting from
					// whatever values the owner already holds; the line-stops stage checks them
					// against its own record count.
					if (sequence > owner.worstCost)
						owner.worstCost = sequence;
					if (sequence < owner.bestCost)
						owner.bestCost = sequence;
					RoutePlanner.busLines.add(busline);
				}
				RoutePlanner.busLines.trimToSize();
				dataIn.close();
				fileIn.close();
				// Requests a collection after each stage to reclaim temporaries while the large
				// buffer stays alive.
				System.gc();
				long busLinesEnd = System.currentTimeMillis();
				Log.i("File 1 Reading", String.valueOf(busLinesEnd - busLinesStart) + " ms");
			}
			catch (Resources.NotFoundException e)
			{
				e.printStackTrace();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// Both lists are refilled below; candidateIndices receives the indices of type-0
			// stations.
			RoutePlanner.stations.clear();
			RoutePlanner.candidateIndices.clear();
			String nodesPath = owner.currentLineName + RoutePlanner.city + "_nodes.bin";
			long nodesStart = System.currentTimeMillis();
			File nodesFile = null;
			try
			{
				nodesFile = new File(nodesPath);
				// Same copy-on-first-use step as for the bus-line file; a failure here gives error
				// 200.
				if (!nodesFile.exists())
				{
					Resources resources = owner.appContext.getResources();
					InputStream in = resources.openRawResource(R.raw.beijing_nodes);
					FileOutputStream out = new FileOutputStream(nodesPath);
					while (true)
					{
						int read = in.read(buffer);
						if (read <= 0) break;
						out.write(buffer, 0, read);
					}
					out.flush();
					out.close();
					in.close();
					nodesFile = new File(nodesPath);
				}
			}
			catch (Resources.NotFoundException e)
			{
				e.printStackTrace();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				nodesFile.delete();
			}
			if (!nodesFile.exists())
			{
				Log.i("File Error", "Unsuccessfully open file - nodes!");
				new MessageDialog(owner.appContext, "离线数据读取错误", "当前城市：" + RoutePlanner.city + "，ErrorCode：200，请关闭摇摇公交后重新打开").show();
			}
			else
			{
				try
				{
					FileInputStream fileIn = new FileInputStream(nodesFile);
					DataInputStream dataIn = new DataInputStream(fileIn);
					int count = dataIn.readInt();
					dataIn.readInt();
					int offset = 0;
					dataIn.read(buffer);
					// Highest valid station index; it bounds the station ids in the line-stops,
					// ordering and edge files (errors 305, 402 and 502).
					owner.visitCount = (count - 1);
					RoutePlanner.stations = new ArrayList<>(count);
					for (int stationIndex = 0; stationIndex < count; stationIndex++)
					{
						// Record layout: int type, length-prefixed name, float longitude, float
						// latitude, int attribute.
						int stationType = (0xFF & buffer[(offset + 3)]) << 0 | (0xFF & buffer[(offset + 2)]) << 8 | (0xFF & buffer[(offset + 1)]) << 16 | (0xFF & buffer[offset]) << 24;
						offset += 4;
						short nameLength = (short)((0xFF & buffer[offset]) << 8 | 0xFF & buffer[(offset + 1)]);
						offset += 2;
						builder.delete(0, builder.length());
						int pos = 0;
						while (pos < nameLength)
						{
							if ((0x80 == (0xFF80 & (0xFFFF ^ buffer[(pos + offset)]) & (0xFF ^ buffer[(pos + offset)]))))
							{
								builder.append((char)buffer[(pos + offset)]);
								pos++;
							}
							else if ((0xE0 & buffer[(pos + offset)]) == 192)
							{
								builder.append((char)((0x1F & buffer[(pos + offset)]) << 6 | 0x3F & buffer[(pos + 1 + offset)]));
								pos += 2;
							}
							else if ((0xF0 & buffer[(pos + offset)]) == 224)
							{
								builder.append((char)((0xF & buffer[(pos + offset)]) << 12 | (0x3F & buffer[(pos + 1 + offset)]) << 6 | 0x3F & buffer[(pos + 2 + offset)]));
								pos += 3;
							}
						}
						String stationName = builder.toString();
						offset += nameLength;
						// IEEE 754 single-precision floats decoded by hand
						int longitudeBits = (0xFF & buffer[(offset + 3)]) << 0 | (0xFF & buffer[(offset + 2)]) << 8 | (0xFF & buffer[(offset + 1)]) << 16 | (0xFF & buffer[offset]) << 24;
						int longitudeExponent = longitudeBits >> 23 & 0xFF;
						// Standard single-precision rebuild: exponent 0 marks a subnormal, whose
						// fraction is shifted left once instead of getting the hidden 0x800000
						// bit. >> 31 is an arithmetic shift, so a set sign bit gives -1 rather
						// than 0.
						double longitudeMantissa = (longitudeBits >> 31 == 0 ? 1 : -1)
								* (longitudeExponent == 0 ? (longitudeBits & 0x7FFFFF) << 1 : longitudeBits & 0x7FFFFF | 0x800000);
						// The scale is 2^(exponent - 150), which is the bias of 127 plus 23
						// fraction bits. Bits 0x3F800000 give exponent 127 and mantissa 0x800000 =
						// 8388608, and 8388608 × 2^-23 = 1.0.
						float longitude = (float)(Math.pow(2.0D, longitudeExponent - 150) * longitudeMantissa);
						offset += 4;
						int latitudeBits = (0xFF & buffer[(offset + 3)]) << 0 | (0xFF & buffer[(offset + 2)]) << 8 | (0xFF & buffer[(offset + 1)]) << 16 | (0xFF & buffer[offset]) << 24;
						int latitudeExponent = latitudeBits >> 23 & 0xFF;
						// Same decode as for longitude, with the sign factor applied after the
						// mantissa.
						double latitudeMantissa = (latitudeExponent == 0 ? (0x7FFFFF & latitudeBits) << 1 : 0x7FFFFF & latitudeBits | 0x800000)
								* (latitudeBits >> 31 == 0 ? 1 : -1);
						float latitude = (float)(Math.pow(2.0D, latitudeExponent - 150) * latitudeMantissa);
						offset += 4;
						int attribute = (0xFF & buffer[(offset + 3)]) << 0 | (0xFF & buffer[(offset + 2)]) << 8 | (0xFF & buffer[(offset + 1)]) << 16 | (0xFF & buffer[offset]) << 24;
						offset += 4;
						// The file stores longitude first, but the constructor takes latitude
						// before longitude.
						RoutePlanner.stations.add(new StationRecord(stationIndex, stationName, latitude, longitude, (short)stationType, attribute));
						// Only type-0 stations become candidates; the index added equals the
						// station's position in stations.
						if (stationType == 0)
							RoutePlanner.candidateIndices.add(Integer.valueOf(stationIndex));
					}
					RoutePlanner.stations.trimToSize();
					RoutePlanner.candidateIndices.trimToSize();
					System.out.println("NodeArray.get(5).getLatitude()=" + ((StationRecord)RoutePlanner.stations.get(5)).getLatitude());
					long nodesEnd = System.currentTimeMillis();
					Log.i("File 2 Reading", String.valueOf(nodesEnd - nodesStart) + " ms");
					dataIn.close();
					fileIn.close();
					System.gc();
				}
				catch (Resources.NotFoundException e)
				{
					e.printStackTrace();
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				// Cleared before the file check, so a missing line-stops file leaves this list
				// empty.
				RoutePlanner.nodes.clear();
				String lineStopsPath = owner.currentLineName + RoutePlanner.city + "_linestops.bin";
				long lineStopsStart = System.currentTimeMillis();
				File lineStopsFile = null;
				try
				{
					lineStopsFile = new File(lineStopsPath);
					if (!lineStopsFile.exists())
					{
						Resources resources = owner.appContext.getResources();
						InputStream in = resources.openRawResource(R.raw.beijing_linestops);
						FileOutputStream out = new FileOutputStream(lineStopsPath);
						while (true)
						{
							int read = in.read(buffer);
							if (read <= 0) break;
							out.write(buffer, 0, read);
						}
						out.flush();
						out.close();
						in.close();
						lineStopsFile = new File(lineStopsPath);
					}
				}
				catch (Resources.NotFoundException e)
				{
					e.printStackTrace();
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
					lineStopsFile.delete();
				}
				System.gc();
				if (!lineStopsFile.exists())
				{
					Log.i("File Error", "Unsuccessfully open file - linestops!");
					new MessageDialog(owner.appContext, "离线数据读取错误", "当前城市：" + RoutePlanner.city + "，ErrorCode：300，请关闭摇摇公交后重新打开").show();
				}
				else
				{
					try
					{
						FileInputStream fileIn = new FileInputStream(lineStopsFile);
						DataInputStream dataIn = new DataInputStream(fileIn);
						int count = dataIn.readInt();
						dataIn.readInt();
						dataIn.read(buffer);
						// Error 303 unless every line's sequence is below count - 1 and the
						// smallest is not above count. With 1000 stop records, a line with
						// sequence 998 passes and one with 999 fails.
						if ((owner.worstCost >= count - 1) || (count < owner.bestCost))
						{
							new MessageDialog(owner.appContext, "离线数据读取错误", "当前城市：" + RoutePlanner.city + "，ErrorCode：303，请关闭摇摇公交后重新打开").show();
							fileIn.close();
							return;
						}
						// Sized to the record count; the loop stops after exactly count fixed-size
						// records.
						RoutePlanner.nodes = new ArrayList<>(count);
						int stopIndex = 0;
						int offset = 0;
						while (stopIndex < count)
						{
							// Fixed 16-byte record: int lineId, int stationId, float longitude,
							// float latitude.
							int lineId = (0xFF & buffer[(offset + 3)]) << 0 | (0xFF & buffer[(offset + 2)]) << 8 | (0xFF & buffer[(offset + 1)]) << 16 | (0xFF & buffer[offset]) << 24;
							offset += 4;
							int stationId = (0xFF & buffer[(offset + 3)]) << 0 | (0xFF & buffer[(offset + 2)]) << 8 | (0xFF & buffer[(offset + 1)]) << 16 | (0xFF & buffer[offset]) << 24;
							offset += 4;
							int longitudeBits = (0xFF & buffer[(offset + 3)]) << 0 | (0xFF & buffer[(offset + 2)]) << 8 | (0xFF & buffer[(offset + 1)]) << 16 | (0xFF & buffer[offset]) << 24;
							int longitudeExponent = longitudeBits >> 23 & 0xFF;
							// Same float rebuild as in the stations file, written as one
							// expression.
							float longitude = (float)((longitudeExponent == 0 ? (0x7FFFFF & longitudeBits) << 1 : 0x7FFFFF & longitudeBits | 0x800000)
									* (longitudeBits >> 31 == 0 ? 1 : -1) * Math.pow(2.0D, longitudeExponent - 150));
							offset += 4;
							int latitudeBits = (0xFF & buffer[(offset + 3)]) << 0 | (0xFF & buffer[(offset + 2)]) << 8 | (0xFF & buffer[(offset + 1)]) << 16 | (0xFF & buffer[offset]) << 24;
							int latitudeExponent = latitudeBits >> 23 & 0xFF;
							float latitude = (float)((latitudeExponent == 0 ? (0x7FFFFF & latitudeBits) << 1 : 0x7FFFFF & latitudeBits | 0x800000)
									* (latitudeBits >> 31 == 0 ? 1 : -1) * Math.pow(2.0D, latitudeExponent - 150));
							offset += 4;
							// Any out-of-range id closes the streams and returns from run(), so no
							// later file is loaded and cacheReady stays set.
							if ((lineId > owner.loopCount) || (lineId < 0))
							{
								new MessageDialog(owner.appContext, "离线数据读取错误", "当前城市：" + RoutePlanner.city + "，ErrorCode：304，请关闭摇摇公交后重新打开").show();
								dataIn.close();
								fileIn.close();
								return;
							}
							// stationId must index stations, because it is used as a list index
							// once the stop is stored.
							if ((stationId > owner.visitCount) || (stationId < 0))
							{
								new MessageDialog(owner.appContext, "离线数据读取错误", "当前城市：" + RoutePlanner.city + "，ErrorCode：305，请关闭摇摇公交后重新打开").show();
								dataIn.close();
								fileIn.close();
								return;
							}
							// accumulated cost along the line; restarts at the first stop of each line
							int priority = 0;
							// Stops of one line must be contiguous and in travel order. Priority
							// adds distanceMeters from the previous stop while lineId stays the same,
							// and restarts at 0 when it changes. With segment costs 5 and 7, three
							// stops of one line get 0, 5 and 12.
							if (stopIndex != 0 && lineId == ((Station)RoutePlanner.nodes.get(stopIndex - 1)).getLineId())
							{
								Station previous = (Station)RoutePlanner.nodes.get(stopIndex - 1);
								// distanceMeters gets the previous stop's latitude and longitude
								// first, then this stop's; priority is an int, so it grows in
								// whole units along the line.
								priority = previous.getPriority() + RoutePlanner.distanceMeters(previous.getLatitude(), previous.getLongitude(), latitude, longitude);
								// An unchanged sum means the step added 0, and that is rejected
								// with error 302.
								if (priority == previous.getPriority())
								{
									new MessageDialog(owner.appContext, "离线数据读取错误", "当前城市：" + RoutePlanner.city + "，ErrorCode：302，请关闭摇摇公交后重新打开").show();
									dataIn.close();
									fileIn.close();
									return;
								}
							}
							// Each stop's index is its position in nodes. After the stop is added,
							// the StationRecord for stationId gets this lineId and this stop index
							// appended, so a station served by several lines collects all of them,
							// and stations must already be loaded.
							RoutePlanner.nodes.add(new Station(stopIndex, lineId, stationId, latitude, longitude, priority));
							((StationRecord)RoutePlanner.stations.get(stationId)).addLineId(lineId);
							((StationRecord)RoutePlanner.stations.get(stationId)).addTransferLine(stopIndex);
							// Advanced only after a stop is stored, so nodes.get(stopIndex - 1) is
							// always the record just before.
							stopIndex++;
						}
						RoutePlanner.nodes.trimToSize();
						long lineStopsEnd = System.currentTimeMillis();
						Log.i("File 3 Reading", String.valueOf(lineStopsEnd - lineStopsStart) + " ms");
						dataIn.close();
						fileIn.close();
						System.gc();
					}
					catch (Resources.NotFoundException e)
					{
						e.printStackTrace();
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					// Both lists are refilled from the ordering file below.
					RoutePlanner.busStationsByLatitude.clear();
					RoutePlanner.subwayStationsByLatitude.clear();
					String sortedPath = owner.currentLineName + RoutePlanner.city + "_nid_sort_by_y.bin";
					long sortedStart = System.currentTimeMillis();
					File sortedFile = null;
					try
					{
						sortedFile = new File(sortedPath);
						if (!sortedFile.exists())
						{
							Resources resources = owner.appContext.getResources();
							InputStream in = resources.openRawResource(R.raw.beijing_nid_sort_by_y);
							FileOutputStream out = new FileOutputStream(sortedPath);
							while (true)
							{
								int read = in.read(buffer);
								if (read <= 0) break;
								out.write(buffer, 0, read);
							}
							out.flush();
							out.close();
							in.close();
							sortedFile = new File(sortedPath);
						}
					}
					catch (Resources.NotFoundException e)
					{
						e.printStackTrace();
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
						sortedFile.delete();
					}
					// Error 400; the edge and transfer stages are skipped.
					if (!sortedFile.exists())
					{
						Log.i("File Error", "Unsuccessfully open file - nid_sort_by_y!");
						new MessageDialog(owner.appContext, "离线数据读取错误", "当前城市：" + RoutePlanner.city + "，ErrorCode：400，请关闭摇摇公交后重新打开").show();
					}
					else
					{
						try
						{
							FileInputStream fileIn = new FileInputStream(sortedFile);
							DataInputStream dataIn = new DataInputStream(fileIn);
							int count = dataIn.readInt();
							dataIn.readInt();
							dataIn.read(buffer);
							// Records are fixed four-byte ints, so entry i starts at i*4 and no
							// running offset is needed.
							for (int i = 0; i < count; i++)
							{
								int stationId = (0xFF & buffer[(i * 4 + 3)]) << 0 | (0xFF & buffer[(i * 4 + 2)]) << 8 | (0xFF & buffer[(i * 4 + 1)]) << 16 | (0xFF & buffer[(i * 4)]) << 24;
								if ((stationId > owner.visitCount) || (stationId < 0))
								{
									new MessageDialog(owner.appContext, "离线数据读取错误", "当前城市：" + RoutePlanner.city + "，ErrorCode：402，请关闭摇摇公交后重新打开").show();
									dataIn.close();
									fileIn.close();
									return;
								}
								// Station ids are split by type into two lists, each keeping the
								// file's order; ids of any other type are dropped, and an id
								// listed twice is added twice.
								if (((StationRecord)RoutePlanner.stations.get(stationId)).getStationType() == 1)
									RoutePlanner.busStationsByLatitude.add(Integer.valueOf(stationId));
								else if (((StationRecord)RoutePlanner.stations.get(stationId)).getStationType() == 0)
									RoutePlanner.subwayStationsByLatitude.add(Integer.valueOf(stationId));
							}
							RoutePlanner.busStationsByLatitude.trimToSize();
							RoutePlanner.subwayStationsByLatitude.trimToSize();
							long sortedEnd = System.currentTimeMillis();
							Log.i("File 4 Reading", String.valueOf(sortedEnd - sortedStart) + " ms");
							dataIn.close();
							fileIn.close();
							System.gc();
						}
						catch (Resources.NotFoundException e)
						{
							e.printStackTrace();
						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						// mapEdges stays empty when the edge file exists but has length 0.
						RoutePlanner.mapEdges.clear();
						String subtransPath = owner.currentLineName + RoutePlanner.city + "_subtrans.bin";
						long subtransStart = System.currentTimeMillis();
						File subtransFile = null;
						try
						{
							subtransFile = new File(subtransPath);
							if (!subtransFile.exists())
							{
								Resources resources = owner.appContext.getResources();
								InputStream in = resources.openRawResource(R.raw.beijing_subtrans);
								FileOutputStream out = new FileOutputStream(subtransPath);
								while (true)
								{
									int read = in.read(buffer);
									if (read <= 0) break;
									out.write(buffer, 0, read);
								}
								out.flush();
								out.close();
								in.close();
								subtransFile = new File(subtransPath);
							}
						}
						catch (Resources.NotFoundException e)
						{
							e.printStackTrace();
						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();
						}
						catch (IOException e)
						{
							e.printStackTrace();
							subtransFile.delete();
						}
						if (!subtransFile.exists())
						{
							Log.i("File Error", "Unsuccessfully open file - subtrans!");
							new MessageDialog(owner.appContext, "离线数据读取错误", "当前城市：" + RoutePlanner.city + "，ErrorCode：500，请关闭摇摇公交后重新打开").show();
						}
						else
						{
							// An empty edge file is allowed: parsing is skipped, but loading still
							// goes on to the pointer stage.
							if (subtransFile.length() == 0L)
							{
								Log.i("File Error", "No subtrans!");
							}
							else
							{
								try
								{
									FileInputStream fileIn = new FileInputStream(subtransFile);
									DataInputStream dataIn = new DataInputStream(fileIn);
									int count = dataIn.readInt();
									dataIn.readInt();
									dataIn.read(buffer);
									RoutePlanner.mapEdges = new ArrayList<>(count);
									// -1 marks that no group is open yet; it cannot match a real
									// station id, because the bounds check below rejects negative
									// ids.
									int previous = -1;
									int offset = 0;
									for (int entry = 0; entry < count; entry++)
									{
										// Record layout: int fromStation, int toStation,
										// length-prefixed label.
										int fromStation = (0xFF & buffer[(offset + 3)]) << 0 | (0xFF & buffer[(offset + 2)]) << 8 | (0xFF & buffer[(offset + 1)]) << 16 | (0xFF & buffer[offset]) << 24;
										offset += 4;
										int toStation = (0xFF & buffer[(offset + 3)]) << 0 | (0xFF & buffer[(offset + 2)]) << 8 | (0xFF & buffer[(offset + 1)]) << 16 | (0xFF & buffer[offset]) << 24;
										offset += 4;
										short labelLength = (short)((0xFF & buffer[offset]) << 8 | 0xFF & buffer[(offset + 1)]);
										offset += 2;
										builder.delete(0, builder.length());
										int pos = 0;
										while (pos < labelLength)
										{
											if ((0x80 == (0xFF80 & (0xFFFF ^ buffer[(pos + offset)]) & (0xFF ^ buffer[(pos + offset)]))))
											{
												builder.append((char)buffer[(pos + offset)]);
												pos++;
											}
											else if ((0xE0 & buffer[(pos + offset)]) == 192)
											{
												builder.append((char)((0x1F & buffer[(pos + offset)]) << 6 | 0x3F & buffer[(pos + 1 + offset)]));
												pos += 2;
											}
											else if ((0xF0 & buffer[(pos + offset)]) == 224)
											{
												builder.append((char)((0xF & buffer[(pos + offset)]) << 12 | (0x3F & buffer[(pos + 1 + offset)]) << 6 | 0x3F & buffer[(pos + 2 + offset)]));
												pos += 3;
											}
										}
										String label = builder.toString();
										offset += labelLength;
										if ((fromStation > owner.visitCount) || (toStation > owner.visitCount) || (fromStation < 0) || (toStation < 0))
										{
											new MessageDialog(owner.appContext, "离线数据读取错误", "当前城市：" + RoutePlanner.city + "，ErrorCode：502，请关闭摇摇公交后重新打开").show();
											dataIn.close();
											fileIn.close();
											return;
										}
										RoutePlanner.mapEdges.add(new TransferInfo(fromStation, toStation, label));
										// entries are grouped by start station; record each group's index range
										if (previous != fromStation)
										{
											// With station ids 3, 3, 7 in entries 0 to 2, station
											// 3 gets start 0 and end 1, and station 7 gets start
											// 2; station 7's end is set after the loop. A station
											// whose entries form two separate runs keeps only the
											// later run's range.
											if (previous != -1)
												((StationRecord)RoutePlanner.stations.get(previous)).setEndIndex(entry - 1);
											((StationRecord)RoutePlanner.stations.get(fromStation)).setStartIndex(entry);
											previous = fromStation;
										}
									}
									// The last open group is closed after the streams are
									// released, with end index count - 1.
									RoutePlanner.mapEdges.trimToSize();
									long subtransEnd = System.currentTimeMillis();
									Log.i("File 5 Reading", String.valueOf(subtransEnd - subtransStart) + " ms");
									dataIn.close();
									fileIn.close();
									System.gc();
									((StationRecord)RoutePlanner.stations.get(previous)).setEndIndex(count - 1);
								}
								catch (Resources.NotFoundException e)
								{
									e.printStackTrace();
								}
								catch (FileNotFoundException e)
								{
									e.printStackTrace();
								}
								catch (IOException e)
								{
									e.printStackTrace();
								}
							}
							RoutePlanner.lineRanges.clear();
							String pointerPath = owner.currentLineName + RoutePlanner.city + "_transfer_pointer.bin";
							long pointerStart = System.currentTimeMillis();
							File pointerFile = null;
							try
							{
								pointerFile = new File(pointerPath);
								if (!pointerFile.exists())
								{
									Resources resources = owner.appContext.getResources();
									InputStream in = resources.openRawResource(R.raw.beijing_transfer_pointer);
									FileOutputStream out = new FileOutputStream(pointerPath);
									while (true)
									{
										int read = in.read(buffer);
										if (read <= 0) break;
										out.write(buffer, 0, read);
									}
									out.close();
									in.close();
									pointerFile = new File(pointerPath);
								}
							}
							catch (Resources.NotFoundException e)
							{
								e.printStackTrace();
							}
							catch (FileNotFoundException e)
							{
								e.printStackTrace();
							}
							catch (IOException e)
							{
								e.printStackTrace();
								pointerFile.delete();
							}
							if (!pointerFile.exists())
							{
								Log.i("File Error", "Unsuccessfully open file - transfer_pointer!");
								new MessageDialog(owner.appContext, "离线数据读取错误", "当前城市：" + RoutePlanner.city + "，ErrorCode：600，请关闭摇摇公交后重新打开").show();
							}
							else
							{
								try
								{
									FileInputStream fileIn = new FileInputStream(pointerFile);
									DataInputStream dataIn = new DataInputStream(fileIn);
									int count = dataIn.readInt();
									dataIn.readInt();
									dataIn.read(buffer);
									RoutePlanner.lineRanges = new ArrayList<>(count);
									for (int i = 0; i < count; i++)
									{
										// Entry i pairs position i with the int stored at i*4.
										int pointer = (0xFF & buffer[(i * 4 + 3)]) << 0 | (0xFF & buffer[(i * 4 + 2)]) << 8 | (0xFF & buffer[(i * 4 + 1)]) << 16 | (0xFF & buffer[(i * 4 + 0)]) << 24;
										RoutePlanner.lineRanges.add(new IntRange(i, pointer));
									}
									RoutePlanner.lineRanges.trimToSize();
									long pointerEnd = System.currentTimeMillis();
									Log.i("File 6 Reading", String.valueOf(pointerEnd - pointerStart) + " ms");
									dataIn.close();
									fileIn.close();
									System.gc();
								}
								catch (Resources.NotFoundException e)
								{
									e.printStackTrace();
								}
								catch (FileNotFoundException e)
								{
									e.printStackTrace();
								}
								catch (IOException e)
								{
									e.printStackTrace();
								}
								// Cleared before the file check; the tagging pass below reads this
								// list right after parsing.
								RoutePlanner.edges2.clear();
								String transferToPath = owner.currentLineName + RoutePlanner.city + "_transfer_to.bin";
								long transferToStart = System.currentTimeMillis();
								File transferToFile = null;
								try
								{
									transferToFile = new File(transferToPath);
									if (!transferToFile.exists())
									{
										Resources resources = owner.appContext.getResources();
										InputStream in = resources.openRawResource(R.raw.beijing_transfer_to);
										FileOutputStream out = new FileOutputStream(transferToPath);
										while (true)
										{
											int read = in.read(buffer);
											if (read <= 0) break;
											out.write(buffer, 0, read);
										}
										out.close();
										in.close();
										transferToFile = new File(transferToPath);
									}
								}
								catch (Resources.NotFoundException e)
								{
									e.printStackTrace();
								}
								catch (FileNotFoundException e)
								{
									e.printStackTrace();
								}
								catch (IOException e)
								{
									e.printStackTrace();
									transferToFile.delete();
								}
								// Error 700; neither the tagging pass nor the final message runs.
								if (!transferToFile.exists())
								{
									Log.i("File Error", "Unsuccessfully open file - transfer_300_to!");
									new MessageDialog(owner.appContext, "离线数据读取错误", "当前城市：" + RoutePlanner.city + "，ErrorCode：700，请关闭摇摇公交后重新打开").show();
								}
								else
								{
									try
									{
										FileInputStream fileIn = new FileInputStream(transferToFile);
										DataInputStream dataIn = new DataInputStream(fileIn);
										int count = dataIn.readInt();
										dataIn.readInt();
										dataIn.read(buffer);
										RoutePlanner.edges2 = new ArrayList<>(count);
										for (int i = 0; i < count; i++)
										{
											// Each int becomes an IndexedValue whose index is
											// filled in by the pass after parsing.
											int target = (0xFF & buffer[(i * 4 + 3)]) << 0 | (0xFF & buffer[(i * 4 + 2)]) << 8 | (0xFF & buffer[(i * 4 + 1)]) << 16 | (0xFF & buffer[(i * 4 + 0)]) << 24;
											RoutePlanner.edges2.add(new IndexedValue(target));
										}
										RoutePlanner.edges2.trimToSize();
										long transferToEnd = System.currentTimeMillis();
										Log.i("File 7 Reading", String.valueOf(transferToEnd - transferToStart) + " ms");
										dataIn.close();
										fileIn.close();
										System.gc();
									}
									catch (Resources.NotFoundException e)
									{
										e.printStackTrace();
									}
									catch (FileNotFoundException e)
									{
										e.printStackTrace();
									}
									catch (IOException e)
									{
										e.printStackTrace();
									}
									// tag every transfer target with the index of the range that points to it
									for (int i = 0; i < RoutePlanner.lineRanges.size() - 1; i++)
									{
										// Slots from range i's getEnd() up to, but not including,
										// range i+1's getEnd() are tagged i. With ends 0, 3, 3, 5
										// and seven targets, slots 0-2 get 0, range 1 gets none,
										// slots 3-4 get 2, and the loop below gives slots 5-6
										// index 3. Ends must not decrease; a decreasing pair tags
										// nothing.
										int from = ((IntRange)RoutePlanner.lineRanges.get(i)).getEnd();
										for (int to = ((IntRange)RoutePlanner.lineRanges.get(i + 1)).getEnd(); from < to; from++)
											((IndexedValue)RoutePlanner.edges2.get(from)).setIndex(i);
									}
									// The last range has no successor, so it extends to the end of
									// edges2.
									for (int i = ((IntRange)RoutePlanner.lineRanges.get(RoutePlanner.lineRanges.size() - 1)).getEnd(); i < RoutePlanner.edges2.size(); i++)
										((IndexedValue)RoutePlanner.edges2.get(i)).setIndex(RoutePlanner.lineRanges.size() - 1);
									// Reached only when no file was missing and no bounds check
									// failed; the loaded data is then announced to MainConsole as
									// message 10000.
									RoutePlanner.cacheReady = false;
									HandlerRegistry.sendMessage(MainConsole.class, 10000);
								}
							}
						}
					}
				}
			}
		}
	}
}
