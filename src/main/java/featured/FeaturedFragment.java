/*
 * Builds the catalogue page by hand. When the repository's groups arrive, it inflates one
 * item_category block per group into a LinearLayout. Each block's header shows the group name and
 * asks MainActivity to open that category. Below it a list of the group's maps opens
 * DetailActivity.
 */
package featured;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.MapAdapter;
import base.BaseFragment;

import com.obterel.minecraftpemaps.R;
import com.obterel.minecraftpemaps.view.activities.detail.DetailActivity;
import com.obterel.minecraftpemaps.view.activities.main.MainActivity;

import java.util.List;

import model.ItemGroup;

/**
 * The catalogue: one block per category, its name opening that category over a list of its maps.
 */
public class FeaturedFragment extends BaseFragment {

    public FeaturedFragment() {
        super(R.layout.fragment_featured);
    }

    public static FeaturedFragment newInstance() {
        return new FeaturedFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout groupsLayout = view.findViewById(R.id.linearLayoutGroups);
        // Results arrive on the main thread, so views can be added in the callback.
        subscribe(getRepository().getGroups(), groups -> showGroups(groupsLayout, groups));
    }

    private void showGroups(LinearLayout groupsLayout, List<ItemGroup> groups) {
        for (int i = 0; i < groups.size(); i++) {
            // The index is the category's position in getGroups, as CategoriesFragment reads it.
            final int index = i;
            // The parent supplies layout params, but addView below does the attaching.
            View groupView = getLayoutInflater().inflate(R.layout.item_category, groupsLayout, false);
            TextView categoryView = groupView.findViewById(R.id.textViewCategory);
            categoryView.setText(groups.get(i).getAuthor());
            // The host must be MainActivity, or this cast throws ClassCastException on tap.
            categoryView.setOnClickListener(v -> ((MainActivity) requireActivity()).showCategories(index));
            RecyclerView mapsView = groupView.findViewById(R.id.recyclerViewMaps);
            // Each block gets its own adapter over its own group's items.
            mapsView.setAdapter(new MapAdapter(groups.get(i).getItems(), item -> DetailActivity.launch(requireActivity(), item)));
            groupsLayout.addView(groupView);
        }
    }
}
