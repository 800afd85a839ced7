/*
 * Shows each ListModelHolydays entry in a RecyclerView as one row, with its text after a bullet.
 * The list is kept by reference, and its size is the row count.
 */
package app.obbefen.cal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.obbefen.cal.R;

import java.util.List;

public class ListAdapterHolydays extends RecyclerView.Adapter<ListAdapterHolydays.ProductViewHolder> {

    public final Context context;
    public final List<ListModelHolydays> holydays;

    public ListAdapterHolydays(Context context, List<ListModelHolydays> holydays) {
        this.context = context;
        this.holydays = holydays;
    }

    @Override
    public int getItemCount() {
        return holydays.size();
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public ProductViewHolder(View itemView) {
            super(itemView);
            // title is the TextView with id title inside the list_holydays layout.
            title = itemView.findViewById(R.id.title);
        }

    }

    @Override
    public void onBindViewHolder(ProductViewHolder viewHolder, final int position) {
        ListModelHolydays holyday = holydays.get(position);

        // For example, the text "New Year" is shown as "●  New Year".
        viewHolder.title.setText(new StringBuilder().append("●  ").append(holyday.text).toString());
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still applies its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.list_holydays, viewGroup, false);
        return new ProductViewHolder(view);
    }


}
