// Stand-in for xUtils 2 (com.lidroid.xutils), not served: a request of HttpUtils running on a worker thread; its
// callbacks go to the main thread, and cancel() stops it and them.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class HttpHandler<T> {

    /** The work of one request: returns the result, reporting progress through the handler. */
    public interface Job<T> {
        ResponseInfo<T> run(HttpHandler<T> handler) throws Exception;
    }

    private final RequestCallBack<T> callBack;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile Future<?> future;

    public HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public HttpHandler<T> start(ExecutorService executor, final Job<T> job) {
        post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        future = executor.submit(new Runnable() {
            public void run() {
                try {
                    final ResponseInfo<T> info = job.run(HttpHandler.this);
                    post(new Runnable() {
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    post(new Runnable() {
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        });
        return this;
    }

    public void progress(final long total, final long current, final boolean isUploading) {
        post(new Runnable() {
            public void run() {
                callBack.onLoading(total, current, isUploading);
            }
        });
    }

    private void post(final Runnable r) {
        if (callBack == null) return;
        main.post(new Runnable() {
            public void run() {
                if (!cancelled) r.run();
            }
        });
    }

    public void cancel() {
        cancelled = true;
        Future<?> f = future;
        if (f != null) f.cancel(true);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
