// Stand-in for LitePal's FindMultiCallback (the old LitePal is served by no registry): receives, on the main
// thread, the rows an asynchronous find read.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback {
    <T> void onFinish(List<T> t);
}
