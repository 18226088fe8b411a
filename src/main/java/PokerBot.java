/**
 * Picks a betting action and amount for one seat, using one Job at a time held in static fields.
 * initArrays must run first and setState must name the Job. resetRound then copies the full board
 * through ProcessScheduler.copyFullBoard and views it as flop, turn and river by setting
 * boardCards[0] to 3, 4 and 5. For each of those stages it stores a hand category, board lookups,
 * flush and draw levels and an outs count, and updateStage turns them into an enabled flag and a 0
 * to 5 mark on the Job. chooseAction later reads the mark for the current betting round along with
 * the call amount, stack and LevelTileTables rows, and draws random numbers to choose an action
 * code. It then passes that code through several overrides and writes a final action value and
 * amount back to the Job.
 */
public final class PokerBot {
   /**
    * Working action code from 0 to 8, built up by chooseAction and mapped to state.chosenAction at
    * the end.
    */
   private static byte currentAction;
   /**
    * Bet or raise size for currentAction; -1 means the action carries no amount.
    */
   private static int chosenAmount;
   /**
    * Count-prefixed card array: index 0 holds how many cards follow, as the loops from index 1 to
    * cards[0] show.
    */
   private static int[] boardCards;
   private static int[] handScratch;
   private static int[] evalScratch;
   /**
    * Job read and written by every method here; setState must run before resetRound, chooseAction
    * or probabilityForIndex.
    */
   private static Job state;
   /**
    * Output of each Codec.expand call, overwritten by the next one.
    */
   private static int[] tempCards = new int[3];
   /**
    * Indexed by stage 1 to 3 for flop, turn and river; resetRound clears entries 1 to 3 to -1
    * before filling them.
    */
   private static int[] stageMatchCounts = new int[4];
   /**
    * flushLevel result (0, 1 or 2) per stage; river entries are always 0 because flushLevel only
    * handles 3 and 4 cards.
    */
   private static byte[] flushFlags = new byte[4];
   /**
    * rankHandStrength result (0, 1 or 2) per stage.
    */
   private static byte[] drawFlags = new byte[4];
   private static int[] stageLookupA;
   private static int[] stageLookupB;
   private static int[] stageLookupC;
   private static int[] tempCardsB = new int[3];
   private static int[] stageLookupD;
   private static int[] stageLookupE;
   private static int[] stageLookupF;
   private static int[] tempCardsC = new int[3];
   private static int[] stageLookupG;
   private static int[] stageLookupH;
   private static int[] stageLookupI;
   private static int[] tempCardsD = new int[3];
   /**
    * Encodings of the best river hand and of the five board cards, compared in updateStage(3).
    */
   private static int handValue;
   private static int boardValue;
   /**
    * Used only by updateStage case 2 to hold a sorted copy of the board.
    */
   private static int[] sortScratchA = CardUtils.newCards();
   /**
    * Holds the board plus both hole cards inside countOuts.
    */
   private static int[] sortScratchB = CardUtils.newCards();

   /**
    * Allocates the count-prefixed arrays; it must run before resetRound, which writes index 0 of
    * most of them.
    */
   public static void initArrays() {
      boardCards = CardUtils.newCards();
      handScratch = CardUtils.newCards();
      evalScratch = CardUtils.newCards();
      stageLookupA = CardUtils.newCards();
      stageLookupD = CardUtils.newCards();
      stageLookupG = CardUtils.newCards();
      stageLookupB = CardUtils.newCards();
      stageLookupE = CardUtils.newCards();
      stageLookupH = CardUtils.newCards();
      stageLookupC = CardUtils.newCards();
      stageLookupF = CardUtils.newCards();
      stageLookupI = CardUtils.newCards();
   }

   public static void setState(Job newState) {
      state = newState;
   }

