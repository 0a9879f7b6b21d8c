// Part of the stand-in for PictureSelector (served by no registry with the members called): the crop's basic
// options; the stand-in's crop takes only the aspect ratio and output format set on the selection.
package com.luck.picture.lib.config;

public class UCropOptions {
}
