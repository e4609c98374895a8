/*
 * Feeds a MaterialSpinner with the names of ProjectTypeEntity items, while getItemEntity returns
 * the whole entity for a chosen index.
 */
package com.welvatro.kuyouka.adapter;

import android.content.Context;

import com.jaredrummler.materialspinner.MaterialSpinnerBaseAdapter;
import com.welvatro.kuyouka.entity.remote.ProjectTypeEntity;

import java.util.List;

public class ProjectAndTypeSpinnerAdapter extends MaterialSpinnerBaseAdapter<String> {

    private List<ProjectTypeEntity> dataList;
    private Context context;

    public ProjectAndTypeSpinnerAdapter(Context context, List<ProjectTypeEntity> dataList) {
        super(context);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public String getItem(int position) {
        // An empty list, or any exception during lookup such as an index outside the list, yields
        // "" instead of throwing.
        if (dataList.isEmpty()) {
            return "";
        }
        try {
            return dataList.get(position).getName();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public String get(int position) {
        if (dataList.isEmpty()) {
            return "";
        }
        try {
            return dataList.get(position).getName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null for an index outside the list, so callers check the result before using it.
     */
    public ProjectTypeEntity getItemEntity(int position) {
        try {
            return dataList.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<String> getItems() {
        return null;
    }
}
