/*
 * Actions DetailActivity forwards to its presenter on top of the common lifecycle calls.
 */
package contract;

import base.IBasePresenter;

import com.obterel.minecraftpemaps.data.entities.Item;

/**
 * Detail screen actions forwarded from DetailActivity.
 */
public interface DetailPresenterContract extends IBasePresenter {
    /**
     * Receives the item the screen was opened with.
     */
    void loadItem(Item item);

    void onInstallClick();

    void onInstallPermissionGranted();

    void onFavoriteClick();

    void onStartHook();
}
