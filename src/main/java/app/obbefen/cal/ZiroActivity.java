/*
 * Runs the launch screen: it applies the night mode, refreshes notifications through UpdateService
 * and shows the asset logo with rounded corners. If the launch extras carry a non-empty "link", it
 * opens that URI with ACTION_VIEW and finishes without any database work. Otherwise init checks
 * whether the "event" table is empty. If it is, Copy_Db copies the bundled database in the
 * background before moving on; if not, openNextScreen posts ShortcutRunnable or OpenMainRunnable
 * after 500 ms.
 */
package app.obbefen.cal;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.obbefen.cal.adapter.DBAdapter_Event;
import app.obbefen.cal.adapter.Sh_Flower;
import app.obbefen.cal.lib.Ui_Design;
import app.obbefen.cal.service.UpdateService;

import callbacks.OpenMainRunnable;
import callbacks.ShortcutRunnable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;

public class ZiroActivity extends AppCompatActivity {

    /**
     * initialState is not read anywhere in this class.
     */
    public static final int initialState = 0;

    /**
     * Opens the event database, queries every row of "event" with the adapter's columns, reads
     * them all into a list, closes the helper, and returns true when the list holds zero rows.
     */
    public final boolean isDbEmpty() {
        DBAdapter_Event dbAdapterEvent = new DBAdapter_Event(ZiroActivity.this.getBaseContext());
        dbAdapterEvent.open();
        Cursor c = dbAdapterEvent.database.query("event", dbAdapterEvent.columns, null, null, null, null, null);
        List<Sh_Flower> flower_rows = dbAdapterEvent.readEvents(c);
        dbAdapterEvent.dbHelper.close();
        return flower_rows.size() <= 0;
    }

    /**
     * Any extras bundle, even one without "app_shortcut", goes to ShortcutRunnable with 0 as the
     * default. The Handler is created on the calling thread's looper, which is the main thread for
     * both callers here.
     */
    public void openNextScreen() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            final int app_shortcut = bundle.getInt("app_shortcut", 0);
            new Handler().postDelayed(new ShortcutRunnable(this, app_shortcut), 500);
        } else {
            new Handler().postDelayed(new OpenMainRunnable(this), 500);
        }
    }

    public void init() {
        // When the table is empty, the copy runs first, and its onPostExecute decides when
        // openNextScreen is called.
        if (isDbEmpty()) {
            new Copy_Db(ZiroActivity.this).execute(new String[0]);
        } else {
            openNextScreen();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setDefaultNightMode(new Ui_Design().getThemeMode());
        setContentView(R.layout.activity_ziro);
        new UpdateService().refreshNotifications(ZiroActivity.this);
        ImageView imageView = findViewById(R.id.logo);
        // RoundedCorners takes a pixel radius, so the corners are 65 px on every screen density.
        Glide.with(ZiroActivity.this).load(Uri.parse("file:///android_asset/pic/icon.png")).apply(RequestOptions.bitmapTransform(new RoundedCorners(65))).into(imageView);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only a "link" that is present and non-empty opens the URI; an empty or absent link
            // falls through to init, just as when there are no extras.
            if (bundle.getString("link") != null && !Objects.requireNonNull(bundle.getString("link")).isEmpty()) {
                Uri uri = Uri.parse(bundle.getString("link"));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
            } else {
                init();
            }
        } else {
            init();
        }
    }

    /**
     * Copies assets/event.db over the app's databases/event.db in 1 KB chunks. An IOException is
     * logged and returned: onPostExecute then opens the next screen without starting the copy
     * again. After a copy that did not fail it checks again and starts a new copy while the table
     * is still empty.
     */
    @SuppressLint("StaticFieldLeak")
    public class Copy_Db extends AsyncTask {
        public ProgressDialog progressDialog;
        public Context context;

        /**
         * The dialog is built here but shown only in onPreExecute, and it cannot be dismissed by
         * the user.
         */
        public Copy_Db(Context context) {
            this.context = context;
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage("install db ...");
            this.progressDialog.setCancelable(false);
        }

        @Override
        public Object doInBackground(Object[] params) {
            // The app's database path; isDbEmpty has opened (so created) the database there.
            String outputFileName = context.getDatabasePath("event.db").getParent();
            String inputFileName = "event.db";
            try (InputStream inputStream = context.getAssets().open(inputFileName);
                 OutputStream outputStream = new FileOutputStream(outputFileName + "/" + inputFileName)) {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, and the loop stops on any value that is not
                // positive; each pass writes only the bytes actually read.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                // The returned exception reaches onPostExecute as a non-null result, which sends
                // it straight to openNextScreen.
                return ex;
            }
            return null;
        }

        @Override
        public void onPostExecute(Object error) {
            // The dialog is dismissed before any new copy starts or the next screen opens.
            if (progressDialog != null)
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            // A copy that finished without error is checked again. While the table is still empty,
            // a new Copy_Db instance is started, because an AsyncTask can be executed only once.
            if (error == null && isDbEmpty()) {
                new Copy_Db(context).execute(new String[0]);
            } else {
                openNextScreen();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }
}
