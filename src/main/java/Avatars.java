/**
 * Starts a one-shot animation on a seat's SpriteAnimator only when that seat's job is in mode 1,
 * connected and active. Actions 0 and 1 also enable ActionState actions 0 and 1.
 */
public final class Avatars
{

	static SpriteAnimator[] players;

	static int idleTimer;

	public static void setAction(int i, byte action)
	{
		if(canAct(i))
			switch(action)
			{
			case 0:
				players[i].play(25, false);
				ActionState.enableAction(0);
				break;

			case 1:
				players[i].play(22, false);
				ActionState.enableAction(1);
				break;

			default:
				players[i].play(15, false);
				break;
			}
	}

	static boolean canAct(int i)
	{
		Job job;
		return (job = ProcessScheduler.getJob(i)).mode == 1 && job.connected && job.isActive();
	}
}
