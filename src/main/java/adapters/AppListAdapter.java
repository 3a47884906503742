package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.datamodel.ParcelItem;

import java.util.List;

/**
 * Shows apps (icon and label, held in a ParcelItem's icon and track) in the given row layout. The
 * row at the selected position is marked as activated.
 */
public class AppListAdapter extends ArrayAdapter<ParcelItem> {
    private final int rowLayout;
    private int selectedPosition = -1;

    public AppListAdapter(Context context, int rowLayout, List<ParcelItem> apps) {
        super(context, rowLayout, apps);
        this.rowLayout = rowLayout;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        }
        ParcelItem app = getItem(position);
        ((ImageView) row.findViewById(R.id.app_list_icon)).setImageDrawable(app.getIcon());
        ((TextView) row.findViewById(R.id.app_list_label)).setText(app.getTrack());
        row.setActivated(position == selectedPosition);
        return row;
    }
}
