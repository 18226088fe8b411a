public final class LocaleHolder
{
  public static String localeCode;

  public static void loadLocale()
  {
    // Copies the reference PlayerState.playerName holds at call time; reassigning that field later
    // does not change localeCode.
    localeCode = PlayerState.playerName;
  }
}
