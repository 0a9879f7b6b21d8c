/*
 * A LitePal row per weighing, built either empty or from the user id, the weight and the time.
 */
package com.pelmenex.device_module.common.sql;

import org.litepal.crud.DataSupport;

/** A weighing from the user's body-fat scale. */
public class TB_lf_weight extends DataSupport {

    public long uid;
    /** kg. */
    public double weight;
    /** When it was confirmed, ms since the epoch. */
    public long time;

    /**
     * LitePal uses the empty constructor when it builds the rows it reads back.
     */
    public TB_lf_weight() {
    }

    public TB_lf_weight(long uid, double weight, long time) {
        this.uid = uid;
        this.weight = weight;
        this.time = time;
    }
}
