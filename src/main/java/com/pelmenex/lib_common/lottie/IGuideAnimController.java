/*
 * Contract that lets a pager helper start or stop each page's animation.
 */
package com.pelmenex.lib_common.lottie;

/** One page's animation in a guide: started when its page shows, cancelled when it leaves. */
public interface IGuideAnimController {
    void start();

    void cancel();
}
