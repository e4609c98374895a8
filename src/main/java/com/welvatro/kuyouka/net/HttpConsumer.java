/*
 * Consumer that calls onFinish first, then casts the item to BaseEntity: a succeed flag of 1
 * reaches onSuccess, and anything else only shows a toast and logs the error code and description.
 */
package com.welvatro.kuyouka.net;

import com.welvatro.devlibrary.utils.ALog;
import com.welvatro.devlibrary.utils.AToast;
import com.welvatro.kuyouka.entity.remote.BaseEntity;

import io.reactivex.functions.Consumer;

public abstract class HttpConsumer<T> implements Consumer<T> {
    @Override
    public void accept(T t) throws Exception {
        onFinish();
        // An item that is not a BaseEntity throws ClassCastException here.
        BaseEntity entity = (BaseEntity) t;
        if(entity.getStatus().getSucceed() == 1){
            onSuccess(t);
        }else{
            AToast.show(entity.getStatus().getError_desc());
            ALog.e("请求成功  数据异常 ==> code : "+entity.getStatus().getError_code()+" msg : "+entity.getStatus().getError_desc());
        }

    }

    protected abstract void onSuccess(T t);

    protected void onFinish() {

    }
}
