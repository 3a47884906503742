/*
 * Backs the tile editor's RecyclerView with a list it shares with the activity and changes in
 * place, where a null entry is the divider between selected tiles (above) and available tiles
 * (below). The view type picks the divider or item layout, and binding fills an item row's icon,
 * name and add/remove icon. A drag calls onItemMove for each step, which refuses any step that
 * would leave fewer than 4 or more than 8 rows above the divider. onItemDrop follows at the end. A
 * tap on a row goes to the activity's toggleItem, and pressing the handle goes to the drag
 * listener.
 */
package adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.activity.ControllCenterSettingActivity;
import com.dalnenex.controlcenterios12.datamodel.ListItem;

import dragdrop.ViewHolderListener;

import java.util.ArrayList;

/**
 * Rows of the tile editor: the selected tiles, the divider row (the null item), then the available
 * tiles. A tap on a row moves it across the divider; pressing its handle starts a drag.
 */
public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_DIVIDER = 1;
    private final ControllCenterSettingActivity activity;
    private final ViewHolderListener dragListener;
    /**
     * Expected to hold one null divider, since onItemMove finds it with indexOf. That returns the
     * first null, or -1 when there is none.
     */
    private final ArrayList<ListItem> items;

    public AppAdapter(ControllCenterSettingActivity activity, ViewHolderListener dragListener, ArrayList<ListItem> items) {
        this.activity = activity;
        this.dragListener = dragListener;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? TYPE_DIVIDER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_DIVIDER) {
            return new DividerHolder(inflater.inflate(R.layout.cc_item_divider, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.cc_item_action, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = items.get(position);
        // A divider row has nothing to bind, and its holder is a DividerHolder, so the cast below
        // would fail on it.
        if (item == null) {
            return;
        }
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.icon.setImageDrawable(item.getIcon());
        itemHolder.name.setText(item.getName());
        itemHolder.toggle.setImageResource(item.isSelected() ? R.drawable.ic_tile_remove : R.drawable.ic_tile_add);
    }

    /**
     * Moves a dragged row, unless that would leave fewer than 4 or more than 8 rows above the
     * divider.
     */
    public boolean onItemMove(int from, int to) {
        // The divider's index equals the number of selected rows above it.
        int selected = items.indexOf(null);
        // Example: with the divider at 4, moving row 1 to 4 gives selected 3, so the move is
        // refused. Moving it instead with the divider at 5 leaves 4, which is allowed.
        if (from < selected && to >= selected) {
            selected--;
        } else if (from > selected && to <= selected) {
            selected++;
        }
        if (selected < 4 || selected > 8) {
            return false;
        }
        // Removing first shifts later rows up one, so inserting at to puts the row exactly at
        // index to, which matches notifyItemMoved(from, to).
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
        return true;
    }

    /**
     * A drag ended: the activity saves the new order and selection.
     */
    public void onItemDrop() {
        activity.saveAndRefresh();
        // Rebinds every row after the activity has handled the new order, so each row's add/remove
        // icon follows the saved selection.
        notifyDataSetChanged();
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
        final ImageView icon;
        final TextView name;
        final ImageView toggle;

        ItemHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.item_icon);
            name = (TextView) view.findViewById(R.id.item_name);
            toggle = (ImageView) view.findViewById(R.id.item_toggle);
            view.setOnClickListener(this);
            view.findViewById(R.id.item_handle).setOnTouchListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while a row is being removed; it
            // is passed on unchanged.
            activity.toggleItem(getAdapterPosition());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragListener.onStartDrag(this);
            }
            // Returning false leaves the event unconsumed; the drag starts on the press itself,
            // without a long press.
            return false;
        }
    }

    static class DividerHolder extends RecyclerView.ViewHolder {
        DividerHolder(View view) {
            super(view);
        }
    }
}
