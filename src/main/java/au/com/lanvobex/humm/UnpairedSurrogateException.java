/*
 * IllegalArgumentException whose message gives the unpaired surrogate's index and the total size.
 */
package au.com.lanvobex.humm;

public final class UnpairedSurrogateException extends IllegalArgumentException
{
	public UnpairedSurrogateException(int index, int size)
	{
		super(StringBuilders.build(54, "Unpaired surrogate at index ", index, " of ", size));
	}
}
