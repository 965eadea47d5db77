/*
 * Shows one category's maps at a time. When the repository's groups arrive, it fills a spinner
 * with their names and selects the index passed in the arguments. It shows that group, then swaps
 * in a new MapAdapter whenever the selection changes. Tapping a map opens DetailActivity with it.
 */
package categories;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import adapters.MapAdapter;
import base.BaseFragment;

import com.obterel.minecraftpemaps.R;
import com.obterel.minecraftpemaps.view.activities.detail.DetailActivity;

import java.util.ArrayList;
import java.util.List;

import model.ItemGroup;

/**
 * The maps of one category, picked in a spinner of category names; typeId is the category's
 * position in getGroups and is selected first.
 */
public class CategoriesFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance and onViewCreated.
     */
    private static final String ARG_TYPE_ID = "typeId";

    public CategoriesFragment() {
        super(R.layout.fragment_categories);
    }

    /**
     * Keeping typeId in the arguments rather than a field lets it survive the fragment being
     * re-created.
     */
    public static CategoriesFragment newInstance(int typeId) {
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE_ID, typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Spinner spinner = view.findViewById(R.id.spinnerCategories);
        RecyclerView mapsView = view.findViewById(R.id.recyclerViewMaps);
        // Runs on the main thread; onDestroyView clears the subscription with the view.
        subscribe(getRepository().getGroups(), groups -> {
            List<String> names = new ArrayList<>();
            for (ItemGroup group : groups) {
                // Names are added in the groups' order, so spinner position i stands for
                // groups.get(i).
                names.add(group.getAuthor());
            }
            ArrayAdapter<String> namesAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, names);
            namesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(namesAdapter);
            int typeId = requireArguments().getInt(ARG_TYPE_ID);
            // typeId must be a valid index: with three groups, 0 to 2, or get below throws.
            spinner.setSelection(typeId);
            // The list is filled straight away rather than waiting for a selection callback.
            showMaps(mapsView, groups.get(typeId));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                    // position indexes the same groups list captured by this callback.
                    showMaps(mapsView, groups.get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        });
    }

    private void showMaps(RecyclerView mapsView, ItemGroup group) {
        // A new adapter replaces the old one, so no old items linger when the category changes.
        mapsView.setAdapter(new MapAdapter(group.getItems(), item -> DetailActivity.launch(requireActivity(), item)));
    }
}
