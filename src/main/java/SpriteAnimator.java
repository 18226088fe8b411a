/*
 * Plays a timed clip of frames for one sprite kind and renders its current frame from nested
 * MapData tables. A clip is a list of segment lengths; position moves along their total in the
 * current direction, and advance steps it across segment boundaries, wrapping when looping. render
 * walks the frame's groups and cells in one of three modes: draw, grow the static bounds box, or
 * find the n-th cell of a given level. The static targetGraphics, bounds and hit fields are shared
 * scratch across every instance, so calls must not overlap.
 */
import javax.microedition.lcdui.Graphics;

public final class SpriteAnimator
{
  int kind;
  int subtype;
  int frameIndex;
  private int flags;
  int offsetX;
  int offsetY;
  private int drawFlags;
  /**
   * Length of each segment of the current clip; their sum is totalLength.
   */
  int[] frameLengths;
  private boolean looping;
  private int direction;
  /**
   * Distance travelled through the clip, from 0 to totalLength. limit is the segment boundary
   * ahead in the current direction and previousLimit the one behind.
   */
  private int position;
  private int previousLimit;
  private int limit;
  private int frameCount;
  private int segment;
  private int totalLength;
  static Graphics targetGraphics;
  /**
   * Layout: [0] min x, [1] min y, [2] max x, [3] max y, [4] width, [5] height.
   */
  public static int[] bounds = new int[6];
  private static int hitType;
  private static int hitIndex;
  private static int matchCount;
  public static int hitX;
  public static int hitY;
  /**
   * Holds a single row of {tile id, x offset, y offset}, so render's cell loop runs once per tile.
   */
  private static short[][] scratch = new short[1][3];

  public SpriteAnimator() {
    this(0, 0);
  }

  private SpriteAnimator(int paramInt1, int paramInt2) {
    setKindAndVariant(0, 0);
  }

  public final void setKindAndVariant(int paramInt1, int paramInt2) {
    this.kind = paramInt1;
    this.subtype = paramInt2;
  }

  public final void setVariant(int paramInt) {
    this.subtype = paramInt;
  }

  public final void setOffset(int paramInt1, int paramInt2) {
    this.offsetX = paramInt1;
    this.offsetY = paramInt2;
  }

  public final void setHitTestMode() {
    this.drawFlags = 16;
  }

  public final void setFrame(int paramInt) {
    // Switches clip while keeping the current looping setting and flags.
    playFrame(paramInt, this.looping, this.flags);
  }

  public final void play(int paramInt, boolean paramBoolean) {
    playFrame(paramInt, paramBoolean, this.flags);
  }

  /**
   * Sums the segment lengths and rewinds forward to the start. For lengths {3,5,2}, totalLength is
   * 10 and the first limit is 3. A clip with no segments would throw when initLimits reads index
   * 0.
   */
  public final void playFrame(int frame, boolean looping, int flags) {
    this.frameIndex = frame;
    this.frameLengths = MapData.thirdValues[this.kind][this.frameIndex];
    this.frameCount = this.frameLengths.length;
    this.totalLength = 0;
    for (int i = 0; i < this.frameCount; i++) {
      this.totalLength += this.frameLengths[i];
    }
    this.looping = looping;
    initDirection(1);
    this.flags = flags;
  }

  public final void setFlags(int flags) {
    this.flags = flags;
  }