   /**
    * The stage is 1, 2 or 3, and its mark ends at 0 to 5. On the flop and turn, a larger count can
    * then lower the mark. On the river, a hand that does not use a hole card can reset it.
    */
   private static void updateStage(int stage) {
      byte stageNumber = (byte)(stage + 1);
      new StringBuffer().append("invalid stage: ").append(stageNumber).toString();
      new StringBuffer().append("invalid stage: ").append(stageNumber).toString();
      // This sets enabled[stage] and marks[stage] for one stage. It reads flushFlags, drawFlags,
      // stageMatchCounts, counts, handCategories and the ranks for that stage, so all must be filled
      // first. chooseAction later reads the mark as a 0 to 5 index.
      switch(state.handCategories[stage]) {
      // Example: a turn count of 9 gives mark 5, but on the river (stage 3) the same count gives
      // 4.
      case 0:
         state.enabled[stage] = false;
         if(state.counts[stage] >= 8 && stage != 3) {
            state.marks[stage] = 5;
         } else {
            state.marks[stage] = 4;
         }
         break;
      case 1:
         state.enabled[stage] = true;
         // The hole cards are compared by rank only, which is card % 13, so two cards of equal
         // rank in different suits take this branch.
         if(state.getFirstValue() % 13 == state.getSecondValue() % 13) {
            state.marks[stage] = 1;
            if(flushFlags[stage] == 2) {
               state.enabled[stage] = false;
               state.marks[stage] = 3;
            } else if(drawFlags[stage] == 2) {
               state.enabled[stage] = false;
               state.marks[stage] = 3;
            } else if(countHigherRanks(state.getFirstValue(), boardCards) >= 2) {
               state.enabled[stage] = false;
               state.marks[stage] = 3;
            }
         } else {
            // When the board lookup alone gives 1, the stage stops here with mark 4 and the later
            // checks do not run.
            if(stageMatchCounts[stage] == 1) {
               state.enabled[stage] = false;
               state.marks[stage] = 4;
               break;
            }

            state.marks[stage] = 2;
            if(flushFlags[stage] == 2) {
               state.enabled[stage] = false;
               state.marks[stage] = 3;
            } else if(drawFlags[stage] == 2) {
               state.enabled[stage] = false;
               state.marks[stage] = 3;
            } else if(matchesMinRank(state.getFirstValue(), state.getSecondValue(), boardCards)) {
               state.enabled[stage] = false;
               state.marks[stage] = 3;
            } else {
               // The flop ranks are read on every stage, not just stage 1.
               int first = state.getFirstValue();
               int second = state.getSecondValue();
               int[] slots = state.flopRanks;
               // rank of the hole card picked against flopRanks[1]
               if((slots[1] % 13 == second % 13 ? first : second) % 13 <= 7) {
                  state.enabled[stage] = false;
                  state.marks[stage] = 3;
               }
            }
         }
         break;
      case 2:
         state.enabled[stage] = true;
         state.marks[stage] = 1;
         if(flushFlags[stage] == 2 || drawFlags[stage] == 2) {
            state.enabled[stage] = false;
            state.marks[stage] = 2;
         }

         // This board check runs after the flush and draw check, so it can overwrite the mark that
         // check set.
         if(stageMatchCounts[stage] == 2) {
            state.enabled[stage] = false;
            state.marks[stage] = 4;
         } else if(stageMatchCounts[stage] == 1) {
            state.marks[stage] = 2;
            // Only the first hole card's rank is compared.
            int holeRank = state.getFirstValue() % 13;
            new StringBuffer().append("too few board cards: ").append(boardCards[0]).toString();
            // The whole array is copied, including the count at index 0, so the sort works on the
            // same number of cards.
            System.arraycopy(boardCards, 0, sortScratchA, 0, boardCards.length);
            CardUtils.sort(sortScratchA);
            int compareCard;
            // Example: if sorted entries 1, 2 and 3 have ranks 4, 4 and 9, the compared rank is 9;
            // a hole rank below 9 gives mark 3.
            if(sortScratchA[1] % 13 != sortScratchA[2] % 13) {
               compareCard = sortScratchA[1];
            } else {
               compareCard = sortScratchA[3];
            }

            if(holeRank < compareCard % 13) {
               state.enabled[stage] = false;
               state.marks[stage] = 3;
            }
         }
         break;
      case 3:
         state.enabled[stage] = true;
         if(stageMatchCounts[stage] == 3) {
            state.enabled[stage] = false;
            state.marks[stage] = 4;
         } else {
            state.marks[stage] = 0;
            if(flushFlags[stage] == 2 || drawFlags[stage] == 2) {
               state.enabled[stage] = false;
               state.marks[stage] = 1;
            }
         }
         break;
      case 4:
         // Only the flush level is checked here; the draw level is ignored.
         if(flushFlags[stage] == 2) {
            state.enabled[stage] = false;
            state.marks[stage] = 1;
         } else {
            state.enabled[stage] = true;
            state.marks[stage] = 0;
         }
         break;
      case 5:
         // Example: hole ranks 3 and 8 give a maximum of 8, so the stage stays enabled with mark
         // 0.
         if(Math.max(state.getFirstValue() % 13, state.getSecondValue() % 13) >= 7) {
            state.enabled[stage] = true;
            state.marks[stage] = 0;
         } else {
            state.enabled[stage] = false;
            state.marks[stage] = 1;
         }
         break;
      case 6:
         state.enabled[stage] = true;
         state.marks[stage] = 0;
         // Both parts must hold: the board lookup is 3 and the first hole card's rank is 6 or
         // lower.
         if(stageMatchCounts[stage] == 3 && state.getFirstValue() % 13 <= 6) {
            state.enabled[stage] = false;
            state.marks[stage] = 3;
         }
         break;
      case 7:
         state.enabled[stage] = true;
         state.marks[stage] = 0;
         // The mark drops to 4 only when the board lookup is 7 and neither hole rank is above 8.
         if(stageMatchCounts[stage] == 7 && Math.max(state.getFirstValue() % 13, state.getSecondValue() % 13) <= 8) {
            state.enabled[stage] = false;
            state.marks[stage] = 4;
         }
         break;
      case 8:
         // A category outside 0 to 8 matches no case and leaves enabled and marks as they were.
         state.enabled[stage] = true;
         state.marks[stage] = 0;
      }

      // upper bound on the mark from the stage's count
      int cap = -1;
      // The cap applies only to the flop and turn, and only for categories above 0. Example: turn
      // with count 12 gives cap 1, so a mark of 3 becomes 1.
      if(state.handCategories[stage] > 0) {
         if(state.counts[stage] >= 12 && stage == 1) {
            cap = 0;
         } else if(state.counts[stage] >= 8 && stage == 1) {
            cap = 1;
         } else if(state.counts[stage] >= 12 && stage == 2) {
            cap = 1;
         } else if(state.counts[stage] >= 8 && stage == 2) {
            cap = 2;
         }
      }

      // The cap can only lower a mark, never raise it.
      if(cap != -1 && cap < state.marks[stage]) {
         state.marks[stage] = (byte)cap;
      }

      // This runs after the count cap, so it can set a mark above the cap. It applies on the final
      // stage when no hole card is in state.riverBest, or when the two cached encodings made in
      // resetRound are equal.
      if(stage == 3 && (!CardUtils.contains(state.riverBest, state.getFirstValue()) && !CardUtils.contains(state.riverBest, state.getSecondValue()) || handValue == boardValue)) {
         state.marks[stage] = 4;
         // Board lookup 4 or 8, with CardUtils.hasCard finding both 12 and 11 on the board,
         // restores mark 0 but leaves enabled unchanged.
         if((stageMatchCounts[stage] == 4 || stageMatchCounts[stage] == 8) && CardUtils.hasCard(boardCards, 12) && CardUtils.hasCard(boardCards, 11)) {
            state.marks[stage] = 0;
         }

         // This check comes last, so a board lookup of 7 with exactly one 12 gives enabled and
         // mark 0, whatever the earlier steps set.
         if(stageMatchCounts[stage] == 7 && CardUtils.countCard(boardCards, 12) == 1) {
            state.enabled[stage] = true;
            state.marks[stage] = 0;
         }
      }

   }

