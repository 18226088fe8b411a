public final class LocaleHolder
{
  public static String playerName;

  public static void loadLocale()
  {
    // Copies the reference PlayerState.playerName holds at call time; reassigning that field later
    // does not change this copy.
    playerName = PlayerState.playerName;
  }
}
