package app.obbefen.cal.ui.azan.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.obbefen.cal.R;

public final class database_function {
   /**
    * Static companion holder with no members.
    */
   public static final database_function.Companion Companion = new database_function.Companion(0);

   /** The 99 names (Asma ul-Husna): the name, its transliteration and its number. */
   public static List<database_list.item_asma> setData_Asma(Context context) {
      String[] titles = context.getResources().getStringArray(R.array.asma_title);
      String[] contents = context.getResources().getStringArray(R.array.asma_content);
      List<database_list.item_asma> list = new ArrayList<>();
      for (int i = 0; i < titles.length; i++) {
         list.add(new database_list.item_asma(i + 1, titles[i], contents[i], String.valueOf(i + 1)));
      }
      return list;
   }

   /**
    * The worship list of one day, in the order of the day. Each row: type
    * (RecyclerViewAdapterList_todo's titles), dot, wajib, picture name and its check key; the wajib
    * prayers are _check_0 and _check_2.._check_5, the Ramadan fast _check_6 (the keys the week strip
    * counts); tarawih and the fast are listed in Ramadan only.
    */
   public static ArrayList<database_list.item_todo> setData_Todo(Context context, boolean ramadan) {
      int[][] rows = {
              // type, wajib, check number
              {1, 0, 7}, {2, 1, 0}, {3, 0, 8}, {5, 0, 9}, {6, 0, 10}, {7, 0, 11}, {8, 0, 12},
              {9, 0, 13}, {10, 1, 2}, {13, 0, 14}, {15, 1, 3}, {18, 0, 15}, {19, 1, 4},
              {22, 0, 16}, {24, 1, 5}, {27, 0, 17}, {28, 0, 21}, {29, 0, 18}, {30, 0, 19},
              {31, 0, 20}, {33, 1, 6}};
      ArrayList<database_list.item_todo> list = new ArrayList<>();
      for (int[] row : rows) {
         // tarawih and the fast belong to Ramadan
         if (!ramadan && (row[0] == 28 || row[0] == 33)) continue;
         list.add(new database_list.item_todo(list.size(), row[0], row[1], row[1], "", "todo_" + row[0], "_check_" + row[2]));
      }
      return list;
   }

   public static final class Companion {
      public Companion(int marker) {
         this();
      }

      private Companion() {
      }
   }
}
