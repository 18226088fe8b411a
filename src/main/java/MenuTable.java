/**
 * The screen tables. menuNext is the table onNewState(301) passes to SceneManager.enterScreen.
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

        // menuNext and menuItems differ only in entries 2, 3 and 5.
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

    public static void onNewState(final int newState) {
        final StringBuffer message;
        (message = new StringBuffer()).append("invalid newState: ");
        message.append(newState);

        // Only 301 has an effect: it ends the transition, enters the menuNext table and marks the
        // scene dirty; any other value leaves everything as it was.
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
        // Notification is switched off and the player name is taken from TextState.glyphBuffer
        // before saveData runs.
        PlayerState.notifyEnabled = false;
        PlayerState.playerName = String.valueOf(TextState.glyphBuffer);
        GameEngine2.saveData();
    }

    /**
     * GameController passes tables such as gameCommands, backCommands and restartCommands to
     * SceneManager.enterScreen. The final modifier fixes only the reference, so updateCommands can
     * still overwrite entries.
     */
    public static final int[] menuCommands = {1, -1, 1004, 0, 1004, 570360535, 7, 570360512, 3004, 570360520, 3005, 570360514, 3006, 570360508, 3007, 570360497, 3008, 570360481, 3009, 570360486, 3010};
    public static final int[] softKeyCommands = {1, -1, 1004, 0, 1004, 570360535, 2, 570360437, 1006, 570360436, 1005};
    public static final int[] pagerStates = {2, 8};
    public static final int[] promptCommands = {3, 570360402, 33555139, -1, 9, 0};
    public static final int[] optionCommands = {10, 12};
    public static final int[] noticeCommands = {3, 570360402, 0, -1, 100, 4};
    public static final int[] alertCommands = {3, 570360402, 0, -1, 42, 6};
    public static final int[] gameCommands = {3, 570360102, -1, -1, 101, 7};
    public static final int[] pauseCommands = {3, 570360402, 0, -1, 32, 9};
    public static final int[] resumeCommandSet = {3, 570360402, 0, -1, 33, 9};
    /**
     * updateCommands overwrites entries 9, 17, 25 and 29 with -1 on every call, entry 7 or 11
     * depending on demo mode, and entry 15 unless flags[0] is set. The changes last for the rest
     * of the run because the array is static and shared.
     */
    public static int[] mainCommands = {1, -1, 20, 570360510, 1004, 570360535, 13, 570360501, 49, 0, 27, 570360397, 1021, 570360075, 1018, 570360441, 56, 0, 46, 0, 1032, 570360517, 21, 570360415, 15, 570360416, 1031, 570360417, 18, 570360414, 11, 570360479, 20};
    public static int[] settingsCommands = {1, -1, 14, 570360533, 1004, 570360535, 4, 570360065, 31, 570360066, 1027, 570360067, 1028, 570360068, 34};
    public static int[] confirmCommands = {8, 21, 570360533, 1004, 0};
    public static int[] dialogCommands = {8, 21, 570360533, 1029, 570360535};
    public static final int[] exitCommands = {0, 570360431, 0, -1, -1, 570360511, 1022, 570360535, 1019};
    public static int[] scoreCommands = {5, 1023, 570360533, 2004, 570360535};
    /**
     * getMenuItems rewrites entry 9 on each call and sets entry 16 to 65 in demo mode; nothing
     * sets entry 16 back.
     */
    private static int[] scratchMenu = {1, 570360401, 1, 570360533, 1004, 570360535, 5, 570360428, 1, -1, 26, 570360415, 15, 570360418, 18, 570360400, 30};
    public static int[] aboutCommands = {0, 570360516, 0, -1, -1, 570360533, 25, 570360519, 1039};
    /**
     * GameController cases 101 and 111 open this table for the in-game back screen.
     */
    public static final int[] backCommands = {3, 570360402, -1, -1, 0, -1};
    public static final int[] nextCommands = {0, 570360408, 0, -1, -1, 570360533, 1, 570360519, 1002};
    public static final int[] prevCommands = {0, 570360406, 0, -1, -1, 570360533, 1, 570360519, 124};
    public static final int[] selectCommands = {6, 570360485, 0, 0, 1004, 570360519, 106};
    public static final int[] deleteCommands = {6, 570360478, 0, 0, 1004, 570360519, 106};
    public static final int[] saveCommands = {0, 570360506, 0, -1, -1, 570360511, 106, 570360519, 1038};
    public static final int[] loadCommands = {6, 570360529, 0, 0, 1004, 570360519, 106};
    public static final int[] resumeCommands = {6, 570360474, 1, 0, 1004, 570360519, 100};
    public static final int[] restartCommands = {0, 570360491, 0, -1, -1, 0, 1004, 570360535, 1020};
    public static final int[] achievementCommands = {0, 570360142, 0, 571081648, 4, 0, 1004, 570360535, 1026};
    public static final int[] lockedLevelCommands = {0, 570360430, 0, -1, -1, 0, 1004, 570360535, 1};
    /**
     * updateCommands clears entry 13 here when cheats are off, and the same entry of chipCommands
     * when they are on.
     */
    public static final int[] cardCommands = {1, -1, 1, 570360533, 1004, 570360535, 6, 570360418, 37, 570360419, 38, 570360420, 39, 570360421, 40, 570360422, 41, 570360423, 19};
    public static final int[] chipCommands = {1, -1, 1, 570360533, 1004, 570360535, 7, 570360418, 37, 570360419, 38, 570360420, 39, 570360421, 40, 570360422, 41, 570360423, 19, 570360424, 62};
    public static final int[] questionCommands = {0, 570360409, 0, -1, -1, 570360533, 1, 0, 1004};
    public static final int[] foldCommands = {0, 570360411, 0, -1, -1, 570360533, 1, 0, 1004};
    public static final int[] warningCommands = {0, 570360410, 0, -1, -1, 570360533, 1, 0, 1004};
    public static final int[] allInCommands = {0, 570360413, 0, -1, -1, 570360533, 1, 0, 1004};
    public static final int[] messageCommands = {0, 570360530, 0, -1, -1, 570360533, 1, 0, 1004};
    public static final int[] bannerCommands = {0, 570360425, 0, -1, -1, 570360533, 1, 0, 1004};
    public static final int[] handCommands = {11, 570360425, 0, -1, -1, 570360533, 1, 0, 1004};
    public static final int[] infoCommands = {1, -1, 1, 570360533, 1004, 570360535, 2, 570360426, 63, 570360427, 64};
    public static final int[] compactTableCommands = {1, -1, 1, 570360533, 1004, 570360535, 2, -1, 1007, -1, 1008};
    /**
     * updateCommands always clears entries 13 and 15, and clears entry 9 when vibration is
     * disabled.
     */
    public static final int[] tableCommands = {1, -1, 1, 570360533, 1004, 570360535, 5, -1, 1007, -1, 1008, 570360403, 16, 570360404, 17, -1, 1025};
    public static final int[] extrasCommands = {0, 570360407, 0, -1, -1, 570360511, 1, 570360519, 1010};
    public static final int[] moreCommands = {0, 570360407, 0, -1, -1, 570360511, 1, 570360519, 1011};
    public static final int[] noUpsellCommands = {0, 570360442, 0, -1, -1, 570360533, 1, 0, 1004};
    public static final int[] upsellCommands = {0, 570360443, 0, -1, -1, 570360533, 1, 570360535, 1009};

    static {
        int[] startupCommands = {3, 570360402, -1, -1, 202, 5};
        int[] callCommands = {0, 0, 0, -1, -1, 570360533, 1, 0, 1004};
        int[] spareHintCommands = {0, 570360442, 0, -1, -1, 570360533, 1, 0, 1004};
        int[] cashCommands = {1, -1, 1, 570360533, 1004, 570360535, 2, 570360397, 5004, 570360075, 4004};
    }

    public static final void updateCommands() {
        // Edits the shared tables in place. Repeated calls with the same flags give the same
        // result, but if the demo flag changes between calls, both entry 7 and entry 11 of
        // mainCommands end up changed.
        if (!DemoSettings.isDemoEnabled()) {
            mainCommands[7] = -1;
        } else {
            mainCommands[11] = 570360518;
        }
        mainCommands[29] = -1;
        mainCommands[17] = -1;
        mainCommands[25] = -1;
        tableCommands[13] = -1;
        tableCommands[15] = -1;
        if (GameEngine2.cheatsEnabled) {
            chipCommands[13] = -1;
        } else {
            cardCommands[13] = -1;
        }
        mainCommands[17] = -1;
        settingsCommands[11] = -1;
        if (!GameEngine2.flags[0]) {
            mainCommands[15] = -1;
        }
        if (GameEngine2.vibrationDisabled) {
            tableCommands[9] = -1;
            compactTableCommands[9] = -1;
        }
        mainCommands[9] = -1;
    }

    public static int[] getMenuItems() {
        // Entry 9 is refreshed on every call: it holds the id 570360500 only while state 2 has
        // bonus chips not yet due, and -1 otherwise.
        if (GameController.getState() == 2 && TournamentFlow.bonusChips > 0 && !TournamentFlow.bonusDue) {
            scratchMenu[9] = 570360500;
        } else {
            scratchMenu[9] = -1;
        }
        if (DemoSettings.isDemoEnabled()) {
            scratchMenu[16] = 65;
        }
        // The same array is returned each time, so callers see any later edits to it.
        return scratchMenu;
    }
}
