package sdkcallback;

/**
 * The game's SDK listener: init, login, pay and exit results.
 */
public interface ExitCallback {
    void onInitSuccess();

    void onInitFailed();

    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();

    void onLoginSuccess(String sitecode, String passport, String t, String ck);

    void onLoginFailed(String reason);

    void onLoginCancel();

    void doExitGame();
}
