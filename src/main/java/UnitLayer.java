/*
 * Drives the sprites and motion for six table slots: per-slot overlays, player avatars, a dealer
 * cursor that glides between slots, and pairs of x/y tweens whose phase is kept in trailState.
 * loadSprites and createSprites must run before resetRound, update or any paint call, and
 * releaseSprites nulls every array and sprite again. Each update advances overlay and avatar
 * animations; when both tweens of a slot finish, it applies that phase's effect and returns the
 * slot to -1. paintUnit, drawUnitInfo and drawStatusText all read paintIndex, and paintUnit
 * advances it after drawing, so which slot the text calls describe depends on their order relative
 * to paintUnit.
 */
import javax.microedition.lcdui.Graphics;

public final class UnitLayer {

  /**
   * Drawn on the dealer's slot, or at the trailMotion position while a glide between slots is
   * running.
   */
  private static SpriteAnimator cursor; 
  /**
   * One overlay per slot, indexed like ProcessScheduler jobs 0 to 5; paintUnit sets their offsets
   * and the tween methods read them as slot anchors.
   */
  private static SpriteAnimator slotOverlays[];    
  /**
   * Copies its frame from pointerSprite by the bucket of the last dragged amount and is painted
   * while a phase 0 tween runs.
   */
  public static SpriteAnimator pointerOverlay; 
  public static SpriteAnimator pointerSprite[]; 

  /**
   * tweens[slot][0] carries x and tweens[slot][1] carries y.
   */
  private static Animator tweens[][]; 
  /**
   * x and y of the cursor glide started by swapUnits.
   */
  private static Animator trailMotion[];
  // tween phase per slot, -1 while idle
  private static byte trailState[]; 

  /**
   * Runs from 0 up to 3000 ms and wraps; drawStatusText switches between label and amount at 1500.
   */
  public static int hintTimer;

  /**
   * Set by lock and cleared by unlock; while set, slot 0 loses its buy-back frames, dragUnit is
   * ignored and the cursor is hidden.
   */
  private static boolean frozen; 
  /**
   * Round-robin slot counter for paintUnit, wrapping after 5.
   */
  private static int paintIndex;   

  /**
   * Sections 2 and 5 hold the overlay kind and the cursor and pointer kind used below;
   * releaseSprites deactivates the same two.
   */
  public static void loadSprites() {
    MapData.activateSection(2, 0);

    MapData.activateSection(5, 0);
  }


  public static void createSprites() {
    Avatars.players = new SpriteAnimator[6];
    Avatars.idleTimer = 0;
    for (int i = 0; i < Avatars.players.length; i++) {
      Avatars.players[i] = new SpriteAnimator();
      // Avatar variant follows the current stage; frame 15 is the idle frame that paintUnits
      // skips.
      Avatars.players[i].setKindAndVariant(3, 0 + GameData.currentStage);
      Avatars.players[i].play(15, false);
      Avatars.players[i].setOffset(GameEngine2.canvasWidth/2, GameEngine2.canvasHeight/2);
    }


    slotOverlays = new SpriteAnimator[6];
    for (int i = 0; i < 6; i++) {

      slotOverlays[i] = new SpriteAnimator();
      slotOverlays[i].setKindAndVariant(2, 0);
      // Slot 0 starts on base frame 23 and the others on 0, the same bases refreshSlots and update
      // use.
      slotOverlays[i].play(i==0 ? 23 : 0, true); 
      slotOverlays[i].setOffset(0,0); 
      // Flag 2 goes on slots 4 and 5 while not frozen, the slots drawn on the other side.
      slotOverlays[i].setFlags(isReady(i) ? 2 : 0);
      slotOverlays[i].setHitTestMode();
    }

    cursor = new SpriteAnimator();
    cursor.setKindAndVariant(5, 0);
    cursor.setFrame(0);

    trailMotion = new Animator[2];
    trailMotion[0] = new Animator();
    trailMotion[1] = new Animator();

    pointerOverlay = new SpriteAnimator();
    pointerOverlay.setKindAndVariant(5, 0);

    // Cursor uses frame 0, this overlay frame 5 and pointerSprite frames 1 to 4 of the same kind.
    pointerOverlay.setFrame(5);

    tweens = new Animator[6][2];
    trailState = new byte[6];
    for (int i = 0; i < 6; i++) {
      tweens[i][0] = new Animator();
      tweens[i][1] = new Animator();
      trailState[i] = (byte) -1;
    }

    pointerSprite = new SpriteAnimator[4];
    for (int i = 0; i < 4; i++) {
      pointerSprite[i] = new SpriteAnimator();
      pointerSprite[i].setKindAndVariant(5, 0);
      pointerSprite[i].setFrame(i+1);
    }

  }