   /**
    * It scans the count-prefixed array from index 1. With a count of 0, minRank stays
    * Integer.MAX_VALUE, no rank matches and the result is false. Example: board ranks 9, 3 and 7
    * with a hole rank of 3 gives true.
    */
   private static boolean matchesMinRank(int first, int second, int[] cards) {
      boolean matches = false;
      int minRank = Integer.MAX_VALUE;

      for(int index = 1; index <= cards[0]; ++index) {
         if(cards[index] % 13 < minRank) {
            minRank = cards[index] % 13;
         }
      }

      if(minRank == first % 13 || minRank == second % 13) {
         matches = true;
      }

      return matches;
   }

   /**
    * Only strictly higher ranks count, so a board card of the same rank is not counted. An empty
    * array gives 0.
    */
   private static int countHigherRanks(int card, int[] cards) {
      int count = 0;

      for(int index = 1; index <= cards[0]; ++index) {
         if(cards[index] % 13 > card % 13) {
            ++count;
         }
      }

      return count;
   }

   /**
    * The three stages run in order flop, turn, river, and each fills every input its updateStage
    * call reads. Earlier stage values stay in the Job and static arrays for chooseAction and
    * probabilityFor.
    */
   public static void resetRound() {
      // The count is cleared before ProcessScheduler.copyFullBoard fills boardCards.
      boardCards[0] = 0;
      handScratch[0] = 0;
      stageLookupA[0] = 0;
      stageLookupD[0] = 0;
      stageLookupB[0] = 0;
      stageLookupE[0] = 0;
      stageLookupH[0] = 0;
      stageLookupC[0] = 0;
      stageLookupF[0] = 0;
      stageLookupI[0] = 0;
      // -1 marks a stage that has not been computed yet in this round.
      stageMatchCounts[1] = -1;
      stageMatchCounts[2] = -1;
      stageMatchCounts[3] = -1;
      flushFlags[1] = -1;
      flushFlags[2] = -1;
      drawFlags[1] = -1;
      drawFlags[2] = -1;
      // groupA and groupB carry the forced-raise and downgrade state between chooseAction calls
      // within one round, so they start each round at 0.
      state.groupA = 0;
      state.groupB = 0;
      ProcessScheduler.copyFullBoard(boardCards);
      // The key is built from the two hole cards cast to bytes.
      state.handGroup = Codec.makeKey((byte)state.getFirstValue(), (byte)state.getSecondValue());
      // handGroup - 1 later indexes levelTypeA and tileSetMain. Bumping 0 to 1 keeps
      // that index at 0 or above.
      if(state.handGroup == 0) {
         state.handGroup++;
      }

      // A count of 3 limits every later read to the first three cards, while the turn and river
      // cards stay in the array.
      boardCards[0] = 3;
      // handScratch becomes the visible board plus both hole cards, so the hand category covers
      // five cards here, six on the turn and seven on the river.
      System.arraycopy(boardCards, 0, handScratch, 0, boardCards.length);
      CardUtils.addCard(handScratch, state.getFirstValue());
      CardUtils.addCard(handScratch, state.getSecondValue());
      state.handCategories[1] = Codec.lookup(handScratch, state.flopBest);
      Codec.expand(Codec.encode(state.flopBest), tempCards);
      // tempCards is shared across all three stages, so its contents are copied out before the
      // next expand overwrites them. updateStage(1) reads flopRanks[1].
      System.arraycopy(tempCards, 0, state.flopRanks, 0, state.flopRanks.length);
      boardCards[0] = 3;
      stageMatchCounts[1] = Codec.lookup(boardCards, stageLookupA);
      Codec.expand(Codec.encode(boardCards), tempCards);
      System.arraycopy(tempCards, 0, tempCardsB, 0, tempCardsB.length);
      Codec.select(stageMatchCounts[1], stageLookupA);
      // stageLookupB receives the ranked cards, and only its count is used to set the level.
      flushFlags[1] = flushLevel(boardCards, stageLookupB);
      drawFlags[1] = rankHandStrength(boardCards);
      // The outs count feeds both the mark chosen for category 0 and the cap in updateStage.
      state.counts[1] = countOuts(1, boardCards, state.getFirstValue(), state.getSecondValue());
      // This must follow every assignment for stage 1 above, because updateStage reads all of
      // them.
      updateStage(1);
      // A count of 4 shows the turn card as well.
      boardCards[0] = 4;
      System.arraycopy(boardCards, 0, handScratch, 0, boardCards.length);
      CardUtils.addCard(handScratch, state.getFirstValue());
      CardUtils.addCard(handScratch, state.getSecondValue());
      state.handCategories[2] = Codec.lookup(handScratch, state.turnBest);
      Codec.expand(Codec.encode(state.turnBest), tempCards);
      System.arraycopy(tempCards, 0, state.turnRanks, 0, state.turnRanks.length);
      boardCards[0] = 4;
      stageMatchCounts[2] = Codec.lookup(boardCards, stageLookupD);
      Codec.expand(Codec.encode(boardCards), tempCards);
      System.arraycopy(tempCards, 0, tempCardsC, 0, tempCardsC.length);
      Codec.select(stageMatchCounts[2], stageLookupD);
      flushFlags[2] = flushLevel(boardCards, stageLookupE);
      drawFlags[2] = rankHandStrength(boardCards);
      state.counts[2] = countOuts(2, boardCards, state.getFirstValue(), state.getSecondValue());
      updateStage(2);
      // A count of 5 shows the whole board.
      boardCards[0] = 5;
      System.arraycopy(boardCards, 0, handScratch, 0, boardCards.length);
      CardUtils.addCard(handScratch, state.getFirstValue());
      CardUtils.addCard(handScratch, state.getSecondValue());
      state.handCategories[3] = Codec.lookup(handScratch, state.riverBest);
      // handValue and boardValue must be set before updateStage(3), which compares them.
      Codec.expand(handValue = Codec.encode(state.riverBest), tempCards);
      System.arraycopy(tempCards, 0, state.riverRanks, 0, state.riverRanks.length);
      boardCards[0] = 5;
      stageMatchCounts[3] = Codec.lookup(boardCards, stageLookupG);
      Codec.expand(boardValue = Codec.encode(boardCards), tempCards);
      System.arraycopy(tempCards, 0, tempCardsD, 0, tempCardsD.length);
      Codec.select(stageMatchCounts[3], stageLookupG);
      // With five cards visible, flushLevel returns 0.
      flushFlags[3] = flushLevel(boardCards, stageLookupH);
      drawFlags[3] = rankHandStrength(boardCards);
      state.counts[3] = countOuts(3, boardCards, state.getFirstValue(), state.getSecondValue());
      updateStage(3);
   }

