/*
 * Provides keyword search with paged results and a list of hot keywords. On start it loads the hot
 * keywords into a tag layout and, if the intent carries a key, runs a search for it at once. A new
 * search from the keyboard or a tag tap goes through onFirstSearch, which resets the page and the
 * list, while scrolling near the end calls loadMore to fetch the next page for the same key. Three
 * panels (start, empty, result) are switched by the search callbacks, and back navigation returns
 * from results to the start panel before it leaves the screen.
 */
package com.welvatro.kuyouka.ui.activity.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.adapter.SearchRcAdapter;
import com.welvatro.kuyouka.base.BsActivity;
import com.welvatro.kuyouka.entity.remote.SearchEntity;
import com.welvatro.kuyouka.entity.remote.SearchHotEntity;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.utils.LoadMoreScrollListener;
import com.welvatro.kuyouka.utils.util.UI;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BsActivity implements View.OnClickListener {

    private TagAdapter<String> mHotAdapter;
    private List<String> mHotData;
    private EditText mEditMsg;
    private View mViewStart, mViewEmpty, mViewResult;
    private TextView mTextNum;
    private SearchRcAdapter mResultAdapter;
    private List<SearchEntity.DataBean> mResultData;
    /**
     * The next page to request: it starts at 1 and grows by one after each page that returns
     * items, so after the first page loads, loadMore asks for page 2.
     */
    private int mPage = 1;
    /** The page request in flight. A newer request cancels it, so no stale or repeated page is added. */
    private Disposable mLoading;
    /**
     * Set from the server's "more" flag after each non-empty page; while true, loadMore sends no
     * request.
     */
    private boolean isNoMoreData;
    /**
     * The last searched keyword, kept so loadMore pages through the same query.
     */
    private String mKey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        String key = getIntent().getStringExtra("intent_search_key");
        findViewById(R.id.view_head_back).setOnClickListener(this);
        findViewById(R.id.view_head_back_text).setOnClickListener(this);
        mEditMsg = (EditText) findViewById(R.id.search_edit_msg);
        TagFlowLayout viewTag = (TagFlowLayout) findViewById(R.id.search_view_flow);
        mViewStart = findViewById(R.id.search_view_start);
        mViewEmpty = findViewById(R.id.search_view_empty);
        mViewResult = findViewById(R.id.search_view_result);
        mTextNum = (TextView) findViewById(R.id.search_text_num);
        RecyclerView rvRecycler = (RecyclerView) findViewById(R.id.search_view_recycler);
        LinearLayoutManager lml = new LinearLayoutManager(mContext);
        rvRecycler.setLayoutManager(lml);
        mResultData = new ArrayList<>();
        mResultAdapter = new SearchRcAdapter(mContext, mResultData);
        rvRecycler.setAdapter(mResultAdapter);
        // The listener only reports that more items are wanted; loadMore decides whether to send a
        // request.
        rvRecycler.addOnScrollListener(new LoadMoreScrollListener(lml) {
            @Override
            public void onLoadMore(int currentPage) {
                loadMore();
            }
        });
        mEditMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other editor actions return false
                // and keep their default handling.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    ((InputMethodManager) mEditMsg.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    // The trimmed text is stored in mKey before the search so that later pages use
                    // the same keyword.
                    mKey = mEditMsg.getText().toString().trim();
                    onFirstSearch(mKey);
                    return true;
                }
                return false;
            }
        });
        mHotData = new ArrayList<>();
        mHotAdapter = new TagAdapter<String>(mHotData) {
            @Override
            public View getView(FlowLayout parent, int position, String keyword) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flow_text, parent, false);
                tv.setText(keyword);
                return tv;
            }
        };
        viewTag.setAdapter(mHotAdapter);
        viewTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tapped keyword is also written into the edit box so it shows what was
                // searched.
                mEditMsg.setText(mHotData.get(position));
                mKey = mHotData.get(position);
                onFirstSearch(mHotData.get(position));
                return true;
            }
        });
        // Hot keywords load independently of any search started below.
        loadData();
        if (!TextUtils.isEmpty(key)) {
            mEditMsg.setText(key);
            mKey = key;
            // No reset is needed here, because at creation mPage is still 1 and the result list is
            // empty.
            onSearch(key);
        }
    }

    private void loadData() {
        HttpManager.getInstence().getApiService()
                .getSearchKey(UI.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<SearchHotEntity>() {
                    @Override
                    protected void onSuccess(SearchHotEntity searchHotEntity) {
                        // Clearing before adding replaces the tags instead of appending to them.
                        mHotData.clear();
                        mHotData.addAll(searchHotEntity.getData());
                        mHotAdapter.notifyDataChanged();
                    }
                });
    }

    /**
     * Fetches the page after the last one loaded, for mKey.
     */
    private void loadMore() {
        if (isNoMoreData) {
            return;
        }
        onSearch(mKey);
    }

    /**
     * Resets paging and clears the visible list before the request, so results from an earlier
     * keyword never mix with the new ones.
     */
    private void onFirstSearch(String text) {
        mPage = 1;
        mResultData.clear();
        mResultAdapter.notifyDataSetChanged();
        onSearch(text);
    }

    /**
     * Requests page mPage for the given text and appends the items to the list; the panel chosen
     * depends on whether this page and earlier pages returned anything.
     */
    private void onSearch(String text) {
        HttpManager.getInstence().getApiService()
                .onSearch(UI.getToken(), UI.getCurrency(), text, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<SearchEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Cancelling the previous request means only the newest page can add items
                        // or move mPage.
                        if (mLoading != null) mLoading.dispose();
                        mLoading = d;
                    }

                    @Override
                    protected void onSuccess(SearchEntity searchEntity) {
                        // Any answer hides the start panel, so onBack treats the screen as showing
                        // results.
                        mViewStart.setVisibility(View.GONE);
                        if (searchEntity.getData() != null &&
                                searchEntity.getData().size() > 0) {
                            mViewEmpty.setVisibility(View.GONE);
                            mViewResult.setVisibility(View.VISIBLE);
                            mTextNum.setText("找到" + searchEntity.getPaginated().getTotal() + "个相关");
                            mResultData.addAll(searchEntity.getData());
                            mResultAdapter.notifyDataSetChanged();
                            // The page counter advances only when items arrived, so an empty or
                            // failed page is requested again on the next load.
                            mPage++;
                            if (searchEntity.getPaginated().getMore() == 0) {
                                isNoMoreData = true;
                            } else {
                                isNoMoreData = false;
                            }
                        } else if (mResultData.isEmpty()) {
                            mViewEmpty.setVisibility(View.VISIBLE);
                            mViewResult.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFail(String code, String errorMsg) {
                        super.onFail(code, errorMsg);
                        // A failed search also switches to the empty panel, unless results are
                        // already loaded.
                        if (!mResultData.isEmpty()) return;
                        mViewStart.setVisibility(View.GONE);
                        mViewEmpty.setVisibility(View.VISIBLE);
                        mViewResult.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_head_back:
            case R.id.view_head_back_text:
                onBack();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed here and goes through the same panel logic as the
        // header buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Leaves the result view first; finishes only from the start view
    private void onBack() {
        // A hidden start panel means a search has answered; the loaded list and mPage are kept,
        // and the next search clears them through onFirstSearch.
        if (mViewStart.getVisibility() == View.GONE) {
            mViewResult.setVisibility(View.GONE);
            mViewEmpty.setVisibility(View.GONE);
            mViewStart.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }
}
