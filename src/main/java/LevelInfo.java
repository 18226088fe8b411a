/**
 * Mutable holder for one level's blinds, chip unit, buy-in and name.
 */
final class LevelInfo
{
  public int smallBlind;
  public int chipUnit;
  public int bigBlind;
  public int buyIn;
  public String name;
}