   /**
    * It must follow resetRound in the same round, because it reads marks, handGroup, groupA and
    * groupB. Betting rounds 1 to 3 read the marks that updateStage set for stages 1 to 3.
    */
   public static void chooseAction() {
      byte round = (byte)ProcessScheduler.getBettingRound();
      int waitTime;
      int value;
      // The band comes from the amount to call against the seat's chips. For example, with
      // 1000 chips: a call above 500 gives 3, above 200 gives 2, above 0 gives 1, and
      // otherwise 0.
      if((waitTime = ProcessScheduler.getCallAmount(state)) > state.chips / 2) {
         value = 3;
      } else if(waitTime > state.chips / 5) {
         value = 2;
      } else if(waitTime > 0) {
         value = 1;
      } else {
         value = 0;
      }

      int band = value;
      // mood is used only off round 0, where it indexes a six-way table choice, so it must be 0 to
      // 5 there.
      byte mood = state.marks[round];
      byte interest = ProcessScheduler.getAggressionLevel();
      byte flagLevel = state.handGroup;
      // Preflop rows are chosen by handGroup and band instead of by mark.
      if(ProcessScheduler.getBettingRound() == 0) {
         byte tableLevel = flagLevel;
         value = Utils.randomInRange(1, 100);
         // Example: 6 jobs with 3 active and level 3 drops to level 2, so the row one place lower
         // is used.
         if(ProcessScheduler.countActive() <= ProcessScheduler.getJobCount() / 2 && tableLevel < 5 && tableLevel > 1) {
            --tableLevel;
         }

         byte[] table;
         switch(band) {
         case 1:
            table = LevelTileTables.tileMapsB[state.personality][tableLevel - 1];
            break;
         case 2:
            table = LevelTileTables.tileMapsC[state.personality][tableLevel - 1];
            break;
         case 3:
            table = LevelTileTables.tileMapsD[state.personality][tableLevel - 1];
            break;
         default:
            table = LevelTileTables.tileMapsA[state.personality][tableLevel - 1];
         }

         // value runs from 1 to 100, and the action is the first index whose entry is at least
         // value. Example: row {20, 50, 100} with value 35 gives 1. If value is above every entry,
         // the action equals the row length.
         for(currentAction = 0; currentAction < table.length && value > table[currentAction]; ++currentAction) {
            ;
         }

         // latest message code, looking past a trailing -2 entry
         byte lastCode = state.actionCount == 0 ? (byte)-1
               : state.actionLog[state.actionCount - 1] == -2 && state.actionCount > 1
                  ? state.actionLog[state.actionCount - 2]
                  : state.actionLog[state.actionCount - 1];
         // With nothing to call, action 0 or 1 becomes 5 when the latest logged code is 1.
         if(lastCode == 1 && ProcessScheduler.getCallAmount(state) <= 0 && (currentAction == 0 || currentAction == 1)) {
            currentAction = 5;
         }

         // Only actions 2, 3, 6 and 7 get an amount, and every other action clears it to -1.
         switch(currentAction) {
         case 2:
            chosenAmount = pickRaiseForRound(ProcessScheduler.getBettingRound());
            break;
         case 3:
            chosenAmount = pickBetForRound(ProcessScheduler.getBettingRound());
            break;
         case 6:
            chosenAmount = pickSmallRaise();
            break;
         case 7:
            chosenAmount = pickLargeRaise();
            break;
         default:
            chosenAmount = -1;
         }
      } else {
         byte[] table = null;
         new StringBuffer().append("mood out of range: ").append(mood).toString();
         new StringBuffer().append("interest out of range: ").append(interest).toString();
         new StringBuffer().append("wager action out of range: ").append(band).toString();
         value = Utils.randomInRange(1, 100);
         // The table is chosen first by mark, then by band, personality and interest.
         switch(mood) {
         case 0:
            table = LevelTileTables.tileMapGroupA[band][state.personality][interest];
            break;
         case 1:
            table = LevelTileTables.tileMapGroupB[band][state.personality][interest];
            break;
         case 2:
            table = LevelTileTables.tileMapGroupC[band][state.personality][interest];
            break;
         case 3:
            table = LevelTileTables.tileMapGroupD[band][state.personality][interest];
            break;
         case 4:
            table = LevelTileTables.tileMapGroupE[band][state.personality][interest];
            break;
         case 5:
            table = LevelTileTables.tileMapGroupF[band][state.personality][interest];
         }

         for(currentAction = 0; currentAction < table.length && value > table[currentAction]; ++currentAction) {
            ;
         }

         // With nothing to call, actions 1 to 4 shift to 5 to 8. Example: 2 becomes 6, which then
         // takes pickSmallRaise.
         if(band == 0) {
            switch(currentAction) {
            case 1:
            case 2:
            case 3:
            case 4:
               currentAction = (byte)(currentAction + 4);
            }
         }

         if(currentAction == 0 && ProcessScheduler.getCallAmount(state) <= 0) {
            currentAction = 5;
         }

         switch(currentAction) {
         case 2:
            chosenAmount = pickRaiseForRound(ProcessScheduler.getBettingRound());
            break;
         case 3:
            chosenAmount = pickBetForRound(ProcessScheduler.getBettingRound());
            break;
         case 6:
            chosenAmount = pickSmallRaise();
            break;
         case 7:
            chosenAmount = pickLargeRaise();
            break;
         default:
            chosenAmount = -1;
         }
      }

      // Forced raise: groupA 2 turns it off, groupB counts the forced raises this round, and two
      // or more reset groupA to 0 with no further forcing.
      byte threshold = 0;
      new StringBuffer().append("invalid round ").append(round).toString();
      value = Utils.randomInRange(1, 100);
      if(state.groupA != 2) {
         if(state.groupB >= 2) {
            state.groupA = 0;
         } else {
            if(round == 0) {
               // When groupB is 1 and mood is not 4, threshold stays 0 and nothing is forced.
               threshold = LevelTileTables.tileSetMain[state.personality][flagLevel - 1][band];
            } else if(state.groupB == 0) {
               threshold = LevelTileTables.tileMapGroupG[mood][state.personality][interest][band];
            } else if(mood == 4) {
               threshold = LevelTileTables.tileSetExtra[state.personality][interest][band];
            }

            // a negative entry is the chance of forcing a raise
            if(threshold < 0 && value <= -threshold) {
               state.groupA = 1;
               ++state.groupB;
               // Off round 0 with no current bet it forces action 7 with a large raise; otherwise
               // action 3 with a round-based bet.
               if(round != 0 && ProcessScheduler.getCurrentBet() <= 0) {
                  currentAction = 7;
                  chosenAmount = pickLargeRaise();
               } else {
                  currentAction = 3;
                  chosenAmount = pickBetForRound(ProcessScheduler.getBettingRound());
               }
            }
         }
      }

      new StringBuffer().append("invalid round ").append(round).toString();
      // Downgrade step: skipped once a raise was forced (groupA 1), and reset when round 1 follows
      // a downgrade.
      int currentWait = ProcessScheduler.getCallAmount(state);
      boolean skipCheck = false;
      int fallback = -1;
      value = Utils.randomInRange(1, 100);
      if(state.groupA != 1) {
         if(round == 1 && state.groupA == 2) {
            state.groupA = 0;
            skipCheck = false;
         }

         // On round 3 or with a call above a fifth of the chips, groupA resets and no downgrade is
         // drawn.
         if(round == 3) {
            state.groupA = 0;
            skipCheck = true;
         }

         if(currentWait > state.chips / 5) {
            state.groupA = 0;
            skipCheck = true;
         }

         if(!skipCheck) {
            if(round == 0) {
               threshold = LevelTileTables.tileSetMain[state.personality][flagLevel - 1][band];
            } else {
               threshold = LevelTileTables.tileMapGroupG[mood][state.personality][interest][band];
            }

            // A positive threshold is the percent chance to downgrade. Once groupA is 2, later
            // calls downgrade again without a draw until it resets. Example: threshold 30 with
            // value 25 downgrades action 3 to 1.
            if(value <= threshold || state.groupA == 2) {
               state.groupA = 2;
               switch(currentAction) {
               case 2:
               case 3:
               case 4:
                  fallback = 1;
                  break;
               case 6:
               case 7:
               case 8:
                  fallback = 5;
               }
            }
         }

         if(fallback != -1) {
            currentAction = (byte)fallback;
            chosenAmount = -1;
         }
      }

      // Pot-odds override: only action 0 with something to call can become 1.
      int mode = ProcessScheduler.getBettingRound();
      new StringBuffer().append("invalid round ").append(mode).toString();
      value = -1;
      int ratio;
      // The amount to call is checked for being above zero before it divides the pot. For
      // example, a pot of 300 with 100 to call gives potRatio = 3.
      if(currentAction == 0 && (ratio = ProcessScheduler.getCallAmount(state)) > 0) {
         int potRatio = ProcessScheduler.getPot() / ratio;
         if(mode == 0) {
            // Round 0 needs potRatio 3 or more and handGroup 2 or 3; later rounds need potRatio 4
            // or more and mark 5.
            if(potRatio >= 3 && (flagLevel == 2 || flagLevel == 3)) {
               value = 1;
            }
         } else if(potRatio >= 4 && mood == 5) {
            value = 1;
         }
      }

      if(value != -1) {
         currentAction = (byte)value;
         chosenAmount = -1;
      }

      value = -1;
      // getSmallBlind() + getBigBlind() must be nonzero. For example, chips = 400 with a sum of 50
      // gives a ratio of 8, which makes stack 1, because stack 0 needs a ratio of 9 or more.
      ratio = state.chips / (ProcessScheduler.getSmallBlind() + ProcessScheduler.getBigBlind());
      // Example: 2000 chips with blinds summing to 150 gives ratio 13, which makes stack 0 and
      // leaves the action unchanged.
      int stack;
      if(ratio > 8) {
         stack = 0;
      } else if(ratio > 5) {
         stack = 1;
      } else if(ratio > 2) {
         stack = 2;
      } else {
         stack = 3;
      }

      // A short stack replaces the action. Action 0 becomes 8 or 4 depending on the bet, actions 1
      // to 3 become 4, and actions 5 to 7 become 8.
      switch(currentAction) {
      case 0:
         if(stack == 3) {
            if(ProcessScheduler.getCurrentBet() == 0) {
               value = 8;
               chosenAmount = -1;
            } else {
               value = 4;
               chosenAmount = -1;
            }
         }
         break;
      case 1:
      case 2:
      case 3:
         if(stack == 2 || stack == 3) {
            value = 4;
            chosenAmount = -1;
         }
         break;
      case 4:
      default:
         break;
      case 5:
         if(stack == 3) {
            value = 8;
            chosenAmount = -1;
         }
         break;
      case 6:
      case 7:
         if(stack == 2 || stack == 3) {
            value = 8;
            chosenAmount = -1;
         }
      }

      if(value != -1) {
         currentAction = (byte)value;
      }

      // This second stack check runs only while an amount is still set, and the pot plus amount
      // plus call is used as the divisor. Example: stack 700 with blinds summing to 50 gives
      // roundsLeft 14.
      if(chosenAmount != -1) {
         value = -1;
         // Example: 1000 chips, amount = 200 and 100 to call leave 700. With a pot of 400, the
         // percentage is 700 * 100 / 700 = 100.
         stack = state.chips - chosenAmount - ProcessScheduler.getCallAmount(state);
         int percentLeft = stack * 100 / (ProcessScheduler.getPot() + chosenAmount + ProcessScheduler.getCallAmount(state));
         int roundsLeft = stack / (ProcessScheduler.getSmallBlind() + ProcessScheduler.getBigBlind());
         // Bets 1 to 3 become 4 and raises 6 and 7 become 8; actions 0, 4, 5 and 8 keep their code
         // but still have their amount cleared.
         if(percentLeft < 20 || roundsLeft < 3) {
            switch(currentAction) {
            case 1:
            case 2:
            case 3:
               value = 4;
               break;
            case 6:
            case 7:
               value = 8;
            }
         }

         if(value != -1) {
            currentAction = (byte)value;
            chosenAmount = -1;
         }
      }

      // One raise already made this round is enough to turn actions 2 to 4 into 1.
      byte sendFlag = state.raisesThisRound;
      value = -1;
      switch(currentAction) {
      case 2:
      case 3:
      case 4:
         if(sendFlag >= 1) {
            value = 1;
         }
      // Cases 2 to 4 fall through on purpose. Every action reaches the mapping below, and bets are
      // turned into 1 when raisesThisRound is at least 1.
      case 5:
      default:
         if(value != -1) {
            currentAction = 1;
            chosenAmount = -1;
         }

         value = -1;
         // This maps the working code to the stored action value. Codes outside 0 to 8 leave value
         // at -1, so state.chosenAction becomes -1.
         switch(currentAction) {
         case 0:
            value = 2;
            break;
         case 1:
            value = 4;
            break;
         case 2:
         case 3:
            value = 6;
            break;
         case 4:
            value = 7;
            break;
         case 5:
            value = 3;
            break;
         case 6:
         case 7:
            value = 5;
            break;
         case 8:
            value = 7;
            break;
         default:
            new StringBuffer().append((String)null).append(" invalid choice: ").append(currentAction).toString();
         }

         state.chosenAction = value;
         // chosenAmount is -1 whenever no amount was chosen.
         state.chosenAmount = chosenAmount;
      }
   }

