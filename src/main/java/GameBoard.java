/*
 * Draws the card table for the current stage and runs the short card-reveal animations.
 * applyOptions loads the map sections and init builds the sprites; release frees them and unloads
 * those sections. A five-entry slotStates array decides how each board card is drawn, and
 * setPhase, handleInput, markMatches and fillSlots change it. The deck animator's value shifts
 * cards sideways in paintCards. handleInput advances the deck, reveal and popup animations each
 * tick and clears busy when a phase finishes. paint resets drawIndex, so each later paintCards
 * call draws the next board slot.
 */
import javax.microedition.lcdui.Graphics;

public final class GameBoard
{
	/**
	 * Board slot that the next paintCards call draws; paint resets it to 0 and each paintCards
	 * call adds one.
	 */
	private static int drawIndex = 0;
	
	public static SpriteAnimator mainSprite;
	private static SpriteAnimator frameSprite;
	private static SpriteAnimator blankSprite;
	private static SpriteAnimator shapeSprite;
	
	private static SpriteAnimator upSprite;
	private static SpriteAnimator downSprite;
	private static SpriteAnimator[] suitSprites;
	private static SpriteAnimator[] rankSprites;
	private static SpriteAnimator tapSprite;
	private static SpriteAnimator selectSprite;
	
	private static Animation popup;
	private static int pendingIndex = 0;
	public static int originX;
	public static int originY;
	
	/**
	 * Draw state for each of the five board slots, as read by paintCard: 8 is a face on the frame,
	 * 16 a face on the blank, 4 the select sprite, 2 the shape sprite, 1 the up sprite and 0
	 * nothing.
	 */
	private static byte[] slotStates;
	/**
	 * Its current value is added to the x position of board cards in paintCards, depending on
	 * phase.
	 */
	private static Animator deck;
	/**
	 * Set by setPhase; the values -1, 1, 2 and 3 choose the deck move and which slots reveal.
	 */
	private static int phase;
	/**
	 * True from setPhase until handleInput sees the phase's animations complete; resetRound also
	 * clears it.
	 */
	private static boolean busy;
	public static boolean paused = false;
	
	public static void applyOptions()
	{
		// Stages 0–3 each have their own kind-1 section, and every later stage shares section 4,
		// which matches the Math.min in release.
		if (0 + GameData.currentStage < 4)
		{
			MapData.activateSection(1, 0 + GameData.currentStage);
		}
		else
		{
			MapData.activateSection(1, 4);
		}
		
		MapData.activateSection(3, 0 + GameData.currentStage);
		MapData.activateSection(16, 0);
		
		// Section 15 is only activated for levels with more than one region, though release
		// deactivates it every time.
		if (GameData.getRegionCount(GameData.currentLevel) > 1)
		{
			MapData.activateSection(15, 0);
		}
	}
	
	public static void init()
	{
		int stage;
		
		deck = new Animator();
		mainSprite = new SpriteAnimator();
		mainSprite.setKindAndVariant(1, 0 + GameData.currentStage);
		mainSprite.play(0, false);
		mainSprite.setOffset(GameEngine2.halfWidth, GameEngine2.halfHeight);
		mainSprite.setHitTestMode();
		stage = 0 + GameData.currentStage;
		frameSprite = new SpriteAnimator();
		frameSprite.setKindAndVariant(3, stage);
		frameSprite.play(17, false);
		blankSprite = new SpriteAnimator();
		blankSprite.setKindAndVariant(3, stage);
		blankSprite.play(18, false);
		shapeSprite = new SpriteAnimator();
		shapeSprite.setKindAndVariant(3, stage);
		shapeSprite.setFrame(30);
		upSprite = new SpriteAnimator();
		upSprite.setKindAndVariant(3, stage);
		upSprite.setFrame(19);
		downSprite = new SpriteAnimator();
		downSprite.setKindAndVariant(3, stage);
		downSprite.setFrame(20);
		suitSprites = new SpriteAnimator[4];
		rankSprites = new SpriteAnimator[13];
		slotStates = new byte[5];
		// Must come after slotStates is allocated on the line above, since fillSlots writes into
		// it.
		fillSlots(true);
		
		// Load suit symbols
		for (int index = 0; index < 4; index++)
		{
			suitSprites[index] = new SpriteAnimator();
			suitSprites[index].setKindAndVariant(3, stage);
			// Suit frames are 13–16 and rank frames are 0–12, so paintCard can index them with
			// card / 13 and card % 13.
			suitSprites[index].setFrame(index + 13);
		}
		
		// Load rank symbols
		for (int index = 0; index < 13; index++)
		{
			rankSprites[index] = new SpriteAnimator();
			rankSprites[index].setKindAndVariant(3, stage);
			rankSprites[index].setFrame(index);
		}
		
		tapSprite = new SpriteAnimator();
		tapSprite.setKindAndVariant(3, stage);
		tapSprite.play(21, true);
		selectSprite = new SpriteAnimator();
		selectSprite.setKindAndVariant(3, stage);
		selectSprite.play(29, false);
		// hitTest reports through the static hitX and hitY fields, so they are read straight away,
		// before another hitTest call overwrites them.
		mainSprite.hitTest(14, 0);
		originX = SpriteAnimator.hitX;
		originY = SpriteAnimator.hitY;
		busy = false;
	}
	
