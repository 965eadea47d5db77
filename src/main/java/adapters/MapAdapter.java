/*
 * Binds a list of Item to rows inflated from item_map and reports taps. onCreateViewHolder
 * inflates a row and wraps it in a MapHolder, which looks up its two TextViews once.
 * onBindViewHolder fills them for one position and attaches a handler that passes that item to the
 * OnMapClickListener given at construction.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obterel.minecraftpemaps.R;
import com.obterel.minecraftpemaps.data.entities.Item;

import java.util.List;

/**
 * Rows of maps, each showing the map name and its category; a tapped row goes to the listener.
 */
public class MapAdapter extends RecyclerView.Adapter<MapAdapter.MapHolder> {

    public interface OnMapClickListener {
        void onMapClick(Item item);
    }

    /**
     * The caller's list itself is kept, so positions index straight into it.
     */
    private final List<Item> items;

    private final OnMapClickListener listener;

    public MapAdapter(List<Item> items, OnMapClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public MapHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MapHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map, parent, false));
    }

    @Override
    public void onBindViewHolder(MapHolder holder, int position) {
        Item item = items.get(position);
        holder.nameView.setText(item.getName());
        // The second view shows getAuthor, the field ItemGroup also uses as the category name.
        holder.categoryView.setText(item.getAuthor());
        // Set again on every bind, so a recycled row always reports the item now bound to it.
        holder.itemView.setOnClickListener(v -> listener.onMapClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MapHolder extends RecyclerView.ViewHolder {

        final TextView nameView;

        final TextView categoryView;

        MapHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textViewMapName);
            categoryView = itemView.findViewById(R.id.textViewMapCategory);
        }
    }
}