   /**
    * Codec.score must run before Codec.lastValue is read, because lastValue reflects the latest
    * score call. Example: four to a flush with lastValue 2 gives 12.
    */
   private static int countOuts(int stage, int[] board, int firstCard, int secondCard) {
      byte stageNumber = (byte)(stage + 1);
      new StringBuffer().append("invalid stage: ").append(stageNumber).toString();
      new StringBuffer().append("invalid stage: ").append(stageNumber).toString();
      System.arraycopy(board, 0, sortScratchB, 0, board.length);
      CardUtils.addCard(sortScratchB, firstCard);
      CardUtils.addCard(sortScratchB, secondCard);
      Codec.rankCards(sortScratchB, evalScratch);
      // Only the count written to evalScratch[0] is used here, so four ranked cards mean the
      // four-card case.
      boolean hasFour = evalScratch[0] == 4;
      Codec.score(sortScratchB);
      int size;
      // The outs are 15, 12 or 9 with a four-card flush draw, and 8, 4 or 0 otherwise. updateStage
      // compares them against 8 and 12.
      if(hasFour) {
         if(Codec.lastValue == 1) {
            size = 15;
         } else if(Codec.lastValue == 2) {
            size = 12;
         } else {
            size = 9;
         }
      } else if(Codec.lastValue == 1) {
         size = 8;
      } else if(Codec.lastValue == 2) {
         size = 4;
      } else {
         size = 0;
      }

      return size;
   }

