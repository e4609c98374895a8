/*
 * Collects the text typed against each product specification in a list backed by AbsBaseAdapter.
 * The constructor seeds a map with one empty entry per specification, keyed by the id of that
 * specification's first value. Each bound row shows the specification name beside an input field,
 * and focus changes on that field write its trimmed text under the same key. Callers read the
 * collected values through getMap once editing is done.
 */
package com.welvatro.kuyouka.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.app.App;
import com.welvatro.kuyouka.base.AbsBaseAdapter;
import com.welvatro.kuyouka.entity.remote.ProductDetailEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListAdapter<T> extends AbsBaseAdapter {

    private Context mContext;
    private ProductListAdapter<T>.ViewHolder holder;
    /**
     * Keys are first-value ids, so two specifications that share that id end up as one entry, and
     * the later put wins.
     */
    private Map<String, String> map = new HashMap<>();

    public ProductListAdapter(Context mContext, List<T> list) {
        super(list);

        this.mContext = mContext;
        // start every specification's first value id with an empty entry
        for (int i = 0; i < list.size(); i++) {
            map.put(((ProductDetailEntity.DataBean.SpecificationBean) list.get(i)).getValue().get(0).getId(), "");
        }
    }

    @Override
    protected void initData(int position, final Object item) {
        final ProductDetailEntity.DataBean.SpecificationBean bean = (ProductDetailEntity.DataBean.SpecificationBean) item;
        // this row's holder: the field points at whichever holder was created last
        final ProductListAdapter<T>.ViewHolder rowHolder = holder;
        rowHolder.textKey.setText(bean.getName());

        // The listener fires both when the field gains focus and when it loses it, so the stored
        // value follows the latest text; leaving the field after typing " 16GB " stores "16GB".
        rowHolder.editValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                map.put(bean.getValue().get(0).getId(), rowHolder.editValue.getText().toString().trim());
            }
        });
    }

    @Override
    protected BaseHolder onCreateViewHolder() {
        holder = new ViewHolder();
        return holder;
    }

    /**
     * Hands out the field itself, so focus changes made later still show up in the map the caller
     * holds.
     */
    public Map<String, String> getMap() {
        return map;
    }

    class ViewHolder extends BaseHolder {

        private TextView textKey;
        private EditText editValue;
        private View view;


        @Override
        protected View initView() {
            view = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_product_list, null);
            textKey = (TextView) view.findViewById(R.id.item_product_text_key);
            editValue = (EditText) view.findViewById(R.id.item_product_edit_value);
            return view;
        }
    }
}
