/*
 * Builds the literature screen by inflating a layout, checking every required child view by ID and
 * wrapping the found views in a binding that lives until the view is destroyed. onCreateView then
 * calls initDatabase, which reads every row of the "main" table through DBAdapterMain. If rows
 * come back, it calls setupViews at once. If none do, it shows a progress dialog that cannot be
 * cancelled and hands the dialog, the empty list and the root to a BackgroundTaskRunnable on a
 * single-thread executor. setupViews reads the bookmark table, wires the tab pager, the card and
 * button listeners, two cover images and an ad card that is shown only once an ad loads.
 */
package app.obbefen.cal.ui.adab

import app.tasks.CallbackRunnable
import home.TabTitleConfigurator
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.obbefen.cal.R
import app.obbefen.cal.databinding.FragmentAdabBinding
import app.obbefen.cal.lib.MaterialColorPalette
import app.obbefen.cal.ui.adab.bookmark.DBAdapterBookmark
import app.obbefen.cal.ui.adab.bookmark.dbModelBookmark
import app.obbefen.cal.ui.adab.db.DBAdapterMain
import app.ui.dialog.ClickHandler
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dialogs.ContextClickListener
import dialogs.FragmentClickListener
import tasks.BackgroundTaskRunnable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AdabFragment : Fragment() {
    @JvmField
    var binding: FragmentAdabBinding? = null

    /**
     * Must run after binding is assigned. It first loads all bookmarks only to learn whether the
     * table is empty, then builds the UI regardless of the result; the background work it may
     * start does not block the rest of the setup.
     */
    fun setupViews(context: Context, root: CoordinatorLayout) {
        val dbAdapter = DBAdapterBookmark(context)
        val bookmarks: MutableList<dbModelBookmark> = ArrayList()
        // Ordering by the id column makes the list follow insertion ids, although only the list's
        // size is used below.
        val selectQuery = "SELECT * FROM " + DBAdapterBookmark.TABLE_NAME + " order by " + DBAdapterBookmark.COLUMN_ID
        val db: SQLiteDatabase = dbAdapter.readableDatabase
        val cursor = db.rawQuery(selectQuery, null)
        // use closes the cursor even when getColumnIndexOrThrow throws IllegalArgumentException
        // for a column missing from the table.
        cursor.use { c ->
            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    val bookmark = dbModelBookmark()
                    bookmark.id = c.getInt(c.getColumnIndexOrThrow(DBAdapterBookmark.COLUMN_ID))
                    bookmark.subjectId = c.getInt(c.getColumnIndexOrThrow(DBAdapterBookmark.COLUMN_MODEL))
                    bookmark.title = c.getString(c.getColumnIndexOrThrow(DBAdapterBookmark.COLUMN_TITLE))
                    bookmark.content = c.getString(c.getColumnIndexOrThrow(DBAdapterBookmark.COLUMN_CONTENT))
                    bookmark.model = c.getString(c.getColumnIndexOrThrow(DBAdapterBookmark.COLUMN_SUBJECT))
                    bookmark.pic = c.getString(c.getColumnIndexOrThrow(DBAdapterBookmark.COLUMN_PIC))
                    bookmarks.add(bookmark)
                } while (c.moveToNext())
            }
        }
        // Closed only after use has already closed the cursor, so no cursor outlives its database.
        db.close()
        Log.i("installDB", "list.size() = " + bookmarks.size)
        // An empty bookmark table triggers a CallbackRunnable on a fresh single-thread executor.
        // The main-looper Handler gives that runnable a way to post back to the UI thread.
        // shutdown lets the one submitted task finish but accepts no more, so the executor's
        // thread ends after it.
        if (bookmarks.isEmpty()) {
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            val handler = Handler(Looper.getMainLooper())
            executor.execute(CallbackRunnable(22,context,handler))
            executor.shutdown()

        }
        // Four titles, in the order the tabs appear, passed to TabTitleConfigurator with the
        // number 3.
        val title = arrayOf<String>(
            getString(R.string.for_you), getString(R.string.shere_now), getString(
                R.string.women_poet
            ), getString(R.string.alefbatic)
        )
        val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
        val tabLayout: TabLayout = root.findViewById(R.id.tabs)
        // Uses the child fragment manager and this fragment's lifecycle, so the pages belong to
        // this fragment rather than to the activity.
        viewPager.adapter = ViewPagerAdapter(getChildFragmentManager(), lifecycle)
        // attach() links the TabLayout to the ViewPager2 and creates one tab per adapter page,
        // labelled by the configurator.
        TabLayoutMediator(
            tabLayout, viewPager,
            TabTitleConfigurator(title,3)
        ).attach()

        // paletteColor is called once per avatar, so each icon may get its own tint. Any exception
        // is printed and skipped, so a tint failure does not stop the listeners below from being
        // set.
        try {
            this.binding!!.itemAvatar1.setColorFilter(MaterialColorPalette.paletteColor())
            this.binding!!.itemAvatar2.setColorFilter(MaterialColorPalette.paletteColor())
            this.binding!!.itemAvatar3.setColorFilter(MaterialColorPalette.paletteColor())
            this.binding!!.itemAvatar4.setColorFilter(MaterialColorPalette.paletteColor())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The four item cards share one listener class and differ only in the index passed, 0 to 3
        // in card order.
        this.binding!!.itemCard1.setOnClickListener(ContextClickListener(context,0))
        this.binding!!.itemCard2.setOnClickListener(ContextClickListener(context,1))
        this.binding!!.itemCard3.setOnClickListener(ContextClickListener(context,2))
        this.binding!!.itemCard4.setOnClickListener(ContextClickListener(context,3))
        this.binding!!.btnHistory.setOnClickListener(ClickHandler(14, context, this))
        try {
            // Glide.with(this) ties each image request to this fragment's lifecycle, so loads
            // still pending when the fragment stops are not delivered to its views.
            Glide.with(this)
                .load("https://cdn.example/file/shahname/cover/album.jpg")
                .into(this.binding!!.picPribemex)
            Glide.with(this)
                .load("https://cdn.example/file/shahname/cover/pribemex.jpg")
                .into(this.binding!!.picDastan)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Each card or button gets a FragmentClickListener bound to this fragment; the indices 4,
        // 0, 1, 2, 3 are what tell the five targets apart.
        this.binding!!.cardPribemex.setOnClickListener(FragmentClickListener(this,4))
        this.binding!!.cardDastan.setOnClickListener(FragmentClickListener(this,0))
        this.binding!!.btnBookmark.setOnClickListener(FragmentClickListener(this,1))
        this.binding!!.btnFal.setOnClickListener(FragmentClickListener(this,2))
        this.binding!!.btnShaerane.setOnClickListener(FragmentClickListener(this,3))
        // These two views are looked up by ID from root, because the binding does not hold them.
        val adCard: CardView = root.findViewById(R.id.ad_card)
        val mAdView: AdView = root.findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        // The card is hidden right after the request starts, and the listener is attached after
        // loadAd. Only onAdLoaded makes it visible again, so a failed load leaves the ad card
        // gone.
        adCard.visibility = View.GONE
        mAdView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                adCard.visibility = View.VISIBLE
            }

            // Failure, open, click and close need no handling here; an empty override leaves the
            // card as it is.
            override fun onAdFailedToLoad(adError: LoadAdError) {}
            override fun onAdOpened() {}
            override fun onAdClicked() {}
            override fun onAdClosed() {}
        })
    }

    /**
     * Opens the main database, reads every row, then picks between immediate view setup and a
     * background fill shown behind a progress dialog. It runs from onCreateView on the main
     * thread, after binding has been set.
     */
    fun initDatabase(context: Context, root: CoordinatorLayout) {
        val dbAdapter = DBAdapterMain(context)
        // openDatabase must come first; the !! below asserts that database is non-null after it.
        dbAdapter.openDatabase()
        // get database
        val database = dbAdapter.database
        // get list
         val cursor: Cursor = database!!.query(
                    "main",
                    dbAdapter.columns,
                    null, null, null, null, null
                )
        // readFlowers turns the rows into a list before the cursor is closed; the cursor is closed
        // before the adapter, so nothing reads from a closed database.
        val list = DBAdapterMain.readFlowers(cursor)
        cursor.close()
        // close database
         dbAdapter.close()

        if (list.isEmpty()) {
            // in part age database khali bod
             val builder = MaterialAlertDialogBuilder(requireContext(), R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog)
            // Not cancellable, so the user cannot dismiss the progress view while the background
            // task runs; the dialog is passed to that task as well.
            builder.setCancelable(false)
            builder.setView(R.layout.dialog_progress)
            val dialog = builder.create()
            dialog.show()

            val executor: ExecutorService = Executors.newSingleThreadExecutor()
             val handler = Handler(Looper.getMainLooper())
            // The task gets the fragment, the dialog, the still-empty list and the root. Unlike
            // the branch below, setupViews is not called here, so the views are not wired by this
            // method in this case.
            executor.execute(BackgroundTaskRunnable(context,handler,this, dialog,list,root))
            executor.shutdown()
        } else {
            // in part age database por bod
            setupViews(context,root)
        }

    }
   
    /**
     * Inflates without attaching, since the fragment manager adds the returned view to the
     * container itself. Each required child is then checked in a fixed order, and the method
     * returns only if all twenty are present.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_adab, container, false)
        // Starts at the first ID checked, so a missing ad card is reported correctly even though
        // no lookup has yet set the variable.
        var missingId = R.id.ad_card
        val adCard = ViewBindings.findChildViewById<CardView>(rootView, R.id.ad_card)
        if (adCard != null) {
            missingId = R.id.adView
            val adView = ViewBindings.findChildViewById<AdView>(rootView, R.id.adView)
            if (adView != null) {
                missingId = R.id.btn_bookmark
                val btnBookmark = ViewBindings.findChildViewById<CardView>(rootView, R.id.btn_bookmark)
                if (btnBookmark != null) {
                    missingId = R.id.btn_fal
                    val btnFal = ViewBindings.findChildViewById<CardView>(rootView, R.id.btn_fal)
                    if (btnFal != null) {
                        missingId = R.id.btn_history
                        val btnHistory = ViewBindings.findChildViewById<CardView>(rootView, R.id.btn_history)
                        if (btnHistory != null) {
                            missingId = R.id.btn_shaerane
                            val btnShaerane = ViewBindings.findChildViewById<CardView>(rootView, R.id.btn_shaerane)
                            if (btnShaerane != null) {
                                missingId = R.id.card_dastan
                                val cardDastan = ViewBindings.findChildViewById<CardView>(rootView, R.id.card_dastan)
                                if (cardDastan != null) {
                                    missingId = R.id.card_pribemex
                                    val cardPribemex = ViewBindings.findChildViewById<CardView>(rootView, R.id.card_pribemex)
                                    if (cardPribemex != null) {
                                        missingId = R.id.item_avatar_1
                                        val itemAvatar1 = ViewBindings.findChildViewById<ImageView>(rootView, R.id.item_avatar_1)
                                        if (itemAvatar1 != null) {
                                            missingId = R.id.item_avatar_2
                                            val itemAvatar2 = ViewBindings.findChildViewById<ImageView>(rootView, R.id.item_avatar_2)
                                            if (itemAvatar2 != null) {
                                                missingId = R.id.item_avatar_3
                                                val itemAvatar3 = ViewBindings.findChildViewById<ImageView>(rootView, R.id.item_avatar_3)
                                                if (itemAvatar3 != null) {
                                                    missingId = R.id.item_avatar_4
                                                    val itemAvatar4 = ViewBindings.findChildViewById<ImageView>(rootView, R.id.item_avatar_4)
                                                    if (itemAvatar4 != null) {
                                                        missingId = R.id.item_card_1
                                                        val itemCard1 = ViewBindings.findChildViewById<CardView>(rootView, R.id.item_card_1)
                                                        if (itemCard1 != null) {
                                                            missingId = R.id.item_card_2
                                                            val itemCard2 = ViewBindings.findChildViewById<CardView>(rootView, R.id.item_card_2)
                                                            if (itemCard2 != null) {
                                                                missingId = R.id.item_card_3
                                                                val itemCard3 = ViewBindings.findChildViewById<CardView>(rootView, R.id.item_card_3)
                                                                if (itemCard3 != null) {
                                                                    missingId = R.id.item_card_4
                                                                    val itemCard4 = ViewBindings.findChildViewById<CardView>(rootView, R.id.item_card_4)
                                                                    if (itemCard4 != null) {
                                                                        missingId = R.id.pic_dastan
                                                                        val picDastan = ViewBindings.findChildViewById<ImageView>(rootView, R.id.pic_dastan)
                                                                        if (picDastan != null) {
                                                                            missingId = R.id.pic_pribemex
                                                                            val picPribemex = ViewBindings.findChildViewById<ImageView>(rootView, R.id.pic_pribemex)
                                                                            if (picPribemex != null) {
                                                                                missingId = R.id.recyclerview
                                                                                val recyclerview = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.recyclerview)
                                                                                // recyclerview, tabs, toolbar, txttitle and
                                                                                // view_pager are only checked for existence here.
                                                                                // The binding does not receive them; setupViews
                                                                                // looks up the tabs and the pager again by ID.
                                                                                if (recyclerview != null) {
                                                                                    missingId = R.id.tabs
                                                                                    val tabs = ViewBindings.findChildViewById<TabLayout>(rootView, R.id.tabs)
                                                                                    if (tabs != null) {
                                                                                        missingId = R.id.toolbar
                                                                                        val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(rootView, R.id.toolbar)
                                                                                        if (toolbar != null) {
                                                                                            missingId = R.id.txttitle
                                                                                            val adab = ViewBindings.findChildViewById<TextView>(rootView, R.id.txttitle)
                                                                                            if (adab != null) {
                                                                                                missingId = R.id.view_pager
                                                                                                val viewPager = ViewBindings.findChildViewById<ViewPager2>(rootView, R.id.view_pager)
                                                                                                if (viewPager != null) {
                                                                                                    // The layout's root must be a CoordinatorLayout, or
                                                                                                    // this cast throws ClassCastException before any
                                                                                                    // binding is set.
                                                                                                    val coordinatorLayoutAdab = rootView as CoordinatorLayout
                                                                                                    // Seventeen views go into the binding: the root
                                                                                                    // followed by the sixteen cards, avatars and
                                                                                                    // pictures, in the constructor's parameter order.
                                                                                                    binding =  FragmentAdabBinding(coordinatorLayoutAdab,  btnBookmark,  btnFal,  btnHistory,  btnShaerane,  cardDastan,  cardPribemex,  itemAvatar1,  itemAvatar2,  itemAvatar3, itemAvatar4,  itemCard1,  itemCard2,  itemCard3,  itemCard4,  picDastan,  picPribemex)
                                                                                                    val requireContext = requireContext()

                                                                                                    // binding is already assigned at this point, which
                                                                                                    // setupViews needs if initDatabase calls it
                                                                                                    // synchronously.
                                                                                                    initDatabase(requireContext, coordinatorLayoutAdab)

                                                                                                    return coordinatorLayoutAdab
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/name form of the ID, so the exception names
        // the view and not just its number.
        val resourceName = rootView.resources.getResourceName(missingId)
        // Reached only when a lookup returned null; missingId then holds the ID of the first
        // missing view, because each step sets it before its lookup, so the message names that
        // view rather than the last one tried.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the references to the destroyed views. Any later call to setupViews would fail at
        // its first binding!! access, until onCreateView sets binding again.
        binding = null
    }
}
