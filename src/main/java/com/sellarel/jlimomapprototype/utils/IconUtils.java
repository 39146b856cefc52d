package com.sellarel.jlimomapprototype.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.R;

import java.io.File;

/**
 * The app's icons by file name ("user_icon.png", "VI.png", ...). They are the files downloaded
 * into the icon folder of the app's storage (the icon table of JLimoDataBase keeps their server
 * path and version); an icon not there loads as null and callers fall back to a built-in
 * drawable or show none. Recolored icons take the company color.
 */
public class IconUtils {

    /** Folder of the downloaded icons, inside the app's files folder. */
    private static final String ICON_FOLDER = "icons";

    /**
     * Where a text view shows its icon.
     */
    public enum ButtonIconPlace {
        LEFT,
        TOP,
        RIGHT
    }

    /**
     * A company's own icons, named "<compId>_<file name>".
     */
    public enum CompIconType {
        ACCOUNT_ICON("account_icon.png"),
        TOOLBAR_ICON("toolbar_icon.png"),
        LEFT_SIDE_TOOLBAR_ICON("left_side_toolbar_icon.png"),
        MENU_ICON("menu_icon.png");

        private final String fileName;

        CompIconType(String fileName) {
            this.fileName = fileName;
        }
    }

    /**
     * EXACTLY scales the icon to the width and height asked for.
     */
    public enum ScaleMode {
        EXACTLY
    }

    private IconUtils() {
    }

