/**
 * Holds a count and a two-dimensional table of int cells.
 */
final class TableData
{
  public int count;
  public int[][] cells;
}
