/*
 * Every text change runs a new asynchronous search for the trimmed text and records that text as
 * the current keyword. Answers whose query text no longer matches are dropped, so only the latest
 * search fills the list. Each row shows a place's title and snippet, kept in step with mPoiItems
 * by index. A tap posts the item at that index on the default EventBus and closes the screen.
 */
package com.milavan.tmsx.app.android.component.poisearch;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.weex.base.WeexContainerActivity;
import com.milavan.tmsx.middleware.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches places by keyword; the tapped place is posted as a PoiSearchEvent for the Weex page
 * that opened this screen.
 */
public class PoiSearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    private static final String TAG = "PoiSearchActivity";
    /**
     * Results per request. No page number is set, so only one page is fetched and at most this
     * many places show.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Kept in the same order as the adapter's rows, so a row position indexes straight into this
     * list.
     */
    private final List<PoiItem> mPoiItems = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private String mKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_search);
        setToolBarTitle(R.string.poi_search_title);

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.poi_search_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WeexContainerActivity.PoiSearchEvent event = new WeexContainerActivity.PoiSearchEvent();
                // The position is the adapter row, which matches mPoiItems because showResult
                // fills both together.
                event.setPoiItem(mPoiItems.get(position));
                EventBus.getDefault().post(event);
                finish();
            }
        });

        EditText input = (EditText) findViewById(R.id.poi_search_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches on every edit, deletions included. Clearing the box empties the list
                // without a request.
                search(s.toString().trim());
            }
        });
    }

    private void search(String keyword) {
        // Set before the request starts, so the callback compares against the newest keyword.
        mKeyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            showResult(new ArrayList<PoiItem>());
            return;
        }
        try {
            PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
            query.setPageSize(PAGE_SIZE);
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // Results arrive later through onPoiSearched. An error while building the search is
            // only logged, and the list keeps its old rows.
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            LogUtil.e(TAG, "search failed: " + e.getMessage());
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // drop answers to an older keyword
        if (result == null || result.getQuery() == null || !TextUtils.equals(mKeyword, result.getQuery().getQueryString())) {
            // For example, after typing "ca" then "caf", a late answer for "ca" is ignored because
            // mKeyword is "caf".
            return;
        }
        // A null pois list is shown as an empty list.
        showResult(result.getPois() == null ? new ArrayList<PoiItem>() : result.getPois());
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {
    }

    private void showResult(List<PoiItem> items) {
        // Both lists are cleared and refilled in the same order: mPoiItems with the items, the
        // adapter with their display strings.
        mPoiItems.clear();
        mPoiItems.addAll(items);
        mAdapter.clear();
        for (PoiItem item : items) {
            // Each row shows the title and the snippet on two lines.
            mAdapter.add(item.getTitle() + "\n" + item.getSnippet());
        }
        mAdapter.notifyDataSetChanged();
    }
}
