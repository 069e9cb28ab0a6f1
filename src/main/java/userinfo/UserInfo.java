package userinfo;

/** The app user as the reward tasks count him: a numeric id of this install. */
public final class UserInfo {
    private final long userId;

    public UserInfo(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
