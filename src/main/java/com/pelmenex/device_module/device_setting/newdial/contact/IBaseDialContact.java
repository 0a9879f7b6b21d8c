/*
 * IBaseDialProgress is the channel back to the screen. It carries download start and finish,
 * progress tagged with a ProgressType, and the DialWriteStopType a write ended with. When
 * setDialToDevice returns false, it also sends its reason there instead of throwing.
 */
package com.pelmenex.device_module.device_setting.newdial.contact;

import android.graphics.Bitmap;

import com.pelmenex.ble_module.model.dial.DialWriteModel;

import java.util.List;

/** A screen that writes a custom dial to the watch, and the writer it drives. */
public interface IBaseDialContact {

    void onSetDialInit(IBaseDialProgress iBaseDialProgress);

    void writeBitmapListToDevice(List<Bitmap> bitmapList, DialWriteModel dialWriteModel);

    /** False when the write could not start (the reason goes to writeDialHasStop). */
    boolean setDialToDevice(byte[] byteArray, DialWriteModel dialWriteModel);

    void downloadDialFile(String device, String dialId, List<String> urlList);

    void finishAllProcess();

    /** What the screen hears of a write. */
    interface IBaseDialProgress {
        void onDownloadStart();

        void onProgress(ProgressType type, int progress);

        void onDownloadFinish();

        void writeDialHasStop(DialWriteStopType stopType);
    }
}
