/**
 * Moves an integer toward a target in fixed point with 10 fractional bits, at a set step per unit
 * of delta. It can then hold the value before handing over to a next Animator, so instances form a
 * chain of segments. advance spends time on the first unfinished link, and getValue and isComplete
 * follow the chain to that same link. animateIn and animateOut fill an array with such a chain,
 * giving a slide with an overshoot.
 */
public final class Animator {
   private int current;           // fixed-point, 10 fractional bits
   private int origin;
   public int target;
   private int step;
   private int holdTime;
   private int elapsed;
   public Animator next; // next animator in the chain
   private boolean finished;

   public Animator() {
      reset();
   }

   public final void reset() {
      current = 0;
      origin = 0;
      target = 0;
      step = 0;
      elapsed = 0;
      holdTime = 0;
      next = null;
      finished = false;
   }

   /**
    * A zero or negative stepSize swaps the ends, so the segment runs from endVal to startVal at
    * the step's magnitude.
    */
   public final void moveTo(int startVal, int endVal, int stepSize, int hold) {
      finished = false;
      holdTime = hold;
      elapsed = 0;

      if (stepSize > 0) {
         origin = startVal << 10;
         target = endVal << 10;
      } else {
         origin = endVal << 10;
         target = startVal << 10;
         stepSize = -stepSize;
      }

      step = stepSize;
      current = origin;
   }

   /**
    * For moveOver(0, 100, 1000) the step is 102400 / 1000 = 102, so the value arrives after about
    * 1004 units of delta.
    */
   public final void moveOver(int startVal, int endVal, int durationMs) {
      int distance = Math.abs(startVal - endVal);
      // A zero durationMs throws ArithmeticException. The step is at least 1, so a short
      // distance over a long duration still reaches its end.
      int stepSize = Math.max(1, (distance << 10) / durationMs);
      moveTo(startVal, endVal, stepSize, 0);
   }

   /**
    * A link at its target defers to the next one, so a chain reports the segment now running; the
    * last link drops the 10 fraction bits.
    */
   public final int getValue() {
      if (next != null && current == target) {
         return next.getValue();
      }
      return current >> 10;
   }

   /**
    * With includeChain false only the finished flag counts, which advance sets once the hold is
    * spent; either way every later link must also be complete.
    */
   public final boolean isComplete(boolean includeChain) {
      if (finished || (includeChain && current == target && elapsed >= holdTime)) {
         if (next != null) {
            return next.isComplete(includeChain);
         }
         return true;
      }
      return false;
   }

   public final void finishNow() {
      current = target;
      elapsed = holdTime;
      if (next != null) {
         next.finishNow();
      }
      finished = true;
   }

   /**
    * At the target, delta first runs down the hold; then the link is marked finished, and each
    * later delta, this one included, goes to the next link.
    */
   public final void advance(int delta) {
      if (current == target) {
         elapsed += delta;
         if (elapsed < holdTime) return;
      }

      if (current == target) {
         finished = true;
      }

      if (finished && next != null) {
         next.advance(delta);
      } else {
         // With step 102 and delta 16 the value moves 1632, about 1.6 units, clamped so it stops
         // at the target.
         int movement = step * delta;

         if (current < target) {
            current += movement;
            if (current > target) current = target;
         } else if (current > target) {
            current -= movement;
            if (current < target) current = target;
         }
      }
   }

   /**
    * For start -171 and end 120, overshoot is 291 / 50 = 5, so the value goes to 125, back to 115
    * at a third of the speed, then to 120 at a quarter. A nonzero holdTime moves the chain to
    * indices 1 to 3, so the array needs four entries.
    */
   public static void animateIn(Animator[] animators, int startOffset, int endOffset, int stepSize, int holdTime, int finalHold) {
      int overshoot = (endOffset - startOffset) / 50;
      if (overshoot > 10 || overshoot < -10) {
         overshoot /= 2;
      }

      int bounce1 = endOffset + overshoot;
      int bounce2 = endOffset - overshoot;

      int startIndex = (holdTime != 0) ? 1 : 0;

      animators[startIndex].moveTo(startOffset, bounce1, stepSize, 0);
      animators[startIndex + 1].moveTo(bounce1, bounce2, stepSize / 3, 0);
      animators[startIndex + 2].moveTo(bounce2, endOffset, stepSize / 4, finalHold);

      animators[startIndex].next = animators[startIndex + 1];
      animators[startIndex + 1].next = animators[startIndex + 2];
      animators[startIndex + 2].next = null;

      if (holdTime != 0) {
         // This link sits at its own target, so getValue shows animators[1] while the hold runs.
         animators[0].moveTo(animators[1].origin, animators[1].origin, 0, 0);
         animators[0].holdTime = holdTime;
         animators[0].next = animators[1];
      }
   }

   /**
    * For start 120 and end -171, the overshoot -291 / 20 = -14 is halved to -7, so the value first
    * backs up to 127 at a quarter of stepSize before the run to the end.
    */
   public static void animateOut(Animator[] animators, int startOffset, int endOffset, int stepSize, int holdTime, int finalHold) {
      int overshoot = (endOffset - startOffset) / 20;
      if (overshoot > 10 || overshoot < -10) {
         overshoot /= 2;
      }

      int bounce = startOffset - overshoot;
      int startIndex = (holdTime != 0) ? 1 : 0;

      animators[startIndex].moveTo(startOffset, bounce, stepSize / 4, 0);
      animators[startIndex + 1].moveTo(bounce, endOffset, stepSize, 0);

      animators[startIndex].next = animators[startIndex + 1];
      animators[startIndex + 1].next = null;

      if (holdTime != 0) {
         animators[0].moveTo(animators[1].origin, animators[1].origin, 0, 0);
         animators[0].holdTime = holdTime;
         animators[0].next = animators[1];
      }
   }
}
