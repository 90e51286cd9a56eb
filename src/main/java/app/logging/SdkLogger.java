/*
 * Writes diagnostic text and CSV rows to files under a LogFiles folder in the app's external files
 * directory, with each kind of output switched on by application manifest meta-data. getInstance
 * builds the single instance, which reads its flags and derives timestamped file names, then
 * prunes expired logs, records an app and device summary, starts a logcat process, and names the
 * CSV files and writes their header rows. The public static log methods do nothing until that
 * instance exists and its matching flag is on. Each one builds a line and passes it to
 * writeLogFile, which opens the target file for append, writes that one line, and closes it.
 */
package app.logging;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class SdkLogger
{
	/**
	 * Bytes in one megabyte (1,048,576); the writer buffer casts it to int before multiplying,
	 * giving 4 × 1,048,576 = 4,194,304 characters.
	 */
	private static final double MEGABYTE = Math.pow(1024, 2);
	private static final String NO_RESULT = "unknown";
	/**
	 * Age limit in days for files in LogFiles, set from meta-data; the default of -1 makes
	 * cleanOldLogs return without deleting anything.
	 */
	private static int deleteLogsAfterDays = -1;

	/**
	 * Singleton set by getInstance; every static log method checks it for null first, so calls
	 * made before initialisation are dropped without error.
	 */
	private static SdkLogger instance;
	/**
	 * The CSV file names are static and assigned only by initCsvFiles, so they stay null until
	 * getInstance has run.
	 */
	private static String locationCsvName, sensorCsvName, sensorAccuracyCsvName;

	private Context context;
	private String eventFileName, logcatFileName, navLocationFileName, rawLocationFileName;
	private boolean eventLoggingEnabled = false;
	private boolean logcatLoggingEnabled = false;
	private boolean locationLoggingEnabled = false;
	private boolean csvLoggingEnabled = false;

	/**
	 * Package-private, so callers go through getInstance. Each load call queries the package
	 * manager for meta-data separately, and flags missing from meta-data keep their false
	 * defaults. getCurrentTimestamp runs once per name, so the four names can differ by a few
	 * milliseconds.
	 */
	SdkLogger(Context ctx)
	{
		context = ctx;

		loadEventFlag(ctx);
		loadLogcatFlag(ctx);
		loadLocationFlag(ctx);
		loadDeleteDays(ctx);
		loadCsvLoggingFlag(ctx);

		eventFileName = "NE_Events_" + getCurrentTimestamp() + ".txt";
		logcatFileName = "NE_Logcat_" + getCurrentTimestamp() + ".txt";
		navLocationFileName = "NE_Nav_Locations_" + getCurrentTimestamp() + ".txt";
		rawLocationFileName = "NE_Raw_Locations_" + getCurrentTimestamp() + ".txt";
	}



	// Write to log file with given text, optionally prefixed with the current timestamp
	private static void writeLogFile(final Context ctx, String text, String fileName, boolean printTimestamp)
	{
		// Any failure, including a null external files directory while the path is built, is
		// caught below and printed, so a log call never throws to its caller and the line is lost.
		try
		{
			final String logDirectoryPath = ctx.getExternalFilesDir(null).getAbsolutePath() + "/LogFiles";
			if (TextUtils.isEmpty(logDirectoryPath))
			{
				Log.e("NE_NATIVE", "Error occurred while getting log directory");
			}

			final File logDirectory = new File(logDirectoryPath);
			if (!logDirectory.exists() && !logDirectory.mkdirs())
			{
				Log.e("NE_NATIVE", "Error occurred while creating log file.");
			}

			if (printTimestamp)
			{
				text = getCurrentTimestamp() + " | " + text;
			}

			// FileWriter opens in append mode, so every call adds one line to the same file;
			// writeAndClose flushes and closes it each time, so no handle stays open between
			// calls.
			final File myFile = new File(logDirectory, fileName);
			final FileWriter fileWriter = new FileWriter(myFile, true);
			writeAndClose(text, new BufferedWriter(fileWriter, (int) MEGABYTE * 4));

			Log.i("NE_NATIVE", text);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}



	// Log app information with timestamp
	private static void logAppInfo(final Context ctx)
	{
		// Builds one pipe-separated line such as appName : X | packageName : Y | ... | Processor
		// [Name : ..., Core : 8, Arch : aarch64] and sends it through logEventText, which adds the
		// timestamp prefix.
		if (instance != null && instance.eventLoggingEnabled)
		{
			final String applicationName = "appName : " + ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
			final String packageName = "packageName : " + ctx.getPackageName();
			final String appVersion = "appVersion : " + getAppVersion(ctx);
			final String deviceOsVersion = "deviceOsVersion : " + android.os.Build.VERSION.RELEASE;
			final String ramInfo = getRamInfo();

			final String totalStorage = "Total: " + getTotalStorageMb();
			final String availableStorage = "Avail: " + getAvailableStorageMb();
			final String storageInfo = "Storage_MB [" + totalStorage + ", " + availableStorage + "]";

			final String cpuName = "Name : " + getCpuName();
			final String cpuCores = "Core : " + getCpuCoreCount();
			final String cpuArchitecture = "Arch : " + System.getProperty("os.arch");
			final String cpuInfo = "Processor [" + cpuName + ", " + cpuCores + ", " + cpuArchitecture + "]";

			final String appInformation = applicationName + " | " +
					packageName + " | " +
					appVersion + " | " +
					deviceOsVersion + " | " +
					ramInfo + " | " +
					storageInfo + " | " +
					cpuInfo;

			logEventText(appInformation);
		}
	}



	// Write headers for CSV files
	private static void writeCsvHeaders()
	{
		// Runs once, from initCsvFiles, right after the names are set; because writes append, each
		// header becomes the first line of a freshly named file.
		if (instance != null && instance.csvLoggingEnabled)
		{
			// @formatter:off
			writeLogFile(instance.context, "Provider,timestamp,gpsLat,gpsLon,gpsAlt,speed,course,xVel,yVel,posErr,velErr", locationCsvName, false);
			writeLogFile(instance.context, "timestamp,absNorthAcc,absEastAcc,absUpAcc,magneticDeclination", sensorCsvName, false);
			writeLogFile(instance.context, "SensorType,Accuracy,TimeInMillis", sensorAccuracyCsvName, false);
			// @formatter:on
		}
	}



	// Log sensor accuracy as a CSV row
	public static void logSensorAccuracy(int sensor, int accuracy, long timeInMillis)
	{
		// The row order matches the third header: sensor type, accuracy, then time in
		// milliseconds.
		if (instance != null && instance.csvLoggingEnabled)
		{
			final String logText = sensor +
					"," + accuracy +
					"," + timeInMillis;
			writeLogFile(instance.context, logText, sensorAccuracyCsvName, false);
		}
	}



	// Log raw sensor information as a CSV row
	public static void logSensorSample(double timeStamp, double northAcc, double eastAcc, double upAcc, double magneticDec)
	{
		// The values follow the header order timestamp, north, east, up, declination, and the
		// doubles use Java's default string form, e.g. 0.0001 is written as 1.0E-4.
		if (instance != null && instance.csvLoggingEnabled)
		{
			final String logText = timeStamp +
					"," + northAcc +
					"," + eastAcc +
					"," + upAcc +
					"," + magneticDec;
			writeLogFile(instance.context, logText, sensorCsvName, false);
		}
	}



	// Log event information with timestamp [event, action]
	public static void logEvent(int lineNo, String event, String action, String logLevel)
	{
		// Same as logEventWithDetails, with the RAM section left out.
		logEventWithDetails(lineNo, event, action, logLevel, false);
	}



	// Log event information with timestamp [event, action]
	public static void logEventWithDetails(int lineNo, String event, String action, String logLevel, boolean addRamInfo)
	{
		if (instance != null && instance.eventLoggingEnabled)
		{
			// x | event | action
			String logText = (lineNo > 0 ? "LineNo:" + lineNo + "/" : "") + event + " | " + action;

			// x | event | action | RAM_MB
			if (addRamInfo)
			{
				logText += " | " + getRamInfo();
			}

			// x | event | action | RAM_MB | logLevel
			if (logLevel != null && !logLevel.isEmpty())
			{
				logText += " | " + logLevel;
			}

			// writeLogFile then prefixes the UTC timestamp and " | ", so a null or empty logLevel
			// leaves no trailing separator.
			writeLogFile(instance.context, logText, instance.eventFileName, true);
		}
	}



	// Log simple text event with timestamp
	public static void logEventText(final String logText)
	{
		if (instance != null && instance.eventLoggingEnabled)
		{
			writeLogFile(instance.context, logText, instance.eventFileName, true);
		}
	}



	// Init CSV files with csv headers
	private static void initCsvFiles()
	{
		// One shared timestamp gives the three CSV files of a session identical suffixes, unlike
		// the per-name timestamps in the constructor.
		final String timestamp = getCurrentTimestamp();

		locationCsvName = "NE_Location_" + timestamp + ".csv";
		sensorCsvName = "NE_Sensor_" + timestamp + ".csv";
		sensorAccuracyCsvName = "NE_Sensor_Accuracy_" + timestamp + ".csv";

		writeCsvHeaders();
	}



	// Remove log files if file expired for a given time frame.
	private static void deleteFileIfExpired(final String fileName)
	{
		// The last-modified time stands in for the file's age. For example, 3 days gives a limit
		// of 3 × 86,400,000 = 259,200,000 ms, so a file modified 4 days ago is deleted. The 24L
		// keeps the product in long arithmetic, and a limit of 0 removes any file modified before
		// now.
		final File filePath = new File(fileName);
		final long fileCreatedAt = filePath.lastModified();
		final long currentTime = Calendar.getInstance().getTimeInMillis();
		final long daysInMillis = deleteLogsAfterDays * 24L * 60 * 60 * 1000;
		if ((currentTime - fileCreatedAt) > daysInMillis)
		{
			filePath.delete();
		}
	}



	// Remove expired log files
	private static void cleanOldLogs(final Context ctx)
	{
		// Negative values, including the -1 default, turn cleanup off.
		if (deleteLogsAfterDays < 0)
		{
			return;
		}

		final File externalFilesDir = ctx.getExternalFilesDir(null);
		if (externalFilesDir == null)
		{
			return;
		}
		final File[] files = externalFilesDir.listFiles();

		if (files != null)
		{
			for (final File file : files)
			{
				// Only the folder named LogFiles (matched ignoring case) is scanned, and only its
				// direct children, each checked through its absolute path.
				if (file.getName().equalsIgnoreCase("LogFiles"))
				{
					final File[] logFiles = file.listFiles();
					if (logFiles != null)
					{
						for (final File logFile : logFiles)
						{
							final String logAbsolutePath = logFile.getAbsolutePath();
							deleteFileIfExpired(logAbsolutePath);
						}
					}
				}
			}
		}
	}



	// Start logcat writing into the logcat log file
	private static void startLogcat(Context ctx)
	{
		// The external directory is checked here for null because exec is the only call inside the
		// try below.
		if (instance != null && instance.logcatLoggingEnabled && ctx.getExternalFilesDir(null) != null)
		{
			final String logDirectoryPath = ctx.getExternalFilesDir(null).getAbsolutePath() + "/LogFiles";
			if (TextUtils.isEmpty(logDirectoryPath))
			{
				Log.e("NE_NATIVE", "Error occurred while getting log directory");
			}

			final File logDirectory = new File(logDirectoryPath);
			if (!logDirectory.exists() && !logDirectory.mkdirs())
			{
				Log.e("NE_NATIVE", "Error occurred while creating log file.");
			}

			final File myFile = new File(logDirectory, (instance.logcatFileName));
			// The -f option makes the launched logcat process write to the file itself; its
			// Process handle is not kept, so this class never stops it or waits for it.
			final String commandLine = "logcat -f " + myFile.getAbsolutePath();

			try
			{
				Runtime.getRuntime().exec(commandLine);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}



	private static String getAppVersion(final Context ctx)
	{
		final PackageManager pm = ctx.getPackageManager();
		PackageInfo pInfo = null;

		try
		{
			pInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		// Falls back to unknown when the package lookup fails.
		return pInfo != null ? pInfo.versionName : NO_RESULT;
	}



	private static long getAvailableStorageMb()
	{
		// Measures the internal data partition, not external storage. For example, 4,096-byte
		// blocks × 262,144 available blocks = 1,073,741,824 bytes, which divided by 1,048,576
		// gives 1024 MB.
		final StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		final long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();

		return bytesAvailable / 1048576; //(1024 * (1024))
	}



	private void loadCsvLoggingFlag(Context ctx)
	{
		final Bundle metaData = loadMetaData(ctx);
		if (metaData != null)
		{
			csvLoggingEnabled = metaData.getBoolean("ne.sdk.CSVLoggingEnabled", false);
		}
	}



	// Get current timestamp yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
	public static String getCurrentTimestamp()
	{
		String timestamp = "";
		try
		{
			// The literal Z is correct only because the zone is set to UTC on the next line; a new
			// formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
			final DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			timestamp = format.format(new Date());
		}
		catch (Exception e)
		{
			Log.e("NE_NATIVE", "Exception while getCurrentTime: " + e);
		}

		// Returns an empty string if formatting failed.
		return timestamp != null ? timestamp : "";
	}



	private void loadDeleteDays(Context ctx)
	{
		final Bundle metaData = loadMetaData(ctx);
		if (metaData != null)
		{
			// A missing key keeps the -1 default, which leaves cleanup off.
			deleteLogsAfterDays = metaData.getInt("ne.sdk.DeleteLoggingFileDays", -1);
		}
	}



	private void loadEventFlag(Context ctx)
	{
		final Bundle metaData = loadMetaData(ctx);
		if (metaData != null)
		{
			eventLoggingEnabled = metaData.getBoolean("ne.sdk.EventLoggingEnabled", false);
		}
	}



	private void loadLocationFlag(Context ctx)
	{
		final Bundle metaData = loadMetaData(ctx);
		if (metaData != null)
		{
			locationLoggingEnabled = metaData.getBoolean("ne.sdk.LocationLoggingEnabled", false);
		}
	}



	private void loadLogcatFlag(Context ctx)
	{
		Bundle metaData = loadMetaData(ctx);
		if (metaData != null)
		{
			logcatLoggingEnabled = metaData.getBoolean("ne.sdk.LogcatLoggingEnabled", false);
		}
	}



	private static String getRamInfo()
	{
		String ramInfo = NO_RESULT;
		// Needs the instance for its context, so it returns unknown before getInstance has run.
		// Dividing by 0x100000 (1,048,576) turns bytes into MB; for example, 4,294,967,296 bytes
		// reads as 4096.
		if (instance != null)
		{
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) instance.context.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);

			String totalMemory = "Total: " + (mi.totalMem / 0x100000L);
			String availableMemory = "Avail: " + (mi.availMem / 0x100000L);
			ramInfo = "RAM_MB [" + totalMemory + ", " + availableMemory + "]";
		}

		return ramInfo;
	}



	private static String getCpuName()
	{
		String line = null;
		try
		{
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr);
			// Only the first line of /proc/cpuinfo is read. Splitting on a colon plus whitespace
			// into at most two parts keeps everything after the first separator, so "Processor\t:
			// ARMv7 rev 1" gives "ARMv7 rev 1". A line with no separator yields unknown.
			line = br.readLine();
			br.close();

			// parsing line
			String[] out = line.split(":\\s+", 2);
			if (out.length >= 2)
			{
				return out[1];
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return NO_RESULT;
	}



	private static int getCpuCoreCount()
	{
		// Counts the entries named cpu followed by digits; cpu0 to cpu7 give 8, while cpufreq and
		// cpuidle don't match.
		class CpuCoreFilter implements FileFilter
		{
			@Override
			public boolean accept(File pathname)
			{
				if (Pattern.matches("cpu[0-9]+", pathname.getName()))
				{
					return true;
				}
				return false;
			}
		}

		try
		{
			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new CpuCoreFilter());
			return files.length;
		}
		catch (Exception e)
		{
			// Any failure, including listFiles returning null, reports one core.
			return 1;
		}
	}



	private static long getTotalStorageMb()
	{
		// Block size times total block count of the data partition, converted to MB in the same
		// way as getAvailableStorageMb.
		final StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		final long bytesAvailable = stat.getBlockSizeLong() * stat.getBlockCountLong();

		return bytesAvailable / 1048576; // (1024 * (1024))
	}



	/**
	 * Synchronized so that concurrent first calls build only one instance, which stores the
	 * application context rather than the caller's. The instance is assigned before the four setup
	 * calls because each of them reads it. Cleanup runs before anything is written for this
	 * session, and initCsvFiles sets the CSV names the sensor loggers need. Later calls return the
	 * existing instance and ignore their context.
	 */
	public synchronized static SdkLogger getInstance(final Context ctx)
	{
		if (instance == null)
		{
			final Context applicationContext = ctx.getApplicationContext();
			instance = new SdkLogger(applicationContext);
			cleanOldLogs(ctx);
			logAppInfo(ctx);
			startLogcat(ctx);
			initCsvFiles();
		}
		return instance;
	}



	private static Bundle loadMetaData(Context context)
	{
		Bundle metaData;
		try
		{
			PackageManager packageManager = context.getPackageManager();
			// GET_META_DATA is needed for metaData to be filled; it can still be null when the
			// manifest declares none, and the callers then keep their defaults.
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			metaData = applicationInfo.metaData;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			metaData = null;
		}

		return metaData;
	}



	// This method writes the log file with the given text, and then
	// flushes and closes the log file.
	private static void writeAndClose(String text, Writer log) throws IOException
	{
		log.write(text + "\n");
		log.flush();
		log.close();
	}
}
