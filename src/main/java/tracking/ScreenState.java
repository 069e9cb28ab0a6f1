package tracking;

/** Screens that were opened in this process. */
public final class ScreenState {
    public static boolean recentScreenOpened;

    private ScreenState() {
    }
}
