import java.io.DataInputStream;
import java.io.IOException;

/**
 * Animation track holding a list of integer values. Indices outside the
 * list yield the owner's length.
 */
public final class IntTrack extends AnimationTrack {
	private int[] values;

	public IntTrack(Animation animation, DataInputStream stream) throws IOException {
		super(animation, stream);
		// Count as a signed short, then one 4-byte int per value, in order.
		short readShort = stream.readShort();
		this.values = new int[readShort];
		int i = 0;
		for (; i < readShort; i++) {
			this.values[i] = stream.readInt();
		}
	}
	public final int getValue() {
		return this.values.length + 1;
	}

	public final int getValueAt(int index) {
		if (0 <= index && index < this.values.length) {
			return this.values[index];
		}
		return this.owner.length;
	}
}
