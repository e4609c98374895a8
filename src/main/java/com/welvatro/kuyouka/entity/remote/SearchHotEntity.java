package com.welvatro.kuyouka.entity.remote;

import java.util.List;

/**
 * Reply of getSearchKey in Api: the hot keywords.
 */
public class SearchHotEntity extends BaseEntity {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