  public final boolean advance(int delta) {
    if ((isFinished()) || (delta == 0)) {
      return false;
    }
    // The loop below may cross several boundaries in one step. With {3,5,2} going forward from 0:
    // advancing by 4 enters segment 1 with limit 8; a further 7 reaches 11, enters segment 2 with
    // limit 10, and then either wraps to 1 in segment 0 or stops at 10.
    this.position += this.direction * delta;
    while (((this.direction > 0) && (this.position >= this.limit)) || ((this.direction < 0) && (this.position <= this.limit))) {
      if (this.segment == ((this.direction > 0) ? this.frameCount - 1 : 0)) {
        if (this.looping) {
          // Wrapping subtracts one full length, so the leftover time is carried over.
          this.position -= this.direction * this.totalLength;
          initLimits(this.direction);
        }
        else {
          this.position = ((this.direction > 0) ? this.totalLength : 0);
          // true is returned only here, on the step that reaches the end of a non-looping clip.
          return true;
        }
      }
      else {
        this.segment += this.direction;
        this.previousLimit = this.limit;
        this.limit += this.direction * this.frameLengths[this.segment];
      }
    }

    return false;
  }

  public final void paint(Graphics paramGraphics) {
    targetGraphics = paramGraphics;
    render(0);
    targetGraphics = null;
  }

  public final void paintAt(Graphics paramGraphics, int paramInt1, int paramInt2) {
    // Shifts the offsets only for this one paint and restores them afterwards.
    this.offsetX += paramInt1;
    this.offsetY += paramInt2;
    paint(paramGraphics);
    this.offsetX -= paramInt1;
    this.offsetY -= paramInt2;
  }

  public final void measureBounds() {
    // Starts with an empty box; mode 2 widens it to cover every cell it visits.
    bounds[0] = bounds[1] = 2147483647;
    bounds[2] = bounds[3] = -2147483648;
    render(2);
    bounds[4] = (bounds[2] - bounds[0]);
    bounds[5] = (bounds[3] - bounds[1]);
  }

  public final void restartSegment() {
    initDirection(this.direction);
  }

  public final void reverse() {
    // Traced with {3,5,2} going forward: initDirection(-1) gives segment 2, limit 8, position 10.
    // The flip then swaps the limits and negates direction, leaving direction 1, limit 10 and
    // position 10.
    initDirection(-1 * this.direction);
    flipDirection();
  }

  public final void flipDirection() {
    int i = this.previousLimit;
    this.previousLimit = this.limit;
    this.limit = i;
    this.direction = (-this.direction);
  }

  public final void seekTo(int targetSegment) {
    initDirection(this.direction);
    int elapsed = 0;
    int startIndex = this.direction > 0 ? 0 : this.frameCount - 1;

    // Sums the lengths of the segments before the target in the current direction. Going forward
    // to segment 2 with {3,5,2}, that is 3+5=8, and advance(8) lands at the start of segment 2. A
    // sum of 0 makes advance return at once.
    for (int i = 0; i < this.direction * (targetSegment - startIndex); i++) {
      elapsed += this.frameLengths[this.direction * (i - startIndex)];
    }

    advance(elapsed);
  }

  public final boolean isLooping() {
    return this.looping;
  }

  public final boolean isFinished() {
    // Both ends agree with advance: going forward the last limit equals totalLength, and going
    // backward the first limit works out to 0.
    return (!this.looping) && (this.segment == ((this.direction > 0) ? this.frameCount - 1 : 0)) && (this.position == this.limit);
  }

  public final int getFrameCount() {
    return this.frameCount;
  }

  public final void hitTest(int paramInt1, int paramInt2) {
    hitType = paramInt1;
    hitIndex = paramInt2;
    matchCount = 0;
    hitY = 0;
    hitX = 0;
    int i = this.drawFlags;
    // Clearing drawFlags stops the special-cell branch from skipping every cell in mode 3; the old
    // flags are restored after.
    this.drawFlags = 0;
    render(3);
    this.drawFlags = i;
  }

