/*
 * The ProtoBuf counterpart of Mtk_DeviceBaseInfo: a LitePal row with the same columns, where
 * getContent returns the raw JSON text, or null until it is set.
 */
package com.pelmenex.device_module.common.sql;

import org.litepal.crud.DataSupport;

/** A ProtoBuf watch's information kept per user and watch: key names what content (JSON) holds. */
public class PbBaseInfo extends DataSupport {

    public long uid;
    public String key;
    public String data_form;
    public String content;
    /** 1 once the serial number in content is uploaded. */
    public int isUploadSn;

    public String getContent() {
        return content;
    }
}
