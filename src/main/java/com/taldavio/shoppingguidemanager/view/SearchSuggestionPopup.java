/*
 * Shows a white, focusable popup with a list of strings, and reports a tapped row to its listener
 * with the row's text and index. The popup owns one list that the adapter reads directly.
 * setSuggestions refills that list in place and then notifies the adapter. onItemClick reads the
 * same list by position, so the text and index always agree with what is displayed.
 */
package com.taldavio.shoppingguidemanager.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * Drop-down list of the search fields under the search title bar. Picking one tells the listener
 * its text and position.
 */
public class SearchSuggestionPopup extends PopupWindow implements AdapterView.OnItemClickListener {

    /** Told which suggestion was picked. */
    public interface SearchSuggestionListener {
        void onSuggestionSelected(String suggestion, int position);
    }

    private final SearchSuggestionListener listener;
    /**
     * Shared with the adapter and never replaced, only cleared and refilled, so the adapter keeps
     * showing its current contents.
     */
    private final ArrayList<String> suggestions = new ArrayList<String>();
    private final ArrayAdapter<String> adapter;

    public SearchSuggestionPopup(Context context, SearchSuggestionListener listener) {
        super(context);
        this.listener = listener;
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, suggestions);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together make a touch outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setSuggestions(ArrayList<String> items) {
        suggestions.clear();
        // A null list just empties the popup. Items are added into the popup's own list, so later
        // adds or removes on the caller's list don't change what is shown.
        if (items != null) {
            suggestions.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter shows. For example, a tap on the third row
        // passes suggestions.get(2) and 2.
        listener.onSuggestionSelected(suggestions.get(position), position);
    }
}