    /**
     * The icon at its own size, or null when there is no such icon.
     */
    public static Bitmap loadIcon(Context context, String iconName) {
        // A null context, a null name or an empty name all give null, the same as a missing file.
        if (context == null || iconName == null || iconName.isEmpty()) {
            return null;
        }
        File file = new File(new File(context.getFilesDir(), ICON_FOLDER), iconName);
        // isFile() skips a folder of that name. decodeFile gives null for a file that does not
        // decode.
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /**
     * The icon scaled to the given height in pixels, keeping its proportions.
     */
    public static Bitmap loadIcon(Context context, String iconName, int height) {
        Bitmap icon = loadIcon(context, iconName);
        // A height of zero or below returns the icon at its own size.
        if (icon == null || height <= 0) {
            return icon;
        }
        // The width keeps the icon's proportions: a 120×60 icon at height 30 becomes 60 wide.
        // Math.max keeps a very tall, thin icon from rounding to width 0, which createScaledBitmap
        // rejects.
        int width = Math.max(1, Math.round(icon.getWidth() * (float) height / icon.getHeight()));
        return Bitmap.createScaledBitmap(icon, width, height, true);
    }

    public static Bitmap loadIcon(Context context, String iconName, int width, int height, ScaleMode scaleMode) {
        Bitmap icon = loadIcon(context, iconName);
        // A non-positive width or height returns the icon unscaled. Otherwise it is stretched to
        // both sizes, so its proportions are not kept.
        if (icon == null || width <= 0 || height <= 0) {
            return icon;
        }
        return Bitmap.createScaledBitmap(icon, width, height, true);
    }

    public static Bitmap getCompIconByType(Context context, CompIconType type, String compId) {
        // For compId "12", ACCOUNT_ICON loads "12_account_icon.png".
        return compId == null ? null : loadIcon(context, compId + "_" + type.fileName);
    }

    /**
     * The company icon scaled to the given height in pixels.
     */
    public static Bitmap getCompIconByType(Context context, CompIconType type, String compId, int height) {
        return compId == null ? null : loadIcon(context, compId + "_" + type.fileName, height);
    }

    /**
     * The company icon as a drawable for the activity's toolbar, or null.
     */
    public static Drawable getCompIconByType(Activity activity, CompIconType type, String compId) {
        // The cast selects the Context overload. Without it this method would call itself.
        return getDrawableFromBitmap(activity, getCompIconByType((Context) activity, type, compId));
    }

    public static Drawable getDrawableFromBitmap(Context context, Bitmap bitmap) {
        // A null bitmap or context gives null, so a missing icon passes through load-and-wrap
        // chains as null.
        return bitmap == null || context == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    private static int getIconColor(Context context) {
        return ContextCompat.getColor(context, R.color.company_primary);
    }

    /**
     * The built-in drawable in the company color.
     */
    public static Drawable recolorIcon(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable == null) {
            return null;
        }
        // Drawables from one resource share state. mutate() keeps the color filter off every other
        // use of the same drawable.
        drawable = drawable.mutate();
        // SRC_IN keeps the icon's alpha and replaces every color with the company color.
        drawable.setColorFilter(new PorterDuffColorFilter(getIconColor(context), PorterDuff.Mode.SRC_IN));
        return drawable;
    }

    public static Drawable recolorIcon(Context context, String iconName) {
        return getDrawableFromBitmap(context, recolorIconBitmap(context, iconName));
    }

    public static Bitmap recolorIconBitmap(Context context, String iconName) {
        return recolor(context, loadIcon(context, iconName));
    }

    /**
     * The icon scaled to a square of size pixels, in the company color.
     */
    public static Drawable recolorSquareIconWithSize(Context context, String iconName, int size) {
        return getDrawableFromBitmap(context, recolor(context, loadIcon(context, iconName, size, size, ScaleMode.EXACTLY)));
    }

    private static Bitmap recolor(Context context, Bitmap icon) {
        if (icon == null) {
            return null;
        }
        // The result is drawn into a new ARGB_8888 bitmap. The source stays untouched, and the
        // result has an alpha channel even when the source has none.
        Bitmap result = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(getIconColor(context), PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(icon, 0, 0, paint);
        return result;
    }

    /**
     * Shows the downloaded icon, widthDp x heightDp, in the image view; without it the built-in
     * drawable in the company color.
     */
    public static void setSpecificIcon(Context context, ImageView imageView, int widthDp, int heightDp, String iconName, int defaultDrawableId) {
        if (context == null || imageView == null) {
            return;
        }
        // dp are converted to pixels and truncated, not rounded. For example, 24 dp at density
        // 2.625 gives 63 px.
        Bitmap icon = loadIcon(context, iconName, (int) DisplayUtils.dp2pixel(context, widthDp),
                (int) DisplayUtils.dp2pixel(context, heightDp), ScaleMode.EXACTLY);
        if (icon != null) {
            // The downloaded icon keeps its own colors. Only the fallback drawable is recolored.
            imageView.setImageBitmap(icon);
        } else {
            imageView.setImageDrawable(recolorIcon(context, defaultDrawableId));
        }
    }

    /**
     * Puts the icon (loaded by iconName) as a size x size pixel compound drawable of the text view
     * at the given place; a null icon takes the icon away.
     */
    public static void setTextViewIcon(Context context, TextView textView, String iconName, Bitmap icon, int size, ButtonIconPlace place) {
        Drawable drawable = getDrawableFromBitmap(context, icon);
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's bounds, so they must be set here.
            // size is in pixels.
            drawable.setBounds(0, 0, size, size);
        }
        // All four slots are set on every call, so moving the icon to another place clears the old
        // one. The bottom slot is always emptied.
        textView.setCompoundDrawables(place == ButtonIconPlace.LEFT ? drawable : null,
                place == ButtonIconPlace.TOP ? drawable : null,
                place == ButtonIconPlace.RIGHT ? drawable : null,
                null);
    }

    /**
     * Draws the icon into place, scaled by scale (1 fills it) about its center; a null icon draws
     * nothing.
     */
    public static void drawIcon(Canvas canvas, Bitmap icon, Rect place, int scale, Paint paint) {
        if (icon == null || place == null) {
            return;
        }
        // scale is an integer, so 1 fills the place and 2 doubles it. A 40×40 place at scale 2
        // draws 80×80, reaching 20 px past each edge. An odd size loses a pixel to the halving.
        int width = place.width() * scale;
        int height = place.height() * scale;
        Rect target = new Rect(place.centerX() - width / 2, place.centerY() - height / 2,
                place.centerX() + width / 2, place.centerY() + height / 2);
        // A null source rectangle stretches the whole bitmap into the target.
        canvas.drawBitmap(icon, null, target, paint);
    }
}
