/*
 * Fills six lists for the date in the fragment arguments, each with one entry from its own
 * database, and sets up three image cards. For each database, onCreateView draws a random id and
 * asks Prefs for the id saved under the date key plus the database name, with the random id as the
 * fallback. loadPoems shows that id and writes it back under the same key. A date therefore keeps
 * the entries picked when it was first viewed, while an unseen date gets fresh picks.
 */
package app.obbefen.cal.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.obbefen.cal.R;
import app.obbefen.cal.adapter.DBAdapter;
import app.obbefen.cal.adapter.RecyclerViewAdapter;
import app.obbefen.cal.adapter.Sh_Flower;
import app.obbefen.cal.lib.Prefs;
import app.obbefen.cal.lib.Ui_Design;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import listeners.PoemCardClickListener;

import java.util.List;
import java.util.Random;

public class Fragment_poem extends Fragment {

    public View rootView;
    public int year, month, day;
    public String date_id;
    public static final int DEFAULT_VALUE = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(new Ui_Design().getThemeMode());
        rootView = inflater.inflate(R.layout.fragment_poem, container, false);

        year = getArguments().getInt("FRG_YEAR", 1400);
        month = getArguments().getInt("FRG_MONTH", DEFAULT_VALUE + 1);
        day = getArguments().getInt("FRG_DAY", DEFAULT_VALUE + 1);
        // Year 1402, month 7, day 3 gives "1402_7_3", and the database name is appended to it, for
        // example "1402_7_3hekayat". Missing argument keys fall back to 1400, 1 and 1.
        date_id = year + "_" + month + "_" + day;

        // Each list shows the entry stored for this date, or a random one
        Random random = new Random();
        // nextInt(n) + 1 yields 1 through n, here 1 to 33720; each later draw uses its own bound
        // from the same Random. The random value is drawn even when a stored id exists, and then
        // only serves as the fallback.
        int pribemexRandom = random.nextInt(33720) + 1;
        loadPoems(rootView.findViewById(R.id.recycler_view_pribemex), "pribemex", Prefs.getInt2(date_id + "pribemex", pribemexRandom));

        int hekayatRandom = random.nextInt(286) + 1;
        loadPoems(rootView.findViewById(R.id.recycler_view_hekayat), "hekayat", Prefs.getInt2(date_id + "hekayat", hekayatRandom));

        int storyRandom = random.nextInt(701) + 1;
        loadPoems(rootView.findViewById(R.id.recycler_view_story), "story", Prefs.getInt2(date_id + "story", storyRandom));

        int masalRandom = random.nextInt(256) + 1;
        loadPoems(rootView.findViewById(R.id.recycler_view_masal), "masal", Prefs.getInt2(date_id + "masal", masalRandom));

        int robaeeRandom = random.nextInt(177) + 1;
        loadPoems(rootView.findViewById(R.id.recycler_view_robaee), "robaee", Prefs.getInt2(date_id + "robaee", robaeeRandom));

        int ghazalRandom = random.nextInt(494) + 1;
        // The "ghazal" database is bound to the view with id recycler_view_shahname.
        loadPoems(rootView.findViewById(R.id.recycler_view_shahname), "ghazal", Prefs.getInt2(date_id + "ghazal", ghazalRandom));

        // Each card passes this fragment and its own index (0, 1 or 2) to PoemCardClickListener.
        // The matching icon is loaded from the APK assets through Glide, bound to this fragment's
        // lifecycle, with corners rounded by 25 pixels.
        rootView.findViewById(R.id.card_app_pribemex).setOnClickListener(new PoemCardClickListener(this, 0));
        Glide.with(Fragment_poem.this).load(Uri.parse("file:///android_asset/pic/ic_pribemex.png"))
                .apply((RequestOptions.bitmapTransform(new RoundedCorners(25)))).into((ImageView) rootView.findViewById(R.id.pic_app_pribemex));
        rootView.findViewById(R.id.card_app_saghi).setOnClickListener(new PoemCardClickListener(this, 1));
        Glide.with(Fragment_poem.this).load(Uri.parse("file:///android_asset/pic/ic_saghi.png"))
                .apply((RequestOptions.bitmapTransform(new RoundedCorners(25)))).into((ImageView) rootView.findViewById(R.id.pic_app_saghi));
        rootView.findViewById(R.id.card_app_shaeraneh).setOnClickListener(new PoemCardClickListener(this, 2));
        Glide.with(Fragment_poem.this).load(Uri.parse("file:///android_asset/pic/ic_shaeraneh.png"))
                .apply((RequestOptions.bitmapTransform(new RoundedCorners(25)))).into((ImageView) rootView.findViewById(R.id.pic_app_shaeraneh));

        return rootView;
    }

    /**
     * Opens a DBAdapter for the named database, fetches the entries for selected, and closes the
     * underlying database before binding, so the adapter only works from the returned list. Each
     * call opens and closes its own handle.
     */
    public final void loadPoems(RecyclerView recyclerView, String database, int selected) {
        DBAdapter myDb = new DBAdapter(requireActivity(), database);
        myDb.open();
        List<Sh_Flower> poemList = myDb.queryFlowersById(selected);
        myDb.database.close();
        RecyclerViewAdapter recycler_adapter = new RecyclerViewAdapter(requireActivity(), poemList);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(recycler_adapter);
        // Saving under date_id plus the database name is what makes the same date show the same
        // entry next time. date_id must therefore be set before the first call.
        Prefs.putInt(date_id + database, selected);
    }
}