  // mode 0 draws, mode 2 measures bounds, mode 3 locates the requested hit cell
  private void render(int mode)
  {
    short key = MapData.thirdSlots[this.kind][this.frameIndex][this.segment];
    int firstGroupCount = MapData.secondKinds[this.kind][key];

    for (int firstIndex = firstGroupCount - 1; firstIndex >= 0; firstIndex--) {
      short firstSlot = MapData.secondSlots[this.kind][key][firstIndex];
      // The packed value holds x in the high 16 bits, with the sign kept by >>, and y in the low
      // 16 bits, read back as a signed short. The local offsetX hides the field, which is read
      // later as this.offsetX.
      int offsetX = MapData.secondValues[this.kind][key][firstIndex] >> 16;
      int offsetY = (short)MapData.secondValues[this.kind][key][firstIndex];
      int tileGroupCount = MapData.sectionKinds[this.kind][firstSlot];

      for (int tileIndex = tileGroupCount - 1; tileIndex >= 0; tileIndex--) {
        short tilePtr = MapData.sectionSlots[this.kind][firstSlot][tileIndex];
        byte maskIndex;
        // -1 means no replacement table for this variant, so the tile id is used unchanged.
        if ((maskIndex = MapData.maskLevels[this.kind][this.subtype]) != -1) {
          // binary search for the tile among the sorted replaceable tiles
          short[] keys = MapData.layerXs[maskIndex];
          int low = 0;
          int high = keys.length - 1;
          int idx = -1;
          while (low <= high) {
            int mid = low + high >> 1;
            short probe = keys[mid];
            if (probe == tilePtr) {
              idx = mid;
              break;
            }
            if (tilePtr < probe) {
              high = mid - 1;
            } else {
              low = mid + 1;
            }
          }

          if (idx == -1) {
            fillScratch(SpriteAnimator.scratch[0], tilePtr);
          } else {
            fillScratch(SpriteAnimator.scratch[0], MapData.layerYs[maskIndex][idx]);
          }
        } else {
          fillScratch(SpriteAnimator.scratch[0], tilePtr);
        }

        for (int cellIndex = 0; cellIndex < SpriteAnimator.scratch.length; cellIndex++) {
          short cellTile = SpriteAnimator.scratch[cellIndex][0];
          int cellX = offsetX + (MapData.sectionValues[this.kind][firstSlot][tileIndex] >> 16) + SpriteAnimator.scratch[cellIndex][1];
          int cellY = offsetY + (short)MapData.sectionValues[this.kind][firstSlot][tileIndex] + SpriteAnimator.scratch[cellIndex][2];
          int tileData = MapData.getPacked(cellTile);
          // Width sits in the upper 16 bits, read unsigned, and height in the lower 16.
          int width = tileData >>> 16;
          int height = tileData & 0xffff;

          if ((this.flags & 0x2) != 0) {
            // Mirrors across x = 0 while keeping the left edge on the left: x 10 with width 20
            // becomes -30, so the span 10..30 maps to -30..-10.
            cellX = -(cellX + width);
          }

          if ((this.flags & 0x1) != 0) {
            cellY = -(cellY + height);
          }

          // The axis swap comes after both mirrors, and width and height are swapped with the
          // coordinates.
          if ((this.flags & 0x4) != 0) {
            int tmp = cellX;
            cellX = cellY;
            cellY = tmp;
            tmp = width;
            width = height;
            height = tmp;
          }

          cellX += this.offsetX;
          cellY += this.offsetY;

          // With this bit set, only mode 0 can draw a cell, since other modes keep terminate true
          // and skip it. Levels 1-7 and 14 are drawn by other classes instead of the tile, level
          // 13 is skipped, levels 8-11 draw only if their slot is enabled, and other levels draw
          // normally.
          if ((this.drawFlags & 0x10) != 0) {
            boolean terminate = true;

            switch (mode)
            {
            case 0:
              int level = MapData.getLevel(cellTile);
              switch (level) {
              case 1:
                UnitLayer.paintUnit(targetGraphics, cellX, cellY);
                break;
              case 2:
                UnitLayer.drawUnitInfo(targetGraphics, cellX, cellY, MapData.rangeWidths[(cellTile - 326)], MapData.rangeHeights[(cellTile - 326)]);
                break;
              case 3:
                GameBoard.paintCards(targetGraphics, cellX, cellY);
                break;
              case 4:
                UnitLayer.drawStatusText(targetGraphics, cellX, cellY, MapData.rangeWidths[(cellTile - 326)], MapData.rangeHeights[(cellTile - 326)]);
                break;
              case 5:
                GameBoard.paintOwnCards(targetGraphics, cellX, cellY);
                break;
              case 6:
                ChoiceMenu.paintSlot(targetGraphics, cellX, cellY, MapData.rangeWidths[(cellTile - 326)], MapData.rangeHeights[(cellTile - 326)]);
                break;
              case 7:
                ChoiceMenu.paintLabel(targetGraphics, cellX, cellY, MapData.rangeWidths[(cellTile - 326)], MapData.rangeHeights[(cellTile - 326)]);
                break;
              case 8:
              case 9:
              case 10:
              case 11:
                terminate = !ChoiceMenu.isSlotEnabled(level - 8);
                break;
              case 13:
                break;
              case 14:
                GameBoard.paintHud(targetGraphics, cellX, cellY);
                break;
              default:
                terminate = false;
              }
            }

            if (terminate) {
              continue;
            }
          }

          switch (mode) {
          default:
            break;
          case 0:
            if (MapData.isCell(cellTile)) {
              SpriteImage image = MapData.getEntry(cellTile, false);
              byte transform = MapData.getKind(cellTile);
              // Combines the sprite flags with the cell's transform by XOR. When transform >> 2 is
              // 1, flag bits 0x1 and 0x2 trade places first. For example, flags 2 with transform 4
              // gives 0|0|1 = 1, so the result is 4^1 = 5.
              image.drawWithOptions(targetGraphics, cellX, cellY, 0x14, transform ^ (this.flags & 0x4 | this.flags << (transform >> 2) & 0x2 | this.flags >> (transform >> 2) & 0x1));
            }
            else {
              int rangeColor = MapData.rangeStarts[(cellTile - 326)];

              // -1 marks a range with no fill colour.
              if (rangeColor != -1) {
                targetGraphics.setColor(rangeColor);
                targetGraphics.fillRect(cellX, cellY, width, height);
              }
            }

            break;
          case 2:
            bounds[0] = (cellX < bounds[0] ? cellX : bounds[0]);

            bounds[2] = (cellX + width < bounds[2] ? bounds[2] : cellX + width);

            bounds[1] = (cellY < bounds[1] ? cellY : bounds[1]);

            bounds[3] = (cellY + height < bounds[3] ? bounds[3] : cellY + height);

            break;
          case 3:
            // matchCount only increments on cells of the requested level, so hitIndex is a 0-based
            // count among those. If nothing matches, hitX and hitY stay 0.
            if ((MapData.getLevel(cellTile) != hitType) || (matchCount++ != hitIndex)) {
              break;
            }

            hitX = cellX;

            hitY = cellY;

            // Stops the whole walk at the first hit, so later cells are never visited.
            return;
          }
        }
      }
    }
  }

  private void initDirection(int direction)
  {
    initLimits(direction);
    // Puts position on the boundary where the chosen direction starts: 0 going forward,
    // totalLength going backward.
    this.position = this.previousLimit;
    this.direction = direction;
  }

  /**
   * Sets only the segment and limits, leaving position alone, so advance's wrap can keep the
   * leftover time.
   */
  private void initLimits(int direction) {
    if (direction == 1) {
      this.segment = 0;
      this.previousLimit = 0;
      this.limit = this.frameLengths[0];
    }
    else {
      this.segment = (this.frameCount - 1);
      this.previousLimit = this.totalLength;
      this.limit = (this.totalLength - this.frameLengths[(this.frameCount - 1)]);
    }
  }

  /**
   * Resets the offsets to 0, so only the tile id changes per cell.
   */
  private static void fillScratch(short[] row, short id) {
    row[0] = id;
    row[1] = 0;
    row[2] = 0;
  }
}
