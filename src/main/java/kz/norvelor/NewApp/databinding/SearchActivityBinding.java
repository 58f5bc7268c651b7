/*
 * Holds the twelve views of the search_activity layout under a LinearLayout root: three buttons,
 * three EditTexts, two TextViews, a RecyclerView, a ScrollView and two nested LinearLayouts.
 * Callers use inflate, which builds the tree and defers to bind, or call bind on an existing view.
 * bind resolves each id in field order and returns an instance only when all twelve are found.
 * Since the constructor is private and every field is final, a returned binding never holds a null
 * view.
 */
package kz.norvelor.NewApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kz.norvelor.NewApp.R;

public final class SearchActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnIsRouteCheck;

  /**
   * Found through findChildViewById like the rest, so it may be nested at any depth as long as it
   * is a descendant of the root.
   */
  @NonNull
  public final RecyclerView meterListView;

  @NonNull
  public final ScrollView scrollviewId;

  /**
   * search1 and search2 are required like any other view. Removing either id from the layout makes
   * bind throw.
   */
  @NonNull
  public final LinearLayout search1;

  @NonNull
  public final LinearLayout search2;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final ImageButton searchButton2;

  @NonNull
  public final TextView searchSendLog;

  @NonNull
  public final EditText searchText;

  @NonNull
  public final EditText searchText1;

  @NonNull
  public final EditText searchText2;

  @NonNull
  public final TextView searchTitle;

  private SearchActivityBinding(@NonNull LinearLayout rootView, @NonNull Button btnIsRouteCheck,
      @NonNull RecyclerView meterListView, @NonNull ScrollView scrollviewId,
      @NonNull LinearLayout search1, @NonNull LinearLayout search2,
      @NonNull ImageButton searchButton, @NonNull ImageButton searchButton2,
      @NonNull TextView searchSendLog, @NonNull EditText searchText, @NonNull EditText searchText1,
      @NonNull EditText searchText2, @NonNull TextView searchTitle) {
    this.rootView = rootView;
    this.btnIsRouteCheck = btnIsRouteCheck;
    this.meterListView = meterListView;
    this.scrollviewId = scrollviewId;
    this.search1 = search1;
    this.search2 = search2;
    this.searchButton = searchButton;
    this.searchButton2 = searchButton2;
    this.searchSendLog = searchSendLog;
    this.searchText = searchText;
    this.searchText1 = searchText1;
    this.searchText2 = searchText2;
    this.searchTitle = searchTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnIsRouteCheck;
      Button btnIsRouteCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnIsRouteCheck == null) {
        break missingId;
      }

      id = R.id.meter_list_view;
      // findChildViewById takes its generic type from the target variable. A view with this id but
      // of another type therefore fails with ClassCastException rather than the missing-view
      // exception.
      RecyclerView meterListView = ViewBindings.findChildViewById(rootView, id);
      if (meterListView == null) {
        break missingId;
      }

      id = R.id.scrollview_id;
      ScrollView scrollviewId = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewId == null) {
        break missingId;
      }

      id = R.id.search_1;
      LinearLayout search1 = ViewBindings.findChildViewById(rootView, id);
      if (search1 == null) {
        break missingId;
      }

      id = R.id.search_2;
      LinearLayout search2 = ViewBindings.findChildViewById(rootView, id);
      if (search2 == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_button_2;
      ImageButton searchButton2 = ViewBindings.findChildViewById(rootView, id);
      if (searchButton2 == null) {
        break missingId;
      }

      id = R.id.search_send_log;
      TextView searchSendLog = ViewBindings.findChildViewById(rootView, id);
      if (searchSendLog == null) {
        break missingId;
      }

      id = R.id.search_text;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.search_text_1;
      EditText searchText1 = ViewBindings.findChildViewById(rootView, id);
      if (searchText1 == null) {
        break missingId;
      }

      id = R.id.search_text_2;
      EditText searchText2 = ViewBindings.findChildViewById(rootView, id);
      if (searchText2 == null) {
        break missingId;
      }

      id = R.id.search_title;
      TextView searchTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchTitle == null) {
        break missingId;
      }

      return new SearchActivityBinding((LinearLayout) rootView, btnIsRouteCheck, meterListView,
          scrollviewId, search1, search2, searchButton, searchButton2, searchSendLog, searchText,
          searchText1, searchText2, searchTitle);
    }
    // id holds the failing id here because each lookup assigns it just before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