   /**
    * A 3-card board uses threshold row 1 and larger boards use row 2. The score is compared
    * against that row's two cutoffs, first [0] and then [1], giving 2, 1 or 0.
    */
   private static byte rankHandStrength(int[] cards) {
      int score = 0;
      int level;
      if(cards[0] == 3) {
         level = 1;
      } else {
         level = 2;
      }

      if((score = Codec.score(cards)) >= Codec.thresholds[level][0]) {
         level = 2;
      } else if(score >= Codec.thresholds[level][1]) {
         level = 1;
      } else {
         level = 0;
      }

      return (byte)level;
   }

   /**
    * Example: a flop whose ranked count is 2 gives 1, and a turn whose ranked count is 4 gives 2.
    * Any other board size gives 0.
    */
   private static byte flushLevel(int[] cards, int[] ranked) {
      Codec.rankCards(cards, ranked);
      int rankedCount = ranked[0];
      int result = 0;
      if(cards[0] == 3) {
         if(rankedCount >= 3) {
            result = 2;
         } else if(rankedCount == 2) {
            result = 1;
         } else {
            result = 0;
         }
      } else if(cards[0] == 4) {
         if(rankedCount >= 4) {
            result = 2;
         } else if(rankedCount == 3) {
            result = 1;
         } else {
            result = 0;
         }
      }

      return (byte)result;
   }

