/*
 * Parses an animation track followed by a count-prefixed table of slots, each with an id,
 * position, kind, size and visibility flag. setProgress looks up its progress value in the id
 * list, but only while the owner animation is enabled.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class SlotTable extends AnimationTrack
{

	private int ids[];

	private short xs[];

	private short ys[];

	private byte kinds[];

	private short widths[];

	private short heights[];

	private boolean visible[];

	public SlotTable(Animation animation, DataInputStream datainputstream)
		throws IOException
	{
		super(animation, datainputstream);
		short word0 = datainputstream.readShort();
		ids = new int[word0];
		xs = new short[word0];
		ys = new short[word0];
		kinds = new byte[word0];
		widths = new short[word0];
		heights = new short[word0];
		visible = new boolean[word0];
		for(int j = 0; j < word0; j++)
		{
			ids[j] = datainputstream.readInt();
			xs[j] = datainputstream.readShort();
			ys[j] = datainputstream.readShort();
			kinds[j] = datainputstream.readByte();
			widths[j] = datainputstream.readShort();
			heights[j] = datainputstream.readShort();
			visible[j] = datainputstream.readByte() != 0;
			// Each entry ends with one more byte that is read and dropped, so the next entry
			// starts at the right offset.
			datainputstream.readByte();
		}

	}

	public final void setProgress(int i)
	{
		if(owner.enabled)
			AnimationTrack.findSegment(i, ids);
	}
}
