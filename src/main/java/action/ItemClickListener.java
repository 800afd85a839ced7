/*
 * Shares one adapter row when its card is clicked: the listener keeps the adapter and the row
 * index, and reads that row only at click time.
 */
package action;

import android.view.View;

import app.obbefen.cal.adapter.RecyclerViewAdapter;
import app.obbefen.cal.lib.simple_Code;

/** An item card of RecyclerViewAdapter (verse, poem, story): shares its text. */
public class ItemClickListener implements View.OnClickListener {
    public final RecyclerViewAdapter adapter;
    public final int position;
    public final int kind;

    public ItemClickListener(RecyclerViewAdapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Reads adapter.flowers twice at the stored position, handing the title and then the
        // content to shareText.
        simple_Code.INSTANCE.shareText(adapter.context, adapter.flowers.get(position).title,
                adapter.flowers.get(position).content);
    }
}
