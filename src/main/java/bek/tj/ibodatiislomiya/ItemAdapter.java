/*
 * Binds a list of Item objects to RecyclerView rows, showing each item's trimmed text, and opens
 * Main2Activity when a row is tapped. The tapped index is published through the static
 * selectedPosition field, which onClick sets before calling startActivity so the opened screen can
 * read which row was chosen. The adapter keeps the list reference it was given, so it shows
 * whatever that list object holds.
 */
package bek.tj.ibodatiislomiya;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import util.Item;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
    private Context context;
    private List<Item> items;
    /**
     * Static, so it is shared by every adapter instance. Each row tap overwrites it, and it keeps
     * the last tapped index until the next tap.
     */
    static int selectedPosition;

    public ItemAdapter(List<Item> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        Item item = items.get(position);
        // trim() removes leading and trailing whitespace from the stored text before it is shown.
        viewHolder.tt.setText(item.getText().trim());
        viewHolder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the position captured when this row was bound, so tapping the third row
                // stores 2.
                selectedPosition = position;
                context.startActivity(new Intent(context, Main2Activity.class));
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView, while the
        // parent still supplies the layout params.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_it, viewGroup, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tt;
        public ImageView im;
        public RelativeLayout rel;

        public ViewHolder(View itemView) {
            super(itemView);
            tt = (TextView) itemView.findViewById(R.id.tt);
            rel = (RelativeLayout) itemView.findViewById(R.id.rel);
            im = (ImageView) itemView.findViewById(R.id.im);
        }
    }
}
