/*
 * Holds a list of page animation controllers and, for a page index, starts that page's animation
 * while cancelling every other one.
 */
package com.pelmenex.lib_common.lottie;

import java.util.ArrayList;
import java.util.List;

/** Runs the animation of the guide page that shows, and only that one. */
public class GuideVpShowHelper {

    private final List<IGuideAnimController> controllers = new ArrayList<>();

    public void initAll(List<IGuideAnimController> controllers) {
        cancelAll();
        this.controllers.clear();
        this.controllers.addAll(controllers);
    }

    public void start(int position) {
        // With three controllers, start(1) cancels 0 and 2 and starts 1; an index outside the list
        // cancels them all.
        for (int i = 0; i < controllers.size(); i++) {
            if (i == position) {
                controllers.get(i).start();
            } else {
                controllers.get(i).cancel();
            }
        }
    }

    public void cancelAll() {
        for (IGuideAnimController controller : controllers) {
            controller.cancel();
        }
    }
}
