/**
 * Holds the game's localized UI text as static strings loaded from the resource table and builds
 * formatted messages by message id. loadStrings must run before formatChips or getMessage, because
 * both read the loaded fields, and until then the static initializer leaves every field null
 * except the ordinal suffixes. getMessage special-cases certain ids, filling a template's
 * arguments from GameData, GameState, ProcessScheduler and TournamentFlow before formatting
 * through StringUtils, and falls back to a plain string lookup for any other id. formatChips
 * shortens large chip counts with M and K suffixes.
 */
public final class Labels
{

  public static String currencySymbol;
  public static String betLabel;
  public static String potLabel;
  public static String handLabel;
  public static String checkLabel;
  public static String foldLabel;
  public static String raiseLabel;
  public static String callLabel;
  public static String allInLabel;
  public static String blindLabel;

  public static String titleLabel;
  /**
   * Twenty names, indexed by GameState.lastIndex in getMessage.
   */
  public static String[] achievementNames;
  public static String[] achievementTexts;
  public static String[] cardFaces;
  public static String[] cardRanks;
  public static String[] actionNames;
  public static String[] rankNames;
  public static String chipsLabel;
  public static String noLabel;
  public static String okLabel;
  public static String cancelLabel;
  public static String resetLabel;
  public static String exitLabel;

  private static String footerLabel;
  /**
   * Suffixes for places 1 to 3, with the last entry reused for every later place.
   */
  private static String[] ordinalSuffixes;

  /**
   * Resolves fixed string ids, and fills each array from a contiguous range of ids, entry i coming
   * from the range's base id plus i.
   */
  public static void loadStrings()
  {
    currencySymbol = ResourceLoader.getString( 570360080 );
    betLabel = ResourceLoader.getString( 570360081 );
    potLabel = ResourceLoader.getString( 570360082 );
    handLabel = ResourceLoader.getString( 570360083 );
    checkLabel = ResourceLoader.getString( 570360084 );
    ResourceLoader.getString( 570360085 );
    ResourceLoader.getString( 570360086 );
    foldLabel = ResourceLoader.getString( 570360087 );
    raiseLabel = ResourceLoader.getString( 570360088 );
    callLabel = ResourceLoader.getString( 570360089 );
    allInLabel = ResourceLoader.getString( 570360104 );
    blindLabel = ResourceLoader.getString( 570360090 );

    actionNames = new String[12];

    for ( int i = 0; i < 12; ++i )
      actionNames[i] = ResourceLoader.getString( i + 570360094 );

    rankNames = new String[10];

    for ( int i = 0; i < 10; ++i )
      rankNames[i] = ResourceLoader.getString( i + 570360106 );

    cardRanks = new String[13];
    cardFaces = new String[13];

    // Ranks and faces come from two ranges thirteen ids apart, read in one loop.
    for ( int i = 0; i < 13; ++i )
    {
      cardRanks[i] = ResourceLoader.getString( i + 570360116 );
      cardFaces[i] = ResourceLoader.getString( i + 570360129 );
    }

    ResourceLoader.getString( 0 );

    chipsLabel = ResourceLoader.getString( 570360069 );
    noLabel = ResourceLoader.getString( 570360070 );
    okLabel = ResourceLoader.getString( 570360071 );
    cancelLabel = ResourceLoader.getString( 570360072 );
    resetLabel = ResourceLoader.getString( 570360073 );
    exitLabel = ResourceLoader.getString( 570360074 );

    achievementNames = new String[20];

    for ( int i = 0; i < 20; ++i )
      achievementNames[i] = ResourceLoader.getString( i + 570360154 );

    achievementTexts = new String[20];

    for ( int i = 0; i < 20; ++i )
      achievementTexts[i] = ResourceLoader.getString( i + 570360174 );

    titleLabel = ResourceLoader.getString( 570360143 );
    footerLabel = ResourceLoader.getString( 570360142 );
  }