   /**
    * The amount is rounded down to a multiple of getThreshold, which must be nonzero. Example: 137
    * with a threshold of 25 gives 125.
    */
   private static int pickSmallRaise() {
      int budget = ProcessScheduler.getRaiseAmount();
      // The max keeps the range from inverting when a quarter of the pot is below the
      // raise amount.
      int amount = Utils.randomInRange(budget, Math.max(ProcessScheduler.getPot() / 4, budget));
      return amount - amount % ProcessScheduler.getThreshold();
   }

   /**
    * Example: a pot of 400 draws from 100 to 400 before rounding down to a threshold multiple.
    */
   private static int pickLargeRaise() {
      int amount = Utils.randomInRange(ProcessScheduler.getPot() / 4, ProcessScheduler.getPot());
      return amount - amount % ProcessScheduler.getThreshold();
   }

   /**
    * Off round 0 the raise is 1 to 1.5 times the current bet. Example: a bet of 200 draws from 200
    * to 300.
    */
   private static int pickRaiseForRound(int round) {
      int amount;
      if(round == 0) {
         // Round 0 raises are based on at least twice bigBlind.
         if(ProcessScheduler.getCurrentBet() <= ProcessScheduler.getBigBlind()) {
            amount = Utils.randomInRange(ProcessScheduler.getRaiseAmount(), ProcessScheduler.getBigBlind() << 1);
         } else {
            amount = Utils.randomInRange(ProcessScheduler.getRaiseAmount(), ProcessScheduler.getCurrentBet() << 1);
         }
      } else {
         amount = Utils.randomInRange(ProcessScheduler.getCurrentBet(), ProcessScheduler.getCurrentBet() * 3 / 2);
      }

      return amount - amount % ProcessScheduler.getThreshold();
   }

