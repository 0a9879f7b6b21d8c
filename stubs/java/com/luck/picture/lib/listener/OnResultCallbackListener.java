// Part of the stand-in for PictureSelector (served by no registry with the members called): the picker's answer.
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);

    void onCancel();
}