  public static void releaseSprites() {

    Avatars.players = null;
    Avatars.idleTimer = 0;

    MapData.deactivateSection(2, 0);

    MapData.deactivateSection(5, 0);

    slotOverlays = null;
    cursor = null;
    trailMotion = null;
    pointerOverlay = null;
    tweens = null;
    trailState = null;
    pointerSprite = null;

  }


  /**
   * Snaps avatars back to the centre idle frame, ends every tween at once, clears all phases and
   * replays each overlay's base frame.
   */
  public static void resetRound() {

    for (int i = 0; i < Avatars.players.length; i++) {
      Avatars.players[i].setOffset(GameEngine2.canvasWidth/2, GameEngine2.canvasHeight/2);
      Avatars.players[i].play(15, false);
    }
    Avatars.idleTimer = 0;


    trailMotion[0].finishNow();
    trailMotion[1].finishNow();
    for (int i = 0; i < 6; i++) {
      tweens[i][0].finishNow();
      tweens[i][1].finishNow();
      trailState[i] = (byte) -1;
    }
    refreshSlots(false);
  }


  /**
   * True only for slots 4 and 5 while not frozen; these get flag 2, the 47 pixel overlay offset in
   * paintUnit and right-aligned text.
   */
  private static boolean isReady(int slot) {
    if (slot > 3 && !frozen) {
      return true; 
    }
    return false;
  }


  /**
   * refreshSlots(true) only updates flags here; the base frame is corrected later by update when
   * the overlay loops or finishes.
   */
  public static void lock() {
    UnitLayer.frozen = true;

    refreshSlots(true);
  }


  public static void unlock() {
    UnitLayer.frozen = false;

    refreshSlots(true);
  }


  /**
   * With relocate false it also replays the looping base frame, 23 for slot 0 when not frozen and
   * 0 otherwise.
   */
  private static void refreshSlots(boolean relocate) {

    for (int i = 0; i < 6; i++) {

      if (!relocate) {
        boolean hasBuyBack = !frozen && i == 0;
        int offset =  hasBuyBack ? 23 : 0;
        slotOverlays[i].play(offset, true); 
      }

      slotOverlays[i].setFlags(isReady(i) ? 2 : 0);
    }

  }




  public static void refreshSlot(int i) {
    updateSlot(i, true);
  }


  /**
   * Plays a one-shot reaction from base 35 (buy-back slot 0) or 12 plus the job state clamped to
   * 10, so state 14 on slot 2 plays frame 22; a negative state plays nothing, and relocate plays
   * it reversed.
   */
  private static void updateSlot(int i, boolean relocate) {

    boolean hasBuyBack = !frozen && i == 0;
    int offset =  hasBuyBack ? 35 : 12;


    Job jinfo = ProcessScheduler.getJob(i);
    byte frame = jinfo.state > 10 ? (byte) 10 : jinfo.state; 
    if (frame > -1) { 
      slotOverlays[i].play(offset + frame, false);
      if (relocate) {
        slotOverlays[i].reverse();
        slotOverlays[i].flipDirection();
      }
    }
  }


  /**
   * Only idle slots whose job bet this round start a 750 ms move from the slot anchor (+23, +7) to
   * the board origin; finishing phase 0 calls GameBoard.refreshPendingIndex in update.
   */
  public static void startPendingTweens() {
    for (int i = 0; i < 6; i++) {
      if (trailState[i] == -1 && ProcessScheduler.getJob(i).betThisRound > 0) { 
        tweens[i][0].moveOver(slotOverlays[i].offsetX + 23, GameBoard.originX, 750);
        tweens[i][1].moveOver(slotOverlays[i].offsetY + 7, GameBoard.originY, 750);
        trailState[i] = 0; 
      }
    }
  }



