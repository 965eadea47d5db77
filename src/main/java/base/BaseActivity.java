/*
 * Template for the app's screens. A subclass supplies a layout id, its view lookups and a
 * presenter, and the base drives that presenter through the activity lifecycle. onStart and onStop
 * are forwarded to it, and onDestroy detaches it.
 */
package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obterel.minecraftpemaps.App;
import com.obterel.minecraftpemaps.R;

import repository.MapRepository;

/**
 * Common screen setup. onCreate sets the layout, finds the toolbar, creates the presenter, then
 * runs bindViews, initialize, setupViews, setupToolbar, setListeners, initListeners and finally
 * presenter.load(), so each hook can use what the earlier ones prepared.
 */
public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity {

    /**
     * Created in onCreate before any hook runs, so every hook and lifecycle method may use it.
     */
    protected P presenter;

    /**
     * The layout's R.id.toolbar; null on screens without one.
     */
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Looked up before the hooks so that setupToolbar and subclasses can rely on it.
        toolbar = findViewById(R.id.toolbar);
        presenter = createPresenter();
        bindViews();
        initialize();
        setupViews();
        setupToolbar();
        setListeners();
        initListeners();
        // Runs last, so anything the presenter delivers finds the views and listeners ready.
        presenter.load();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the presenter's view and subscriptions so that late results do not reach a
        // destroyed screen.
        presenter.detachView();
    }

    /**
     * The one repository built in App, shared by every screen.
     */
    protected MapRepository getRepository() {
        return ((App) getApplication()).getRepository();
    }

    protected abstract int getLayoutId();

    protected abstract void bindViews();

    protected abstract P createPresenter();

    protected void initialize() {

    }

    protected void setupViews() {

    }

    protected void setupToolbar() {
        // Screens without a toolbar keep the default action bar setup.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    protected void setListeners() {

    }

    protected void initListeners() {

    }
}