   /**
    * Preflop, the bet is 2 to 6 big blinds or 2 to 4 times a larger current bet. Later rounds draw
    * 1.5 to 2 times the current bet, and every result is rounded down to a threshold multiple.
    */
   private static int pickBetForRound(int round) {
      int amount;
      if(round == 0) {
         if(ProcessScheduler.getCurrentBet() <= ProcessScheduler.getBigBlind()) {
            amount = Utils.randomInRange(ProcessScheduler.getBigBlind() << 1, ProcessScheduler.getBigBlind() * 6);
         } else {
            amount = Utils.randomInRange(ProcessScheduler.getCurrentBet() << 1, ProcessScheduler.getCurrentBet() << 2);
         }
      } else {
         amount = Utils.randomInRange(ProcessScheduler.getCurrentBet() * 3 / 2, ProcessScheduler.getCurrentBet() << 1);
      }

      return amount - amount % ProcessScheduler.getThreshold();
   }

   /**
    * This reads the static Job, so setState must come first.
    */
   public static byte probabilityForIndex(int index) {
      return probabilityFor(state, index);
   }

   public static byte probabilityFor(Job lap, int index) {
      byte probability = 2;
      // An index outside 0 to 3 gives 2. Index 0 depends on handGroup being at least 1.
      if(index >= 0 && index <= 3) {
         if(index == 0) {
            probability = LevelTileTables.levelTypeA[lap.handGroup - 1];
         } else {
            // Indexes 1 to 3 map the stage's 0 to 5 mark through levelTypeB.
            probability = LevelTileTables.levelTypeB[lap.marks[index]];
         }
      }

      return probability;
   }
}
