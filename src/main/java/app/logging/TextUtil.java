/*
 * Reports whether a character sequence is null or has zero length.
 */
package app.logging;

public abstract class TextUtil
{

	public static boolean isEmpty(CharSequence str)
	{
		return str == null || str.length() == 0;
	}
}