  public static void dragUnit(int i, int deltaX) {

    // Also ignored when deltaX is zero or negative.
    if (frozen || ProcessScheduler.getBettingRound() == 0) {
      return;
    }

    if (deltaX > 0) { 

      // Same motion as startPendingTweens but reversed, from the board origin back to the slot.
      tweens[i][0].moveOver(GameBoard.originX, slotOverlays[i].offsetX + 23, 750);
      tweens[i][1].moveOver(GameBoard.originY, slotOverlays[i].offsetY + 7, 750);

      trailState[i] = (byte) 0; 


      // The amount is taken off the pot.
      ProcessScheduler.addToPot( -deltaX);

      // The pointer shows the frame chosen by the amount's bucket for the whole move.
      pointerOverlay.frameIndex = pointerSprite[GameBoard.bucketOf(deltaX)].frameIndex;
    }

  }



  public static void selectUnit(int i, int player) {
    // A deal still in flight is counted before the tween restarts, so a second selection does not
    // lose the first card.
    if (trailState[i] == (byte) 1) {
      ProcessScheduler.getJob(i).markCardDealt(); 
    }
    // True for slots 1 to 3, and for 4 and 5 while frozen; those slots are anchored 47 pixels
    // further right.
    boolean swap = !isReady(i) && i != 0;

    tweens[i][0].moveOver(GameEngine2.halfWidth, slotOverlays[i].offsetX + (swap ? 47 : 0), 650);
    tweens[i][1].moveOver(GameEngine2.canvasHeight, slotOverlays[i].offsetY + 7, 650);
    // Phase 1 draws a card back in paintUnits and marks the card dealt when the tween ends.
    trailState[i] = (byte) 1; 
  }


  public static void dismissUnit(int i, int player) {
    boolean swap = !isReady(i) && i != 0;
    tweens[i][0].moveOver(slotOverlays[i].offsetX + (swap ? 47 : 0), GameEngine2.halfWidth, 500);
    tweens[i][1].moveOver(slotOverlays[i].offsetY, GameEngine2.canvasHeight/3, 500);
    // Phase 2 draws a shadow in paintUnits and has no effect on completion.
    trailState[i] = (byte) 2; 

  }


  public static void markDone(int i) {

    slideOffScreen(i);

    // When the slide ends, update sets the job's chips to -1.
    trailState[i] = (byte) 3;
  }



  public static void markCancelled(int i) {

    slideOffScreen(i);

    // When the slide ends, update swaps this job with job 1 and slides slot 1 out as phase 5.
    trailState[i] = (byte) 4;
  }


  /**
   * Only the x tween is started, running from 0 to the offset that paintUnit adds to the slot's x
   * for phases 3 to 5. With canvasWidth 240 and hitX 200 the offset is 48; with hitX 40 it is
   * -(40+47+8) = -95.
   */
  private static void slideOffScreen(int i) {


    int dest = 0;
    int offset = 0;

    int destY = 0;
    GameBoard.mainSprite.hitTest(1, i);
    dest = SpriteAnimator.hitX;

    // slide off towards the nearer screen edge
    if (dest > GameEngine2.halfWidth) {
      offset = GameEngine2.canvasWidth - dest + 8;
    } else {
      offset = -(dest + 47 + 8);
    }

    destY = 0;

    tweens[i][0].moveOver(destY, offset, 750);
  }




  /**
   * Phases 3 to 5 are the slide-off phases; a negative index, such as no dealer, gives false.
   */
  private static boolean isSettled(int i) {
    if (i >= 0 && trailState[i] > 2) {
      return true; 
    }
    return false;
  }




  public static boolean isBusy() {
    for (int i = 0; i < 6; i++) {
      if (isSettled(i)) {
        return true;
      }
    }
    return false;
  }


  /**
   * Start x is slot a's offset plus its slotOffsetX; end x is slot b's hit-test x from mainSprite
   * plus its slotOffsetX. With instant set, the glide ends at once and paintUnits draws the cursor
   * on the dealer slot directly.
   */
  public static void swapUnits(int a, int b, boolean instant) {

    int startX = slotOffsetX(a);
    int destX = slotOffsetX(b);

    GameBoard.mainSprite.hitTest(1, b);
    destX += SpriteAnimator.hitX;

    trailMotion[0].moveOver(startX + slotOverlays[a].offsetX, destX, 750);

    trailMotion[1].moveOver(slotOverlays[a].offsetY, slotOverlays[b].offsetY, 750);

    if (instant) {
      trailMotion[0].finishNow();
      trailMotion[1].finishNow();
    }
  }