	public static void release()
	{
		deck = null;
		mainSprite = null;
		frameSprite = null;
		blankSprite = null;
		suitSprites = null;
		rankSprites = null;
		popup = null;
		MapData.deactivateSection(1, Math.min(0 + GameData.currentStage, 4));
		MapData.deactivateSection(3, 0 + GameData.currentStage);
		MapData.deactivateSection(15, 0);
	}
	
	public static final void resetRound()
	{
		fillSlots(true);
		busy = false;
		deck.finishNow();
		// -1 hides the pot pointer in paintHud until refreshPendingIndex sets a bucket.
		pendingIndex = -1;
		UnitLayer.pointerOverlay.frameIndex = 5;
	}
	
	// === Pause ===
	
	public static void pause()
	{
		paused = true;
		mainSprite.play(1, false);
	}
	
	public static void resume()
	{
		paused = false;
		mainSprite.play(0, false);
	}
	
	// === Popup dialog ===
	
	public static boolean openPopup(int level, int index, boolean skipToEnd)
	{
		boolean isLast = false;
		
		try
		{
			byte regionCount;
			
			// The last region of a multi-region level gets animation 20 and returns true.
			// Otherwise animation 21 is built unless skipToEnd is set; in that case popup keeps
			// its earlier value, which may be null.
			if ((regionCount = GameData.getRegionCount(level)) > 1 && index == regionCount - 1)
			{
				popup = new Animation(20, false);
				isLast = true;
			}
			else if (!skipToEnd)
			{
				popup = new Animation(21, false);
			}
			
			if (popup != null)
			{
				mainSprite.hitTest(14, 0);
				popup.width = SpriteAnimator.hitX;
				popup.height = SpriteAnimator.hitY;
				popup.looping = false;
				
				if (skipToEnd)
				{
					// Jumps to the final position so the popup shows its end state at once.
					popup.setPosition(popup.length);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return isLast;
	}
	
	public static void refreshPendingIndex()
	{
		pendingIndex = bucketOf(ProcessScheduler.getPot());
	}
	
	/**
	 * Ticks of 0 give -1, which paintHud treats as no pointer. Otherwise ratio = ticks /
	 * getBigBlind(), which must be non-zero. Up to 10 gives 0, 11–24 gives 1, 25–39 gives 2, and 40
	 * or more gives 3. For example, 3000 ticks with limit 100 gives ratio 30, bucket 2.
	 */
	public static int bucketOf(int ticks)
	{
		int bucket;
		
		if (ticks == 0)
		{
			bucket = -1;
		}
		else
		{
			int ratio;
			
			if ((ratio = ticks / ProcessScheduler.getBigBlind()) > 10 && ratio < 25)
			{
				bucket = 1;
			}
			else if (ratio >= 25 && ratio < 40)
			{
				bucket = 2;
			}
			else if (ratio >= 40)
			{
				bucket = 3;
			}
			else
			{
				bucket = 0;
			}
		}
		
		return bucket;
	}
	
	// === Deck animation ===
	
	public static void setPhase(int newPhase)
	{
		int[] costs = ProcessScheduler.getVisibleBoard();
		// Index 0 holds the count of visible cards, so this reads the most recently dealt card.
		// Suits 1 and 2 use reveal animation 28 and the others use 29; for example, card 20 gives
		// suit 1, so 28.
		int suit = costs[costs[0]] / 13;
		boolean middleSuit = suit == 1 || suit == 2;
		byte selectAnim = middleSuit ? (byte)28 : 29;
		busy = true;
		phase = newPhase;
		int slot;

		switch (phase)
		{
			// Phase -1 spreads the board: paintCards adds max(0, value - 16 * slot). For example,
			// value 40 shifts slot 0 by 40, slot 1 by 24, slot 2 by 8 and slot 3 by 0.
			case -1:
				mainSprite.hitTest(3, 0);
				deck.moveTo(0, GameEngine2.canvasWidth - SpriteAnimator.hitX, 200, 0);
				break;

			// Flop: slot 0 shows the shape sprite and slots 1 and 2 draw nothing until handleInput
			// finishes the reveal.
			case 1:
				mainSprite.hitTest(3, 0);
				deck.moveTo(-SpriteAnimator.hitX - 16, 0, 200, 0);
				selectSprite.play(selectAnim, false);
				slotStates[0] = 2;
				slotStates[2] = 0;
				slotStates[1] = 0;
				break;

			// Phase 2 reveals slot 3 and phase 3 reveals slot 4, using the hit point of that slot.
			case 2:
			case 3:
				boolean isLeft = phase == 2;
				slot = isLeft ? 3 : 4;
				mainSprite.hitTest(3, slot);
				deck.moveTo(GameEngine2.canvasWidth - SpriteAnimator.hitX, 0, 200, 0);
				selectSprite.play(selectAnim, false);
				slotStates[slot] = 2;
		} 
	}

	public static int markMatches(int[] matchResult)
	{
		int count = 0;
		// Every slot is first set to 16 (blank face). Slots whose card is among
		// matchResult[1..matchResult[0]] are then set back to 8, and the count of marked slots is
		// returned. For example, with matchResult {1, 30}, a slot holding 30 gives count 1.
		fillSlots(false);

		int matchCount = matchResult[0];
		int[] cards = ProcessScheduler.getVisibleBoard();

		for (int slot = 0; slot < 5; slot++)
		{
			int cardVal = cards[slot + 1];

			for (int k = 0; k < matchCount; k++)
			{
				if (cardVal == matchResult[k + 1])
				{
					slotStates[slot] = (byte) 8;
					count++;
					break;
				}
			}
		}

		return count;
	}
	
	public static void fillSlots(boolean faceUp)
	{
		// Both states draw the card face; 8 puts it on the frame sprite and 16 on the blank
		// sprite.
		byte state = (byte)(faceUp ? 8 : 16);
		
		for (int slot = 0; slot < 5; slot++)
		{
			slotStates[slot] = state;
		}
	}
	
	public static void setMirrored(boolean mirrored)
	{
		upSprite.setFlags(mirrored ? 2 : 0);
		downSprite.setFlags(mirrored ? 2 : 0);
	}
	
	public static boolean isAnimating()
	{
		// True while a phase is running, the deck is still moving, or a popup has not ended.
		return busy || !deck.isComplete(true) || (popup != null && !popup.ended);
	}
	
	public static void handleInput(int delta)
	{
		// The deck advances on every call, even when no phase is busy.
		deck.advance(delta);
		
		if (busy)
		{
			switch (phase)
			{
				case -1:
					if (deck.isComplete(true))
					{
						busy = false;
					}
					
					break;
					
				case 1:
					if (deck.isComplete(true))
					{
						// The reveal only starts once the deck slide has completed, so the two
						// never overlap.
						selectSprite.advance(delta);
						
						if (!selectSprite.isFinished())
						{
							slotStates[0] = 4;
						}
						else
						{
							slotStates[0] = 8;
							slotStates[2] = 8;
							slotStates[1] = 8;
							// The offset is the x distance between the slot 0 and slot 2 hit
							// points. paintCards applies half of the deck value to slot 1 and all
							// of it to slot 2.
							mainSprite.hitTest(3, 0);
							int offset = SpriteAnimator.hitX;
							mainSprite.hitTest(3, 2);
							offset = offset - SpriteAnimator.hitX;
							deck.moveTo(offset, 0, 200, 0);
							busy = false;
						}
					}
					break;
					
				case 2:
				case 3:
					
					if (deck.isComplete(true))
					{
						boolean isLeft = phase == 2;
						int slot = isLeft ? 3 : 4;
						selectSprite.advance(delta);
						
						if (!selectSprite.isFinished())
						{
							slotStates[slot] = 4;
						}
						else
						{
							slotStates[slot] = 8;
							busy = false;
						}
					}
			}
		}
		
		tapSprite.advance(delta);
		
		// Only a popup with this resourceId is dropped when its animation ends; any other popup
		// stays and keeps being rendered.
		if (popup != null && popup.advance(delta) && popup.resourceId == 50332305)
		{
			popup = null;
		}
	}
	
	public static void paint(Graphics g)
	{
		UnitLayer.resetPaintIndex();
		// paintCards uses drawIndex as its slot counter, so it restarts at slot 0 each frame.
		drawIndex = 0;
		mainSprite.paint(g);
		
		if (popup != null)
		{
			popup.render(g);
		}
	}
	
	public static void paintHud(Graphics g, int x, int y)
	{
		if (!paused && TournamentFlow.getStage() != 0)
		{
			// -1 means the pot is zero or the round was just reset.
			if (pendingIndex != -1)
			{
				UnitLayer.pointerSprite[pendingIndex].paintAt(g, x, y);
				SpriteAnimator.targetGraphics = g;
			}
			
			GameEngine.secondaryFont.drawString(g, Labels.formatChips(ProcessScheduler.getPot(), false), x, y + GameEngine.secondaryFont.getHeight(), 1);
		}
	}
	
	public static void paintPair(Graphics g, int x, int y, int[] cards, byte[] states)
	{
		// Two face-down cards collapse to one down sprite unless showAllCards is set.
		if (states[0] == 1 && states[1] == 1 && !GameController.showAllCards)
		{
			// A single down sprite stands in for both face-down hole cards.
			downSprite.paintAt(g, x, y);
		}
		else
		{
			paintCard(g, x, y, CardUtils.cardAt(cards, 1), states[0]);
			paintCard(g, x + 16 + 1, y, CardUtils.cardAt(cards, 2), states[1]);
		}
	}
	
	public static void paintOwnCards(Graphics g, int x, int y)
	{
		Job job;
		
		if ((job = ProcessScheduler.getJob(0)).isActive() || GameController.showAllCards)
		{
			byte[] status = job.status;
			// A hole-card state of 1 is replaced by 8, so the player's own cards always show their
			// faces. The second value is drawn at the left.
			paintCard(g, x, y, job.getSecondValue(), status[1] != 1 ? status[1] : (byte)8);
			x += 16 + 1;
			paintCard(g, x, y, job.getFirstValue(), status[0] != 1 ? status[0] : (byte)8);
		}
	}
	
	public static void paintCards(Graphics g, int x, int y)
	{
		int value;
		int[] cards;
		
		if ((cards = ProcessScheduler.getVisibleBoard()) != null)
		{
			if (GameController.showAllCards && cards[0] < 5)
			{
				// Slots below the real visible count keep their state, and slots beyond it draw as
				// blank faces (16).
				value = cards[0];
				cards[0] = 5;
				paintCard(g, x, y, CardUtils.cardAt(cards, drawIndex + 1), drawIndex < value ? slotStates[drawIndex] : 16);
			}
			else
			{
				value = CardUtils.cardAt(cards, drawIndex + 1);
				
				// Handle card animation offsets
				if (phase == -1)
				{
					x += Math.max(0, deck.getValue() - 16 * drawIndex);
				}
				else if (phase == 1)
				{
					if (drawIndex > 0 || busy)
					{
						x += drawIndex == 1 ? deck.getValue() >> 1 : deck.getValue();
					}
				}
				else if (drawIndex == cards[0] - 1)
				{
					x += deck.getValue();
				}
				
				paintCard(g, x, y, value, slotStates[drawIndex]);
			}
		}
		
		SpriteAnimator.targetGraphics = g;
		drawIndex++;
	}
	
	public static void paintRow(Graphics g, int x, int y, int[] cards)
	{
		// Starts at 1 because element 0 of a card array is the count. Cards here are 16 px apart,
		// against 17 in paintPair.
		for (int index = 1; index < cards.length; index++)
		{
			paintCard(g, x, y, CardUtils.cardAt(cards, index), (byte)8);
			x += 16;
		}
	}
	
	/**
	 * States 0, 8 and 16 have no low bits and draw the card face; showAllCards forces this branch for
	 * every state. States 1, 2 and 4 draw the up, shape or select sprite. The card must be 0–51,
	 * since card / 13 indexes the four suit sprites.
	 */
	private static void paintCard(Graphics g, int x, int y, int card, byte state)
	{
		int rank;
		
		// state & 7 picks out the sprite-only states 1, 2 and 4.
		if ((state & 7) <= 0 || GameController.showAllCards)
		{
			// State 0 draws nothing at all.
			if (state != 0 && card % 13 != -1)
			{
				if (state == 16)
				{
					blankSprite.paintAt(g, x, y);
				}
				else
				{
					frameSprite.paintAt(g, x, y);
				}

				rank = card % 13;
				card /= 13;
				// Suit and rank are drawn at the same point; for example, card 27 gives suit 2 and
				// rank 1.
				suitSprites[card].paintAt(g, x + 8, y + 10);
				SpriteAnimator.targetGraphics = g;
				rankSprites[rank].paintAt(g, x + 8, y + 10);
				SpriteAnimator.targetGraphics = g;
			}
		}
		else
		{
			switch (state)
			{
				case 1:
					upSprite.paintAt(g, x, y);
					break;

				case 2:
					shapeSprite.paintAt(g, x, y);
					break;

				case 4:
					selectSprite.paintAt(g, x, y);
					break;

				default:
					break;
			}
		}
	}
	
	public static void paintBack(Graphics g, int x, int y)
	{
		tapSprite.paintAt(g, x, y);
	}
	
	public static void paintShadow(Graphics g, int x, int y)
	{
		tapSprite.paintAt(g, x, y);
		// A second copy, 2 px down and right, gives the shadow.
		tapSprite.paintAt(g, x + 2, y + 2);
	}
}
