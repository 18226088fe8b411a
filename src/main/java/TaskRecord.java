/**
 * Plain holder of five public fields, title, summary and path as strings and kind and priority as
 * bytes, with no methods or checks of its own.
 */
final class TaskRecord {
	public String title;
	public String summary;
	public String path;
	public byte kind;
	public byte priority;
}
