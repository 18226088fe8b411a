/**
 * Holds a fixed table of eight byte codes that other code reads by index.
 */
public final class ActionCodes
{

	public static final byte actionCodes[] = {
		0, 0, 0, -1, 2, 1, 3, 4
	};

}
