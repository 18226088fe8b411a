/**
 * Runs an intro splash as a state machine that update advances by each frame's elapsed
 * milliseconds. start must come first, since it stores the layout, loads the image and resets the
 * timer. State 0 slides and bounces the image in for 1.5 s, state 1 holds it centered for 0.5 s
 * and state 2 waits 0.8 s. After that, or earlier on the accepted key input, the splash stops
 * sound, gives layout[1] to SceneManager as its timeout and enters state 4.
 */
public final class Splash
{

  static int[] layout;
  static SpriteImage view;
  static int x;
  static int y;
  static int state;
  static int elapsed;

  public static void update( int delta )
  {
    boolean advance = false;
    // Capping delta at 200 ms stops one stalled frame from skipping most of the animation.
    delta = Math.min( delta, 200 );
    elapsed += delta;

    if ( state == 0 )
    {
      int toX = ( GameEngine2.canvasWidth + view.getWidth() ) >> 1;
      int toY = ( GameEngine2.canvasHeight - view.getHeight() ) >> 1;

      if ( elapsed > 1500 )
      {
        state = 1;
        x = ( GameEngine2.canvasWidth - view.getWidth() ) >> 1;
        y = ( GameEngine2.canvasHeight - view.getHeight() ) >> 1;
        elapsed = 0;
      }
      else
      {
        // bounces every 500 ms while sliding in from the right
        int t = elapsed % 500 - 250;
        y = toY * ( t * t ) / 62500;
        x = ( GameEngine2.canvasWidth - toX ) + ( toX * ( 1500 - elapsed ) / 1500 );
      }
    }
    else if ( state == 1 )
    {
      if ( elapsed >= 500 )
      {
        state = 2;
        elapsed = 0;
      }
    }
    else if ( state == 2 )
    {
      if ( elapsed > 800 )
        advance = true;
    }

    if ( advance
        || ( KeyHandler.wasPressed( 16777216 ) && !KeyHandler.wasPressed( 4194304 ) ) )
    {
      SoundManager.stopSound();
      SceneManager.timeout = layout[1];
      state = 4;
      x = ( GameEngine2.canvasWidth - view.getWidth() ) >> 1;
      y = ( GameEngine2.canvasHeight - view.getHeight() ) >> 1;
    }
  }

  public static void start( int[] layout )
  {
    Splash.layout = layout;
    view = new SpriteImage( ResourceLoader.loadResource( 33555139 ) );
    ResourceLoader.evict( 33555139 );
    state = 0;
    elapsed = 0;
    update( 0 );
    StatusBar.setLabels( 0, 0 );
    StatusBar.slideOut( true );
    SceneManager.pendingState = 0;
  }

}
