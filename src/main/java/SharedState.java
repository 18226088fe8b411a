/**
 * Shared static state used while loading animations.
 */
public final class SharedState {
	/**
	 * Static, so every loader reads and overwrites the same values.
	 */
	static int[] sharedValues;
	static int sharedIndex;
	static Animation sharedOwner;
}
