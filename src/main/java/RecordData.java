/**
 * One of the eighteen career levels read by GameData.load: flags holds the region count and
 * children one Frame per region, size the score needed to enter, offsets the prize per place and
 * data the flag per place (null when there is none).
 */
final class RecordData
{
  public String name;
  public byte type;
  public byte flags;
  public int size;
  public int[] offsets;
  public byte[] data;
  public Frame[] children;
}
