// Stand-in for a sign-in platform: authorizing signs in at once with an identity for the platform and reports onComplete.
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;
    private boolean mAuthValid;

    protected Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public boolean isAuthValid() {
        return mAuthValid;
    }

    public void removeAccount(boolean removeCookie) {
        mAuthValid = false;
        mDb.clear();
    }

    public void authorize() {
        signIn();
        mListener.onComplete(this, ACTION_AUTHORIZING, mDb.toMap());
    }

    /**
     * The account argument is ignored: the result is the platform's own sign-in identity, where
     * ShareSDK's showUser fetches the named account.
     */
    public void showUser(String account) {
        signIn();
        mListener.onComplete(this, ACTION_USER_INFOR, mDb.toMap());
    }

    private void signIn() {
        if (!mAuthValid) {
            mDb.signIn(mName);
            mAuthValid = true;
        }
    }
}
