package sollaTix.utils;

import com.bumptech.glide.request.RequestOptions;

import sollaTix.R;

/**
 * Values shared across screens: the tone chosen before a permission screen, and the Glide options
 * that app icons load with.
 */
public class Const {
    /**
     * Set before a permission or settings screen opens, and read when MainActivity gets the result
     * back.
     */
    public static String selFile, selTone;
    public static int selType;

    /**
     * The placeholder shows while an icon loads and stays when it fails.
     */
    public static RequestOptions albumoption = new RequestOptions()
            .placeholder(R.drawable.ic_placeholder)
            .error(R.drawable.ic_placeholder);
}