  /**
   * The symbol is prepended before shortening, so each substring cut counts back from the end of
   * the digits and the symbol stays at the front.
   */
  public static String formatChips( int count, boolean addSymbol )
  {
    // Negative counts and counts up to 999 are never shortened.
    String text = new StringBuffer().append( currencySymbol ).append( count ).toString();

    if ( count > 999999 )
    {
      // For example, 1234567 with symbol S turns S1234567 into S1.23M, keeping two decimal digits
      // truncated rather than rounded.
      text = new StringBuffer().append( text.substring( 0, text.length() - 6 ) ).append( "." )
          .append( text.substring( text.length() - 6, text.length() - 4 ) ).append( "M" )
          .toString();
    }
    else if ( count > 99999 )
    {
      // For example, 250000 becomes S250K, and the last three digits are dropped rather than
      // rounded.
      text = new StringBuffer().append( text.substring( 0, text.length() - 3 ) ).append( "K" )
          .toString();
    }
    else if ( ( addSymbol ) && ( count > 999 ) )
    {
      // Only when addSymbol is set: for example, 4567 becomes S4.5K with one decimal; without
      // addSymbol, counts up to 99999 stay in full.
      text = new StringBuffer().append( text.substring( 0, text.length() - 3 ) ).append( "." )
          .append( text.substring( text.length() - 3, text.length() - 2 ) ).append( "K" )
          .toString();
    }

    return text;
  }

