/**
 * Plain mutable record; nothing here checks or links its fields.
 */
final class LevelInfo
{
  public int level;
  public int coins;
  public int stars;
  public int duration;
  public String name;
}
