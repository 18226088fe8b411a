/**
 * Both act on job 0 only while it is open. Halving rounds toward zero, so 1 becomes 0.
 */
public final class SpeedControl
{
  public static void doubleSpeed()
  {
    Job localNetConnection;
    if (!(localNetConnection = ProcessScheduler.getJob(0)).isClosed())
      localNetConnection.remaining <<= 1;
  }

  public static void halveSpeed() {
    Job localNetConnection;
    if (!(localNetConnection = ProcessScheduler.getJob(0)).isClosed())
      localNetConnection.remaining /= 2;
  }
}
