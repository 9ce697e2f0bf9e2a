/*
 * Builds and maintains a MaterialButton's layered background: a transparent shape that draws only
 * an outline, the filled shape with its own stroke, and a ripple, all wrapped in insets and
 * installed as the button's internal background. The public fields hold the styling state.
 * updateBackground reads them and builds a new drawable tree. setShapeAppearance, setInsets and
 * updateStroke apply later changes, either to the existing layers or by rebuilding. The layer
 * getters find the shape drawables by fixed indices that match the layout updateBackground chose
 * for the API level, so the two must change together.
 */
package app.buttons;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.annotation.ChecksSdkIntAtLeast;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleDrawableCompat;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MaterialButtonHelper {

  /**
   * True on API 22 and below, where setShapeAppearance rebuilds the whole background instead of
   * updating the layers in place.
   */
  public static final boolean isLegacyApi = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;

  /**
   * On Lollipop and later the background is a platform RippleDrawable; below that, a
   * RippleDrawableCompat is stacked as a third shape layer.
   */
  @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.LOLLIPOP)
  public static final boolean isAtLeastLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

  public final MaterialButton button;
  @NonNull
  public ShapeAppearanceModel shapeAppearance;

  /**
   * Pixel insets applied by the InsetDrawable around the shape layers; setInsets keeps the button
   * padding in step with the top and bottom values.
   */
  public int insetLeft;
  public int insetTop;
  public int insetRight;
  public int insetBottom;
  public int backgroundInset;
  public int elevation;
  public int strokeWidth;
  @Nullable
  public PorterDuff.Mode tintMode;
  @Nullable
  public ColorStateList backgroundTint;
  @Nullable
  public ColorStateList strokeColor;
  @Nullable
  public ColorStateList rippleColor;
  /**
   * When true the outline-only layer strokes in colorSurface, otherwise in transparent; both
   * updateBackground and updateStroke read it.
   */
  public boolean strokeUsesSurface = false;
  @Nullable
  public Drawable rippleMask;
  /**
   * Root of the current background: the RippleDrawable itself on Lollipop and later, or the
   * three-layer LayerDrawable below; null until updateBackground has run.
   */
  public LayerDrawable layerDrawable;
  public boolean isUpdatePending;

  /**
   * When set, setInsets skips the rebuild but still adjusts padding, and setShapeAppearance
   * updates layers in place even on legacy API levels.
   */
  public boolean suppressUpdates = false;

  public boolean pendingStateChange = false;

  public MaterialButtonHelper(MaterialButton materialButton, @NonNull ShapeAppearanceModel shapeAppearance) {
    button = materialButton;
    this.shapeAppearance = shapeAppearance;
  }
  /**
   * Returns the mask-side layer: index 2 when there are three layers (the compat ripple),
   * otherwise index 1, which is the RippleDrawable's mask after its content at 0; null before the
   * first build.
   */
  @Nullable
  public Shapeable getShapeableDrawable() {
    if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
      return (Shapeable)
              (layerDrawable.getNumberOfLayers() > 2
                      ? layerDrawable.getDrawable(2)
                      : layerDrawable.getDrawable(1));
    }
    return null;
  }

  @Nullable
  public MaterialShapeDrawable getBackgroundShapeDrawable() {
    return getLayerMaterialDrawable(false);
  }

  @Nullable
  public final MaterialShapeDrawable getLayerMaterialDrawable(boolean forStroke) {
    if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
      // With a RippleDrawable the shape layers sit inside the inset wrapper of layer 0
      LayerDrawable layerDrawable =
              isAtLeastLollipop
                      ? (LayerDrawable)
                      ((InsetDrawable) this.layerDrawable.getDrawable(0)).getDrawable()
                      : this.layerDrawable;
      return (MaterialShapeDrawable) layerDrawable.getDrawable(forStroke ? 0 : 1);
    }
    return null;
  }

  @Nullable
  public final MaterialShapeDrawable getStrokeDrawable() {
    return getLayerMaterialDrawable(true);
  }

  public final void updateBackground() {
    MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(shapeAppearance);
    shapeDrawable.initializeElevationOverlay(button.getContext());
    DrawableCompat.setTintList(shapeDrawable, backgroundTint);
    if (tintMode != null) {
      DrawableCompat.setTintMode(shapeDrawable, tintMode);
    }
    shapeDrawable.setStroke(strokeWidth, strokeColor);

    MaterialShapeDrawable strokeDrawable = new MaterialShapeDrawable(shapeAppearance);
    // The outline layer has a transparent fill and sits beneath the filled shape as layer 0, so
    // only its stroke can show.
    strokeDrawable.setTint(Color.TRANSPARENT);
    strokeDrawable.setStroke(strokeWidth, strokeUsesSurface ? MaterialColors.getColor(button, R.attr.colorSurface) : Color.TRANSPARENT);

    Drawable backgroundDrawable;
    if (isAtLeastLollipop) {
      // The mask is a white copy of the shape, so the ripple is clipped to the button's outline.
      rippleMask = new MaterialShapeDrawable(shapeAppearance);
      DrawableCompat.setTint(rippleMask, 0xFFFFFFFF);
      RippleDrawable rippleDrawable =
              new RippleDrawable(
                      RippleUtils.sanitizeRippleDrawableColor(rippleColor),
                      new InsetDrawable(
                              new LayerDrawable(new Drawable[] {strokeDrawable, shapeDrawable}),
                              insetLeft,
                              insetTop,
                              insetRight,
                              insetBottom),
                      rippleMask);
      backgroundDrawable = rippleDrawable;
      layerDrawable = rippleDrawable;
    } else {
      // Below Lollipop the ripple is a shape layer tinted with the ripple color, stacked last so
      // it draws over the fill, and inset together with the other layers.
      rippleMask = new RippleDrawableCompat(shapeAppearance);
      DrawableCompat.setTintList(
              rippleMask, RippleUtils.sanitizeRippleDrawableColor(rippleColor));
      layerDrawable =
              new LayerDrawable(new Drawable[] {strokeDrawable, shapeDrawable, rippleMask});
      backgroundDrawable =
              new InsetDrawable(
                      layerDrawable,
                      insetLeft,
                      insetTop,
                      insetRight,
                      insetBottom);
    }
    button.setInternalBackground(backgroundDrawable);
    // Elevation goes on the fill layer, found through the layerDrawable just assigned, so it must
    // come after the new tree is in place.
    MaterialShapeDrawable newMaterialDrawable = getBackgroundShapeDrawable();
    if (newMaterialDrawable != null) {
      newMaterialDrawable.setElevation(elevation);
    }
  }

  public void setShapeAppearance(@NonNull ShapeAppearanceModel shapeAppearance) {
    this.shapeAppearance = shapeAppearance;

    // With suppressUpdates set, even legacy levels take the in-place path below.
    if (isLegacyApi && !suppressUpdates) {
      // On old API levels the background is rebuilt instead of updated in place,
      // keeping the current padding.
      int paddingStart = ViewCompat.getPaddingStart(button);
      int paddingTop = button.getPaddingTop();
      int paddingEnd = ViewCompat.getPaddingEnd(button);
      int paddingBottom = button.getPaddingBottom();
      updateBackground();
      ViewCompat.setPaddingRelative(button, paddingStart, paddingTop, paddingEnd, paddingBottom);
    } else {
      // Each layer is looked up again and null-checked, so before the first build only the stored
      // model changes.
      if (getBackgroundShapeDrawable() != null) {
        getBackgroundShapeDrawable().setShapeAppearanceModel(shapeAppearance);
      }
      if (getStrokeDrawable() != null) {
        getStrokeDrawable().setShapeAppearanceModel(shapeAppearance);
      }
      if (getShapeableDrawable() != null) {
        getShapeableDrawable().setShapeAppearanceModel(shapeAppearance);
      }
    }
  }

  /**
   * Padding is read before the background is replaced and written back shifted by each inset
   * change. For example, with top padding 20, previous top inset 6 and new top 4, the padding
   * becomes 20 + 4 - 6 = 18. Start and end padding are restored unchanged.
   */
  public final void setInsets(@Dimension int top, @Dimension int bottom) {
    int paddingStart = ViewCompat.getPaddingStart(button);
    int paddingTop = button.getPaddingTop();
    int paddingEnd = ViewCompat.getPaddingEnd(button);
    int paddingBottom = button.getPaddingBottom();
    int previousInsetTop = insetTop;
    int previousInsetBottom = insetBottom;
    insetBottom = bottom;
    insetTop = top;
    if (!suppressUpdates) {
      updateBackground();
    }
    ViewCompat.setPaddingRelative(
            button, paddingStart, paddingTop + top - previousInsetTop, paddingEnd, paddingBottom + bottom - previousInsetBottom);
  }

  /**
   * Updates strokes on the existing layers without rebuilding. It does nothing before the first
   * build, and the outline layer is touched only when the fill layer exists.
   */
  public final void updateStroke() {
    MaterialShapeDrawable backgroundDrawable = getBackgroundShapeDrawable();
    MaterialShapeDrawable strokeDrawable = getStrokeDrawable();
    if (backgroundDrawable != null) {
      backgroundDrawable.setStroke(strokeWidth, strokeColor);
      if (strokeDrawable != null) {
        strokeDrawable.setStroke(strokeWidth, strokeUsesSurface ? MaterialColors.getColor(button, R.attr.colorSurface) : Color.TRANSPARENT);
      }
    }
  }
}
