package startcontract;

/**
 * What StartPresenter asks of the splash screen.
 */
public interface IStartView {
    void startProgressAnimation();

    /**
     * @param yourLoadingTime milliseconds spent loading since start
     */
    void openMain(long yourLoadingTime);

    void showNoConnection();
}
