/*
 * Shows each Sh_Flower's content as a bulleted row in a card. Rows use the theme's selectable-item
 * background, resolved once. A tap on the card goes to an ItemClickListener, which receives this
 * adapter, the row position and 0.
 */
package app.obbefen.cal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.obbefen.cal.R;

import action.ItemClickListener;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    public final int backgroundResId;
    public final List<Sh_Flower> flowers;
    public Context context;

    public RecyclerViewAdapter(Context context, List<Sh_Flower> flowers) {
        // The theme attribute is resolved once here, with references followed, so that every
        // inflated row can reuse the resource id.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        backgroundResId = typedValue.resourceId;
        this.flowers = flowers;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return flowers.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        flowers.get(position);
        // Only the content field is shown, after a bullet and one space.
        holder.title.setText("● "+ flowers.get(position).content);

        // The position is fixed when the row is bound and passed to the listener along with 0.
        holder.cardView.setOnClickListener(new ItemClickListener(this, position, 0));

    }

    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);

        // Applies the resolved selectable background to each new row.
        v.setBackgroundResource(backgroundResId);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            // cardview must exist in list_item, because onBindViewHolder sets a listener on it.
            cardView = itemView.findViewById(R.id.cardview);
        }

    }

}
