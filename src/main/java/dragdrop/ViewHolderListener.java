package dragdrop;

import android.support.v7.widget.RecyclerView;

/**
 * Told when a row's handle is pressed, so that a drag of that row can start.
 */
public interface ViewHolderListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
