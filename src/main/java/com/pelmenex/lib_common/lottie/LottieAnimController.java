/*
 * Adapts a LottieAnimationView to the guide page contract: chained setters configure the view
 * first, then start and cancel play or stop it.
 */
package com.pelmenex.lib_common.lottie;

import com.airbnb.lottie.LottieAnimationView;

/** Plays a Lottie animation from the assets: the JSON named jsonName in the folder assetsPath (which also holds its images). */
public class LottieAnimController implements IGuideAnimController {

    private final LottieAnimationView view;
    private String assetsPath = "";

    public LottieAnimController(LottieAnimationView view) {
        this.view = view;
    }

    /**
     * Call this before setLottiedJsonName, because the path is read there and not stored for a
     * later lookup.
     */
    public LottieAnimController setLottiedAssetsPath(String assetsPath) {
        this.assetsPath = assetsPath;
        view.setImageAssetsFolder(assetsPath);
        return this;
    }

    public LottieAnimController setLottiedJsonName(String jsonName) {
        // This is plain concatenation, so the folder needs its trailing slash: "guide1/" plus
        // "data.json" gives "guide1/data.json".
        view.setAnimation(assetsPath + jsonName);
        return this;
    }

    public LottieAnimController setRepeatCount(int count) {
        view.setRepeatCount(count);
        return this;
    }

    public LottieAnimController setSpeed(float speed) {
        view.setSpeed(speed);
        return this;
    }

    @Override
    public void start() {
        view.playAnimation();
    }

    @Override
    public void cancel() {
        view.cancelAnimation();
    }
}
