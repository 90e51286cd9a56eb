/*
 * Supplies a fixed SDK version string through a lazily created, unsynchronized singleton.
 */
package app.logging;

public class SdkVersion
{
	private static SdkVersion instance;

	public static SdkVersion getInstance()
	{
		if (instance == null)
		{
			instance = new SdkVersion();
		}
		return instance;
	}

	public String getVersion()
	{
		return "1.0.3";
	}
}
