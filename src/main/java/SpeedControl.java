/**
 * Cheats on seat 0 (the human) unless it is closed. Halving rounds toward zero, so 1 becomes 0.
 */
public final class SpeedControl
{
  public static void doubleHumanChips()
  {
    Job human;
    if (!(human = ProcessScheduler.getJob(0)).isClosed())
      human.chips <<= 1;
  }

  public static void halveHumanChips() {
    Job human;
    if (!(human = ProcessScheduler.getJob(0)).isClosed())
      human.chips /= 2;
  }
}
