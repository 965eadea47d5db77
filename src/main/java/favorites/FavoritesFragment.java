/*
 * Lists the favourite maps and opens DetailActivity for a tapped one.
 */
package favorites;

import androidx.recyclerview.widget.RecyclerView;

import adapters.MapAdapter;
import base.BaseFragment;

import com.obterel.minecraftpemaps.R;
import com.obterel.minecraftpemaps.view.activities.detail.DetailActivity;

/**
 * The favourited maps as getFavoriteItems returns them. They are read again on every resume, so a map
 * favourited in the detail screen shows on return.
 */
public class FavoritesFragment extends BaseFragment {

    public FavoritesFragment() {
        super(R.layout.fragment_favorites);
    }

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view exists by onResume, so requireView does not throw here.
        RecyclerView mapsView = requireView().findViewById(R.id.recyclerViewMaps);
        // Every emission installs a new adapter over the fresh list.
        subscribe(getRepository().getFavoriteItems(), items ->
                mapsView.setAdapter(new MapAdapter(items, item -> DetailActivity.launch(requireActivity(), item))));
    }
}