  /**
   * Slot 2 unfrozen gives 47, slot 5 unfrozen gives 0, slot 5 frozen gives 47, and slot 0 gives 8.
   */
  private static int slotOffsetX(int i) {
    int offset = (i!=0 && !isReady(i)) ? 47 : 0;
    if (i == 0) {
      offset += 8; 
    }
    return offset;
  }



  public static void update(int delta) {

    int frame = 0;

    int destX = 0;
    int destY = 0;

    int dest = 0;
    int offset = 0;   
    int i = -1;

    // Outside the betting stage avatars are held on the idle frame.
    if (!TournamentFlow.isBettingStage()) {

      for (i=0; i < Avatars.players.length; i++) {
        Avatars.players[i].play(15, false);
      }
    } else {

      i = ProcessScheduler.getActive();
      if (i != 0) {
        Avatars.idleTimer = 0;
      } else {
        // The timer grows only while slot 0 is active; after 7000 ms every open job gets an avatar
        // action from PokerBot.probabilityFor for the current round.
        Avatars.idleTimer += delta;
        if (Avatars.idleTimer >= 7000) {
          Avatars.idleTimer = 0;
          int j;
          for (j=0; j < ProcessScheduler.getJobCount(); j++) {
            Job jinfo = ProcessScheduler.getJob(j);
            if (jinfo.isClosed()) {
              continue;
            }

            Avatars.setAction(j, PokerBot.probabilityFor(jinfo, ProcessScheduler.getBettingRound()));

          }
        }
      }

      for (i=0; i < Avatars.players.length; i++) {
        Avatars.players[i].advance(delta);


        // Finished avatar animations chain 25, 26, 27 back to idle 15, and 22, 23, 24 back to 15.
        if (Avatars.players[i].isFinished()) {
          if (Avatars.players[i].frameIndex == 25) {
            Avatars.players[i].play(26, false);
          } else if (Avatars.players[i].frameIndex == 26) {
            Avatars.players[i].play(27, false);
          } else if (Avatars.players[i].frameIndex == 27) {
            Avatars.players[i].play(15, false);
          } else if (Avatars.players[i].frameIndex == 22) {
            Avatars.players[i].play(23, false);
          } else if (Avatars.players[i].frameIndex == 23) {
            Avatars.players[i].play(24, false);
          } else if (Avatars.players[i].frameIndex == 24) {
            Avatars.players[i].play(15, false);
          }
        }
      }
    }
    i = -1;

    hintTimer += delta;
    // Subtracting keeps the overshoot: 2990 plus 20 gives 10, not 0.
    if (hintTimer > 3000) {
      hintTimer -= 3000;
    }

    for (i=0; i < 6; i++) {

      boolean hasBuyBack = !frozen && i == 0;
      int frameBase =  hasBuyBack ? 23 : 0;

      Job jinfo = ProcessScheduler.getJob(i);
      byte sentiment = jinfo.state > 10 ? (byte) 10 : jinfo.state; 

      // An overlay resting on its base frame while the job has a state starts the one-shot
      // reaction.
      if (slotOverlays[i].frameIndex == (hasBuyBack ? 23 : 0) && sentiment > -1) {
        updateSlot(i, false);
      }
      if (slotOverlays[i].isLooping() || slotOverlays[i].isFinished()) {
        // After the reaction the overlay loops on base + state + 1, e.g. slot 1 in state 3 loops
        // frame 4, or on base alone when the state is negative.
        frame = sentiment < 0 ? frameBase : sentiment + frameBase + 1;
        if (frame != slotOverlays[i].frameIndex) { 
          slotOverlays[i].play(frame, true);
        }
      }
      slotOverlays[i].advance(delta);

      if (trailState[i] != -1) {

        if (tweens[i][0].isComplete(true) && tweens[i][1].isComplete(true)) {

          switch (trailState[i]) {
          case 0: 

            GameBoard.refreshPendingIndex();
            break;

          case 1:
            jinfo.markCardDealt();
            break;
          case 2:
            break;
          case 3:
            jinfo.chips = -1;
            break;

          case 4:

            // Job i and job 1 trade places along with their overlay variants, and slot 1 slides
            // off toward its nearer edge using the same formula as slideOffScreen.
            int destIndex = 1;

            ProcessScheduler.swapJobs(i, destIndex);

            frame = slotOverlays[i].subtype;
            slotOverlays[i].setVariant(slotOverlays[1].subtype);
            slotOverlays[1].setVariant(frame);

            GameBoard.mainSprite.hitTest(1, 1);
            dest = SpriteAnimator.hitX;
            if (dest > GameEngine2.halfWidth) {
              offset = GameEngine2.canvasWidth - dest + 8;
            } else {
              offset = -(dest + 47 + 8);
            }

            destX = offset;
            destY = 0;

            tweens[destIndex][0].moveOver(destX, destY, 750);

            trailState[1] = 5;

            break;
          default:
          }

          // Reset only after both tweens finish, so each phase effect runs once.
          trailState[i] = -1;

        } else {

          tweens[i][0].advance(delta);
          tweens[i][1].advance(delta);
        }
      }
    }
    i = -1;

    if (!trailMotion[0].isComplete(false) || !trailMotion[1].isComplete(false)) {
      // The glide pauses while the dealer's slot is sliding off.
      if (!isSettled(ProcessScheduler.getDealer())) {
        trailMotion[0].advance(delta);
        trailMotion[1].advance(delta);
      }
    }


  }




