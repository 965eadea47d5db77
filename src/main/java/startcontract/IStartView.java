/*
 * Splash calls: animate progress, open the main screen with elapsed time, report no connection.
 */
package startcontract;

/**
 * What StartPresenter asks of the splash screen.
 */
public interface IStartView {
    void startProgressAnimation();

    /**
     * @param loadingTime milliseconds spent loading since start
     */
    void openMain(long loadingTime);

    void showNoConnection();
}
