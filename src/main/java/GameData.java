/*
 * Loads a fixed-layout binary resource into static tables of player profiles, stages, pots, bonus
 * slots, levels with their regions, and blind levels, then serves lookups over them. The static
 * initializer sizes every array, but the elements stay null until load runs, so load must come
 * before any getter, and the getters index the arrays with no null checks. Stage records hold
 * per-stage counts that sumStageCounts turns into flat offsets into the level and blind-level
 * tables. Player records carry an enabled flag that pickPlayers, buildSeatList and
 * findAvailablePlayer set and resetPlayers clears.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class GameData
{

  private static Bonus[] slots;
  /**
   * Four pot tables, each holding a count plus rows of three ints that the getPot accessors read
   * by row.
   */
  private static TableData[] pots;
  /**
   * Eighteen level records; each record's flags byte is also its region count and the length of
   * its children array.
   */
  private static RecordData[] levels;
  private static TaskRecord[] stages;
  /**
   * Fifteen blind levels, used by the name and score lookups when state 2 is passed.
   */
  private static LevelInfo[] awards;
  /**
   * Thirty player profiles; enabled marks a player who is already seated.
   */
  private static RecordData2[] players;

  public static int currentStage;
  public static int currentLevel;
  public static int progress;

  /**
   * Accumulated by load from the two bonus slots.
   */
  public static int totalBonus;

  public static void setCurrentLevel( int depth )
  {
    currentLevel = depth;
    progress = 0;
  }

  /**
   * Sections are read in a fixed order and count (30 players, 5 stages, 4 pots, 2 bonus slots, 18
   * levels, 15 blind levels, then 5 trailing bytes), and nothing marks their boundaries, so every
   * read must match the resource layout exactly.
   */
  public static void load() throws IOException
  {
    DataInputStream in = ResourceLoader.openStream( 50332342 );
    int i;

    for ( i = 0; i < 10 * 3; ++i )
    {
      players[i] = new RecordData2();
      // Text fields are stored as ints relative to a base string id and are resolved at once
      // through ResourceLoader.
      players[i].caption = ResourceLoader.getString( 570360297 + in.readInt() );
      players[i].sortKey = in.readShort();
      players[i].kind = in.readByte();
      players[i].selected = in.readBoolean();
      players[i].locked = in.readBoolean();
    }

    for ( i = 0; i < 5; ++i )
    {
      stages[i] = new TaskRecord();
      stages[i].title = ResourceLoader.getString( 570360297 + in.readInt() );
      stages[i].summary = ResourceLoader.getString( 570360297 + in.readInt() );
      stages[i].path = ResourceLoader.getString( 570360297 + in.readInt() );
      stages[i].kind = in.readByte();
      stages[i].priority = in.readByte();
    }

    for ( i = 0; i < 4; ++i )
    {
      pots[i] = new TableData();
      pots[i].count = in.readInt();
      // The row count is a signed byte, so a table holds at most 127 rows, and a negative value
      // makes the array allocation throw.
      int n = in.readByte();
      pots[i].cells = new int[n][];

      for ( int j = 0; j < n; ++j )
      {
        pots[i].cells[j] = new int[3];
        pots[i].cells[j][0] = in.readInt();
        pots[i].cells[j][1] = in.readInt();
        pots[i].cells[j][2] = in.readInt();
      }
    }

    for ( i = 0; i < 2; ++i )
    {
      slots[i] = new Bonus();
      ResourceLoader.getString( 570360297 + in.readInt() );
      ResourceLoader.getString( 570360297 + in.readInt() );
      slots[i].value = in.readInt();
      totalBonus += slots[i].value;
    }

    for ( i = 0; i < 10 + 8; ++i )
    {
      levels[i] = new RecordData();
      levels[i].name = ResourceLoader.getString( 570360297 + in.readInt() );
      ResourceLoader.getString( 570360297 + in.readInt() );
      levels[i].type = in.readByte();
      levels[i].flags = in.readByte();

      // Consumed only to keep the following fields aligned with the record layout.
      in.readByte();

      levels[i].size = in.readInt();

      in.readByte();
      in.readByte();

      // One int per depth, read by getLevelEntry; getMessage passes the finishing place as that
      // depth.
      byte length = in.readByte();
      levels[i].offsets = new int[length];

      for ( int j = 0; j < length; ++j )
      {
        levels[i].offsets[j] = in.readInt();
      }

      // The flag list is optional: with a zero count data stays null, which getLevelFlag and
      // containsFlag check before indexing.
      if ( ( length = in.readByte() ) > 0 )
      {
        levels[i].data = new byte[length];

        for ( int j = 0; j < length; ++j )
          levels[i].data[j] = in.readByte();
      }

      // one frame per region
      length = levels[i].flags;
      levels[i].children = new Frame[length];

      for ( int j = 0; j < length; ++j )
      {
        levels[i].children[j] = new Frame();
        levels[i].children[j].width = in.readByte();
        levels[i].children[j].height = in.readByte();
        levels[i].children[j].flags = in.readByte();
        // Three per-personality counts that buildSeatList reads as how many random players of each
        // kind to seat.
        levels[i].children[j].pixels = new byte[3];

        for ( int k = 0; k < 3; ++k )
          levels[i].children[j].pixels[k] = in.readByte();

        // Fixed player indices that buildSeatList seats directly.
        byte paletteLength = in.readByte();
        levels[i].children[j].palette = new byte[paletteLength];

        for ( int k = 0; k < paletteLength; ++k )
          levels[i].children[j].palette[k] = in.readByte();
      }
    }

    for ( i = 0; i < 5 * 3; ++i )
    {
      awards[i] = new LevelInfo();
      awards[i].name = ResourceLoader.getString( 570360297 + in.readInt() );
      awards[i].smallBlind = in.readInt();
      awards[i].bigBlind = in.readInt();
      awards[i].chipUnit = in.readInt();
      awards[i].buyIn = in.readInt();
      // One trailing byte per blind level is consumed to stay aligned.
      in.readByte();
    }

    for ( i = 0; i < 5; ++i )
      in.readByte();
    in.close();
  }

  /**
   * State 2 selects the blind-level table and any other value selects the level table, both
   * indexed by the same number.
   */
  public static String getLevelName( int level, int state )
  {
    if ( state == 2 )
      return awards[level].name;
    else
      return levels[level].name;
  }

  /**
   * As in getLevelName, state 2 returns the blind level's buy-in and any other state the level's
   * size.
   */
  public static int getLevelScore( int level, int state )
  {
    if ( state == 2 )
      return awards[level].buyIn;
    else
      return levels[level].size;
  }

  public static byte getRegionCount( int level )
  {
    return levels[level].flags;
  }

  public static int getRegionX( int i, int idx )
  {
    return levels[i].children[idx].width;
  }

  public static int getRegionY( int i, int idx )
  {
    return levels[i].children[idx].height;
  }

  public static int getPotFirst( int i, int level )
  {
    return pots[i].cells[level][0];
  }

  public static int getPotSecond( int i, int level )
  {
    return pots[i].cells[level][1];
  }

  public static int getPotThird( int i, int level )
  {
    return pots[i].cells[level][2];
  }

  public static int getAwardC( int i )
  {
    return awards[i].chipUnit;
  }

  public static int getAwardAmount( int i )
  {
    return awards[i].smallBlind;
  }

  public static int getAwardLimit( int i )
  {
    return awards[i].bigBlind;
  }

  /**
   * A region's width byte doubles as an index into pots, so it must lie in 0..3.
   */
  public static int getRegionPotValue( int i, int idx )
  {
    return pots[levels[i].children[idx].width].count;
  }

  public static int getRegionZ( int i, int idx )
  {
    return levels[i].children[idx].flags;
  }

  public static int getPotSize( int i )
  {
    return pots[i].cells.length;
  }

  /**
   * For example, a level with offsets {500} and no data gives true at depth 0 and false at depth
   * 1.
   */
  public static boolean hasEntry( int level, int level_depth )
  {
    return getLevelEntry( level, level_depth ) > 0 || getLevelFlag( level, level_depth ) > -1;
  }

  public static boolean isEarlyStage( int level )
  {
    return level < 2;
  }

  public static int getLevelEntry( int level, int level_depth )
  {
    int value = 0;
    // Depths past the end of the offsets array yield 0 instead of throwing.
    if ( level_depth < levels[level].offsets.length )
      value = levels[level].offsets[level_depth];
    return value;
  }

  public static int getLevelKind( int level )
  {
    return levels[level].type;
  }

  public static int getLevelFlag( int level, int level_depth )
  {
    byte flag = -1;
    // With no data, or a depth past its end, the result is -1, which hasEntry treats as no flag.
    if ( levels[level].data != null && level_depth < levels[level].data.length )
      flag = levels[level].data[level_depth];
    return flag;
  }

  public static String getStageName( int index )
  {
    return stages[index].title;
  }

  public static String getStageTitle( int index )
  {
    return stages[index].summary;
  }

  public static String getStageDescription( int index )
  {
    return stages[index].path;
  }

  /**
   * The returned byte is the number of entries the stage owns in whichever table getLevelName uses
   * for the same state.
   */
  public static int getStageCount( int index, int level )
  {
    if ( level == 2 )
      return stages[index].priority;
    else
      return stages[index].kind;
  }

  /**
   * Sums the counts of the stages before index, giving the flat index of that stage's first entry;
   * for example, kind counts of 4 and 4 for stages 0 and 1 give 8 for index 2.
   */
  public static int sumStageCounts( int index, int level )
  {
    int sum = 0;
    for ( int i = 0; i < index; ++i )
      if ( level == 2 )
        sum += stages[i].priority;
      else
        sum += stages[i].kind;
    return sum;
  }

  /**
   * Scans only the levels belonging to the stage, from its first flat index for as many levels as
   * its kind count, looking for a data byte equal to level.
   */
  public static boolean containsFlag( int index, int level )
  {
    int i = sumStageCounts( index, 1 );
    int c = i + getStageCount( index, 1 );

    for ( ; i < c; ++i )
      for ( int j = 0; levels[i].data != null && j < levels[i].data.length; ++j )
        if ( levels[i].data[j] == level )
          return true;

    return false;
  }

  /**
   * Each pick marks its player enabled, so the five picks are distinct apart from -1 entries,
   * which mean no free player was left.
   */
  public static int[] pickPlayers()
  {
    int[] ids = new int[5];
    for ( int c = 0; c < 5; ++c )
      ids[c] = findAvailablePlayer( -1 );
    return ids;
  }

  public static int[] buildSeatList( int level, int region_depth )
  {
    int i, j, k;
    // There are 5 seats at region depth 0 and 4 otherwise; the fixed players plus the per-kind
    // counts must not exceed that, or seats[k++] throws, and slots left unfilled keep 0.
    int[] seats = new int[6 - ( region_depth == 0 ? 1 : 2 )];
    byte[] players = levels[level].children[region_depth].palette;
    byte[] counts = levels[level].children[region_depth].pixels;

    for ( k = 0, i = 0; players != null && i < players.length; ++i )
    {
      seats[k++] = players[i];
      // Fixed players are marked enabled so that the random fill below cannot pick them again.
      GameData.players[players[i]].enabled = true;
    }

    // counts[i] is the number of random players of personality i to add.
    for ( i = 0; i < counts.length; ++i )
      for ( j = 0; j < counts[i]; ++j )
        seats[k++] = findAvailablePlayer( i );

    // Shuffling spreads the fixed and random players across the seats instead of leaving them in
    // fill order.
    Shuffler.shuffle( seats );
    return seats;
  }

  // starts at a random index and wraps around; kind -1 accepts any personality
  private static byte findAvailablePlayer( int kind )
  {
    if ( players == null || players.length == 0 )
      return -1;

    byte c = (byte)Utils.randomInRange( 0, players.length - 1 );
    byte orig = c;

    // For example, with 30 players and a start of 29: player 29 is checked, c wraps to 0, and the
    // loop stops after checking 28, so each player is tried once.
    do
    {
      if ( c > players.length - 1 )
        c = 0;

      // A player qualifies only if not already seated and not locked, and only if of the requested
      // kind unless kind is -1.
      if ( !players[c].enabled && ( kind == -1 || players[c].kind == kind )
          && !players[c].locked )
      {
        players[c].enabled = true;
        return c;
      }

      ++c;
    }
    // Compared as it will be wrapped, so a start of 0 also ends the loop.
    while ( ( c > players.length - 1 ? 0 : c ) != orig );

    new StringBuffer().append( "Failed to find an available player of personality type " )
        .append( kind ).append( "." ).toString();

    // Reached when every player is seated, locked or of another kind.
    return -1;
  }

  public static String getPlayerName( int index )
  {
    return players[index].caption;
  }

  public static short getPlayerRating( int index )
  {
    return players[index].sortKey;
  }

  public static byte getPlayerPersonality( int index )
  {
    return players[index].kind;
  }

  public static boolean isPlayerBot( int index )
  {
    return players[index].selected;
  }

  /**
   * Clears every seat mark so that later picks can draw from all unlocked players again.
   */
  public static void resetPlayers()
  {
    for ( int i = 0; i < players.length; ++i )
      players[i].enabled = false;
  }

  /**
   * Only the arrays are created here; load fills each element by index.
   */
  static
  {
    slots = new Bonus[2];
    pots = new TableData[4];
    levels = new RecordData[10 + 8];
    stages = new TaskRecord[5];
    awards = new LevelInfo[5 * 3];
    players = new RecordData2[10 * 3];
  }
}