  public static void resetPaintIndex() {
    UnitLayer.paintIndex = 0;
  }


  /**
   * Closed jobs are skipped; the cursor is hidden when frozen or when no dealer is set, and
   * avatars are drawn only when they can act and are not idle.
   */
  public static void paintUnits(Graphics g) {
    int i = -1;


    for (i=0; i < 6; i++) {
      Job jinfo = ProcessScheduler.getJob(i);
      if (jinfo.isClosed()) {
        continue;
      }
      switch (trailState[i]) {
      case 1: GameBoard.paintBack(g, tweens[i][0].getValue(), tweens[i][1].getValue()); break;
      case 2: GameBoard.paintShadow(g, tweens[i][0].getValue(), tweens[i][1].getValue()); break;
      default: break;
      }
    }
    i = -1;

    int slot = ProcessScheduler.getDealer();
    if (!frozen && slot != -1) {
      if (trailMotion[0].isComplete(false) && trailMotion[1].isComplete(false)) {
        cursor.paintAt(g, slotOverlays[slot].offsetX + slotOffsetX(slot), slotOverlays[slot].offsetY);
      } else {
        cursor.paintAt(g, trailMotion[0].getValue(), trailMotion[1].getValue());
      }
    }


    for (i=0; i < Avatars.players.length; i++) {
      if (!Avatars.canAct(i) || Avatars.players[i].frameIndex == 15) {
        continue;
      }
      Avatars.players[i].paint(g);
    }
    i = -1;

  }



  /**
   * A closed job only advances paintIndex, so callers still step through all six slots.
   */
  public static void paintUnit(Graphics g, int offsetX, int offsetY) {

    boolean hasBuyBack = !frozen && paintIndex == 0;
    boolean swap = isReady(paintIndex);

    Job jinfo = ProcessScheduler.getJob(paintIndex);
    if (jinfo.isClosed()) {
      if (++paintIndex >= 6) {
        paintIndex = 0;
      }

      return;
    }

    switch (trailState[paintIndex]) {
    case 0:
      if (!tweens[paintIndex][0].isComplete(true)) {
        pointerOverlay.paintAt(g, tweens[paintIndex][0].getValue(), tweens[paintIndex][1].getValue());
      }
      break;
    case 3:
    case 4:
    case 5: 
      offsetX += tweens[paintIndex][0].getValue();
      break;
    }


    // The avatar sits on the slot's x on the right half of the screen and 47 pixels further right
    // on the left half.
    int x1 = offsetX; 
    if (offsetX >  GameEngine2.canvasWidth/2) {} else {
      x1 += 47; 
    }

    Avatars.players[paintIndex].setOffset(x1, offsetY);
    slotOverlays[paintIndex].setOffset(offsetX, offsetY);


    slotOverlays[paintIndex].paintAt(g, !swap ? 0 : 47, 0);

    // Face-down pair for active jobs whose cards are hidden, skipped on the buy-back slot.
    if (!hasBuyBack && !jinfo.cardsShown() && jinfo.isActive()) {
      GameBoard.setMirrored(swap);

      GameBoard.paintPair(g, swap ? offsetX : offsetX + 47, offsetY, jinfo.holeCards, jinfo.status);
    }

    if (!hasBuyBack && jinfo.cardsShown()) {
      // Frozen shows the best river row at (+50, +3); otherwise the hole pair at +7.
      if (frozen) {
        offsetX += 50;
        offsetY += 3;
        GameBoard.paintRow(g, offsetX, offsetY, jinfo.riverBest);

      } else {
        offsetX += 7;
        GameBoard.paintPair(g, offsetX, offsetY, jinfo.holeCards, jinfo.status);
      }
    }

    SpriteAnimator.targetGraphics = g;

    if (++paintIndex >= 6) {
      paintIndex = 0;
    }

  }


