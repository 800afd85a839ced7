/*
 * Binds the holiday views: a root of any View type, plus seven lists and six cards found once by
 * id in the private constructor.
 */
package app.obbefen.cal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.obbefen.cal.R;

/** Views of fragment_holiday (ui/home/HolydayFragment): the day's holidays, one card per calendar. */
public final class FragmentHolidayBinding implements ViewBinding {
  public final View rootView;

  /**
   * recyclerView has no card of its own. Each of the other six shares its suffix with one card
   * below.
   */
  public final RecyclerView recyclerView, recyclerViewP, recyclerViewO, recyclerViewZ, recyclerViewI,
      recyclerViewG, recyclerViewA;

  public final CardView cardP, cardO, cardZ, cardI, cardG, cardA;

  /**
   * No cast is made, so any root view is accepted. An id missing from the layout just leaves that
   * field null.
   */
  private FragmentHolidayBinding(View rootView) {
    this.rootView = rootView;
    this.recyclerView = rootView.findViewById(R.id.recycler_view);
    this.recyclerViewP = rootView.findViewById(R.id.recycler_view_p);
    this.recyclerViewO = rootView.findViewById(R.id.recycler_view_o);
    this.recyclerViewZ = rootView.findViewById(R.id.recycler_view_z);
    this.recyclerViewI = rootView.findViewById(R.id.recycler_view_i);
    this.recyclerViewG = rootView.findViewById(R.id.recycler_view_g);
    this.recyclerViewA = rootView.findViewById(R.id.recycler_view_a);
    this.cardP = rootView.findViewById(R.id.card_p);
    this.cardO = rootView.findViewById(R.id.card_o);
    this.cardZ = rootView.findViewById(R.id.card_z);
    this.cardI = rootView.findViewById(R.id.card_i);
    this.cardG = rootView.findViewById(R.id.card_g);
    this.cardA = rootView.findViewById(R.id.card_a);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, then adds the root to parent only when attachToParent is set, which needs a
   * non-null parent.
   */
  public static FragmentHolidayBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_holiday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Wraps the root as given. Unlike the other bindings here, it cannot fail on the root's class.
   */
  public static FragmentHolidayBinding bind(View rootView) {
    return new FragmentHolidayBinding(rootView);
  }
}
