/**
 * Plain holder for an entry's caption, sort key, kind and flags.
 */
final class RecordData2
{
	public boolean enabled = false;
	public String caption;
	public short sortKey;
	public byte kind;
	public boolean selected;
	public boolean locked;
}