  /**
   * Describes the job at paintIndex, so after paintUnit it shows the next slot. One line shows
   * chips, or the name when showAllCards is set or frozen; two lines show name then chips.
   */
  public static void drawUnitInfo(Graphics g, int x, int y, int w, int h) {

    Job jinfo = ProcessScheduler.getJob(paintIndex);


    int lineHeight = GameEngine.primaryFont.getAscent() + GameEngine.primaryFont.getDescent();
    boolean alignRight = !(!isReady(paintIndex) && (frozen || paintIndex != 0));
    int alignment = Graphics.TOP | (alignRight ? Graphics.RIGHT : Graphics.LEFT);

    int textX = alignRight ? x + w : x;


    // a single line only fits one of the two texts
    if (h <= lineHeight) {
      String username = !GameController.showAllCards && !frozen ? Labels.formatChips(jinfo.chips, false) :  jinfo.name;
      GameEngine.primaryFont.drawText(g, username, textX, y + GameEngine.primaryFont.getDescent(), x, y, w, h, alignment);
      return;
    }

    GameEngine.primaryFont.drawText(g, jinfo.name, textX, y, x, y, w, h, alignment);

    int secondLineY = y + lineHeight + GameEngine.primaryFont.getDescent(); 
    String chips;
    if (GameController.showAllCards) {
      // showAllCards appends the slot index and the job's mode.
      chips = Labels.formatChips(jinfo.chips, false) + ": " + paintIndex + " : " + jinfo.mode;
    } else {
      chips = Labels.formatChips(jinfo.chips, false);
    }

    GameEngine.primaryFont.drawText(g, chips, textX, secondLineY, x, secondLineY, w, h, alignment);

  }



  public static void drawStatusText(Graphics g, int x, int y, int w, int h) {

    Job jinfo = ProcessScheduler.getJob(paintIndex);


    String actionText = null;

    byte sentiment = jinfo.state;


    // Negative states draw nothing. States 2, 3, 8, 10 and 11 always show their label; the others
    // show it for the first 1500 ms of each cycle and an amount after that.
    if (sentiment > -1) {
      boolean showAction = false;

      switch (sentiment) {
      case 8:
      case 2: 
      case 3:
      case 10:
      case 11: showAction = false; break;   
      default: showAction = true; break;
      }


      // during the second half of the hint cycle the amount is shown instead
      if (!showAction || hintTimer <= 1500) {
        if (paintIndex == 0 && sentiment == 8) {

          byte decision = jinfo.computeFlag();  
          // Decision 7 shares the label at index 4; decision 3 gets no amount to call appended.
          actionText = Labels.actionNames[decision==7 ? (byte) 4 : decision]; 


          String reason = "";

          if (decision != 3) {
            reason = Labels.formatChips(ProcessScheduler.getCallAmount(jinfo), true); 
            actionText = new StringBuffer().append(actionText).append(" ").append(reason).toString();
          }



        } else {

          // The raw state indexes actionNames here, without the clamp to 10 that the overlay
          // frames use.
          actionText = Labels.actionNames[sentiment];                                        
        }
      } else {

        int amount = 0;

        switch (sentiment) {

        // States 9 and 7 show the delta; all others show betThisRound.
        case 9: case 7:    amount = jinfo.delta;    break;   

        default:           amount = jinfo.betThisRound; break;
        }


        actionText = Labels.formatChips(amount, false);
      }

      GameEngine.primaryFont.drawText(g, actionText, x + (w >> 1), y + GameEngine.primaryFont.getDescent(), x, y, w, h, Graphics.HCENTER);
    }

  }



}
