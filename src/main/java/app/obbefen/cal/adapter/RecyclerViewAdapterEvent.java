/*
 * Shows each Sh_Flower's title as a bulleted row. Saved rows, where fav is 1, are colored with the
 * accent color, and all other rows with the dark color. The theme's selectable background is
 * resolved once in the constructor and applied to each row when it is inflated.
 */
package app.obbefen.cal.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.obbefen.cal.R;

import java.util.List;

public class RecyclerViewAdapterEvent extends RecyclerView.Adapter<RecyclerViewAdapterEvent.ViewHolder> {

    public final int backgroundResId;
    public final List<Sh_Flower> flowers;
    public Context context;

    /**
     * Resolves selectableItemBackground from the context's theme, following references, so that
     * each row can reuse it.
     */
    public RecyclerViewAdapterEvent(Context context, List<Sh_Flower> flowers) {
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

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        flowers.get(position);

        // Shows the title after a bullet and two spaces.
        holder.title.setText("●  " + flowers.get(position).title);


        // צביעת אירועים שמורים
        if (flowers.get(position).fav == 1) {
            // Only fav 1 gets the accent color. Any other value, including the schema default 0,
            // takes the dark color. Both branches set a color because recycled views keep the
            // previous row's color.
            holder.title.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.dark));
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_events, parent, false);

        // Every inflated row gets the resolved background.
        v.setBackgroundResource(backgroundResId);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public View eventView;

        public ViewHolder(View itemView) {
            super(itemView);
            // eventView is the root of the row layout, and title is a TextView inside it.
            eventView = itemView;
            title = itemView.findViewById(R.id.title);
        }

    }

}
