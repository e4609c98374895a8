/*
 * Observer that sorts each backend reply by its status: succeed equal to 1 goes to onSuccess, and
 * other replies reach onFail with a toast and a log unless code "118" or "119" is handled first.
 * onFinish runs when the stream ends, through onComplete or onError; onError shows a generic toast
 * and never calls onFail. Subclasses implement onSuccess and may override onFinish, onFail and
 * onChange.
 */
package com.welvatro.kuyouka.net;

import com.welvatro.devlibrary.utils.ALog;
import com.welvatro.devlibrary.utils.AToast;
import com.welvatro.kuyouka.entity.local.MessageEvent;
import com.welvatro.kuyouka.entity.remote.BaseEntity;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public abstract class HttpObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(@NonNull T t) {
        BaseEntity baseEntity = (BaseEntity) t;
        if(baseEntity.getStatus().getSucceed() == 1){
            onSuccess(t);
        }else{
            // Only a true result from onChange ends handling here; the default false lets "118"
            // fall through to onFail and the toast.
            if("118".equals(baseEntity.getStatus().getError_code())){//Reload
                if(onChange()){
                    return;
                }
            }
            // Code "119" posts a "binduser" MessageEvent and returns, with no onFail call and no
            // toast.
            if("119".equals(baseEntity.getStatus().getError_code())){//Bind
                EventBus.getDefault().post(new MessageEvent("binduser"));
                ALog.e("请求成功  绑定账号==> code : "+baseEntity.getStatus().getError_code()+" msg : "+baseEntity.getStatus().getError_desc());
                return;
            }
            onFail(baseEntity.getStatus().getError_code(), baseEntity.getStatus().getError_desc());
            AToast.show(baseEntity.getStatus().getError_desc());
            ALog.e("请求成功  数据异常 ==> code : "+baseEntity.getStatus().getError_code()+" msg : "+baseEntity.getStatus().getError_desc());
        }
    }

    @Override
    public void onError(Throwable e) {
        AToast.show("Network Error!!");
        ALog.e("网络请求 ==> onError!!!");
        e.printStackTrace();
        onFinish();
    }

    @Override
    public void onComplete() {
        ALog.e("网络请求==> 完成!!!");
        onFinish();
    }

    protected abstract void onSuccess(T t);

    protected void onFinish() {

    }

    protected void onFail(String code, String message) {

    }

    protected boolean onChange() {
        return false;
    }
}
