/*
 * Calls DetailPresenter makes on the detail screen: show the item and previews, the tutorial and
 * the favourite button, and report download and install progress and results.
 */
package contract;

/**
 * What DetailPresenter asks of the detail screen.
 */
public interface DetailView {
    /**
     * Every value arrives as display text; the size of 565 bytes shows as "565 B".
     */
    void showItem(String name, String description, String size, String date, String type);

    void showPreviews(String[] images);

    void showTutorial();

    void hideFab();

    void shrinkFab();

    /**
     * Asked before network work; when false the screen shows the no-internet message instead.
     */
    boolean hasInternet();

    void showNoInternetError();

    void setDownloadVisible(boolean visible);

    void setLoading(boolean loading);

    void updateProgress(int progress);

    void showDownloading();

    void showInstalling();

    void startInstall();

    void showDownloadError();

    void showInstallError();

    void showInstallSuccess();

    void showInstallErrorDialog();

    /**
     * Implemented by Activity itself; the result comes back in onRequestPermissionsResult.
     */
    void requestPermissions(String[] permissions, int requestCode);
}
