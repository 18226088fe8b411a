/**
 * Holds one bonus value; load adds each one to GameData.totalBonus.
 */
final class Bonus
{
  public int value;

  Bonus()
  {
  }

}
