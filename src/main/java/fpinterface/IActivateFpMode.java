package fpinterface;

/**
 * Told whether activating the fingerprint mode on the token worked.
 */
public interface IActivateFpMode {
    void onPostExecuted(boolean value);
}
