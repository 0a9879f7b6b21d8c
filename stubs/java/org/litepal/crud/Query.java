// Part of the stand-in for LitePal's old DataSupport API (served by no registry): what DataSupport.where(...)
// returns; finds rows of an entity's table, in the order given, at once or on a background thread.
package org.litepal.crud;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Query {

    private static final Executor BACKGROUND = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "litepal-find");
        thread.setDaemon(true);
        return thread;
    });

    private final String[] conditions;
    private String orderBy;

    Query(String[] conditions) {
        this.conditions = conditions;
    }

    /** An ORDER BY clause, e.g. "seq asc". */
    public Query order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Table.of(modelClass).find(modelClass, conditions, orderBy, null);
    }

    /** The first matching row, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = Table.of(modelClass).find(modelClass, conditions, orderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> AsyncFind findAsync(Class<T> modelClass) {
        return new AsyncFind(this, modelClass);
    }

    /** A find that runs once a callback listens, and hands the rows to it on the main thread. */
    public static class AsyncFind {
        private final Query query;
        private final Class<?> modelClass;

        AsyncFind(Query query, Class<?> modelClass) {
            this.query = query;
            this.modelClass = modelClass;
        }

        public void listen(FindMultiCallback callback) {
            Handler main = new Handler(Looper.getMainLooper());
            BACKGROUND.execute(() -> {
                List<?> rows = query.find(modelClass);
                main.post(() -> callback.onFinish(rows));
            });
        }
    }
}
