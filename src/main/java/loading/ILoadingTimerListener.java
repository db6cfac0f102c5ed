package loading;

/**
 * Told when a Loading dialog has been showing for too long. Called on the timer's thread.
 */
public interface ILoadingTimerListener {
    void onLoadingTimerOut();
}
