/**
 * Six-int menu tables. menuNext is the table onNewState(301) passes to SceneManager.enterScreen.
 */
public final class MenuTable {
    private static int[] menuNext;
    public static final int[] menuItems;

    static {
        final int[] compactItems;
        (compactItems = new int[6])[0] = 3;
        compactItems[1] = 0;
        compactItems[2] = 0;
        compactItems[3] = -1;
        compactItems[4] = 1033;
        compactItems[5] = 8;

        final int[] compactItemsAlt;
        (compactItemsAlt = new int[6])[0] = 3;
        compactItemsAlt[1] = 0;
        compactItemsAlt[2] = 0;
        compactItemsAlt[3] = -1;
        compactItemsAlt[4] = 1036;
        compactItemsAlt[5] = 8;

        MenuTable.menuNext = new int[] { 7, 570360144, 0, 1004, 570360535, 1034 };
        menuItems = new int[] { 7, 570360144, 570360533, 21, 570360535, 1035 };

        final int[] untitledItems;
        (untitledItems = new int[6])[0] = 7;
        untitledItems[1] = 0;
        untitledItems[2] = 570360533;
        untitledItems[3] = 21;
        untitledItems[4] = 570360535;
        untitledItems[5] = 1035;
    }

    /**
     * Only newState 301 has an effect; every other value is ignored.
     */
    public static void onNewState(final int newState) {
        final StringBuffer message;
        (message = new StringBuffer()).append("invalid newState: ");
        message.append(newState);

        switch (newState) {
            case 301: {
                SceneManager.transitioning = false;
                SceneManager.enterScreen(MenuTable.menuNext);
                SceneManager.dirty = true;
                break;
            }
        }
    }

    public static void resetMenu() {
        // Both player fields are set before saveData runs.
        PlayerState.notifyEnabled = false;
        PlayerState.playerName = String.valueOf(TextState.glyphBuffer);
        GameEngine2.saveData();
    }
}