  /**
   * Most special cases format the template stored under the same id, while some switch to another
   * template or append further strings after formatting.
   */
  public static String getMessage( int id )
  {
    String text = null;
    String[] args = null;
    int score;

    switch ( id )
    {
      case 570360142:
        // GameState.lastIndex must stay within 0..19, the size of achievementNames.
        text = new StringBuffer().append( footerLabel ).append( achievementNames[GameState.lastIndex] )
            .toString();
        break;

      case 570360145:
        // The string is picked by offsetting id by the last action, so each action value maps onto
        // a consecutive string id.
        text = ResourceLoader.getString( id + ActionState.getLastAction() );
        break;

      case 570360430:
        score = GameState.score;

        // highest stage whose entry score has been reached
        int index = 4;
        // A stage's entry score is the level score of its first level, found through
        // sumStageCounts with state 1, and stage 0 is the floor when no threshold is met; for
        // example, a score that reaches stage 2's first level but not stage 3's stops index at 2.
        for ( ; index > 0
            && score < GameData.getLevelScore(
                GameData.sumStageCounts( index, 1 ),
                1 ); --index )
          ;

        args = new String[] { GameData.getStageName( index ) };
        text = StringUtils.formatArgs( ResourceLoader.getString( id ), args );
        break;

      case 570360432:
        // Flat index of the highlighted menu entry: the current stage's offset in the table for
        // the current state, plus the menu selection.
        index = GameData.sumStageCounts( GameData.currentStage, GameController.getState() )
            + MenuView.selectedIndex;

        // State 2 shows buy-in, small blind and big blind from the blind-level table through its
        // own template; other states show the level's size, its region count and the payout at
        // depth 0.
        if ( GameController.getState() == 2 )
        {
          String parts[] =
            {
              formatChips( GameData.getLevelScore( index, GameController.getState() ), false ),
              formatChips( GameData.getAwardAmount( index ), false ),
              formatChips( GameData.getAwardLimit( index ), false )
            };

          args = parts;
          text = StringUtils.formatArgs( ResourceLoader.getString( 570360435 ), args );
        }
        else
        {
          String parts[] =
            {
              formatChips( GameData.getLevelScore( index, GameController.getState() ), false ),
              Integer.toString( GameData.getRegionCount( index ) ),
              formatChips( GameData.getLevelEntry( index, 0 ), false )
            };

          args = parts;
          text = StringUtils.formatArgs( ResourceLoader.getString( 570360432 ), args );
        }
        break;

      case 570360433:
        args = new String[] { GameData.getStageTitle( GameData.currentStage ) };
        String t = StringUtils.formatArgs( ResourceLoader.getString( id ), args );
        // The stage description is appended after the formatted title template.
        text = new StringBuffer().append( t )
            .append( GameData.getStageDescription( GameData.currentStage ) ).toString();
        break;

      case 570360478:
        // Places are zero-based, so 1 is added for display; for example, place 2 shows 3rd and
        // place 5 shows 6th with th reused.
        index = ProcessScheduler.getHumanPlace();
        String[] parts = { new StringBuffer().append( index + 1 )
            .append(
                index < ordinalSuffixes.length ? ordinalSuffixes[index]
                    : ordinalSuffixes[ordinalSuffixes.length - 1] ).toString() };

        args = parts;

        text = StringUtils.formatArgs( ResourceLoader.getString( id ), args );
        break;

      // Builds the same place text as above, then appends the prize for that place at the current
      // tournament level through a second template, but only when the prize is positive.
      case 570360485:
        index = ProcessScheduler.getHumanPlace();
        String[] portions = { new StringBuffer().append( index + 1 )
            .append(
                index < ordinalSuffixes.length ? ordinalSuffixes[index]
                    : ordinalSuffixes[ordinalSuffixes.length - 1] ).toString() };

        args = portions;

        text = StringUtils.formatArgs( ResourceLoader.getString( id ), args );

        String winAmount = new String();

        if ( GameData.getLevelEntry( TournamentFlow.getLevel(), index ) > 0 )
        {
          winAmount = new StringBuffer().append( winAmount )
              .append( formatChips( GameData.getLevelEntry( TournamentFlow.getLevel(), index ), false ) ).toString();
        }

        if ( winAmount.length() > 0 )
        {
          String[] amountPortions = { winAmount };
          text = new StringBuffer().append( text )
              .append( StringUtils.formatArgs( ResourceLoader.getString( 570360490 ),
                  amountPortions ) ).toString();
        }

        // First place at level 17, the last of the eighteen levels, gets one more string appended.
        if ( index == 0 && TournamentFlow.getLevel() == 17 )
        {
          text = new StringBuffer().append( text )
              .append( ResourceLoader.getString( 570360498 ) ).toString();
        }
        break;

      case 570360491:
        // Arguments are the second and then the first pot cell of the current round and pick; the
        // third cell is appended only when an action is pending.
        String[] ladderParts =
          {
            formatChips( GameData.getPotSecond( TournamentFlow.getRoundIndex(),
                TournamentFlow.getPick() ), false ),
            formatChips( GameData.getPotFirst( TournamentFlow.getRoundIndex(),
                TournamentFlow.getPick() ), false )
          };

        args = ladderParts;
        text = StringUtils.formatArgs( ResourceLoader.getString( id ), args );

        if ( TournamentFlow.hasPendingAction() )
        {
          args = new String[] { formatChips( GameData.getPotThird( TournamentFlow
              .getRoundIndex(), TournamentFlow.getPick() ), false ) };
          text = new StringBuffer().append( text )
              .append( StringUtils.formatArgs( ResourceLoader.getString( 570360507 ), args ) )
              .toString();
        }
        break;

      case 570360506:
        // The buy-in is shown as a plain number rather than through formatChips.
        index = TournamentFlow.getBuyIn();
        args = new String[] { String.valueOf( index ) };
        text = StringUtils.formatArgs( ResourceLoader.getString( id ), args );
        break;

      case 570360516:
        args = new String[] { formatChips( TournamentFlow.bonusChips, false ) };
        text = StringUtils.formatArgs( ResourceLoader.getString( id ), args );
        break;

      case 570360530:
        // The fifth argument is a blank placeholder that is replaced only when cheats are enabled.
        args = new String[] { GameEngine2.version, ResourceLoader.getString( 570360405 ),
          ResourceLoader.getString( 570360398 ), ResourceLoader.getString( 570360399 ),
          " " };

        if ( GameEngine2.cheatsEnabled )
          args[4] = "$Name: WSOP3_20090903-2224_J $";

        text = StringUtils.formatArgs( ResourceLoader.getString( id ), args );
        break;

      default:
        // Any other id returns the raw resource string with no formatting.
        text = ResourceLoader.getString( id );
    }

    return text;
  }

  /**
   * Only ordinalSuffixes gets a value here; every other field waits for loadStrings.
   */
  static
  {
    currencySymbol = null;
    betLabel = null;
    potLabel = null;
    handLabel = null;
    checkLabel = null;
    foldLabel = null;
    raiseLabel = null;
    callLabel = null;
    allInLabel = null;
    blindLabel = null;

    titleLabel = null;
    achievementNames = null;
    achievementTexts = null;
    cardFaces = null;
    cardRanks = null;
    actionNames = null;
    rankNames = null;

    chipsLabel = null;
    noLabel = null;
    okLabel = null;
    cancelLabel = null;
    resetLabel = null;
    exitLabel = null;
    footerLabel = null;

    ordinalSuffixes = new String[] { "st", "nd", "rd", "th" };
  }
}
