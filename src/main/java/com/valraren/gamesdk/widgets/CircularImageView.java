/*
 * Crops the view's drawable to the largest circle that fits the view, painting that circle with a
 * BitmapShader. A drawable that is not a BitmapDrawable is first rendered into a new bitmap. When
 * there is no drawable, or the view has zero width or height, plain ImageView drawing runs
 * instead.
 */
package com.valraren.gamesdk.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image cropped to the largest centred circle.
 */
public class CircularImageView extends ImageView {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public CircularImageView(Context context) {
    super(context);
  }

  public CircularImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Drawable drawable = getDrawable();
    // The circle's diameter is the shorter side: a 200 by 120 view gives a circle 120 across,
    // centred at (100, 60).
    int size = Math.min(getWidth(), getHeight());
    Bitmap bitmap = drawable == null || size == 0 ? null : toBitmap(drawable, size);
    if (bitmap == null) {
      super.onDraw(canvas);
      return;
    }
    // Scale the image so that its shorter side fills the circle, and centre it.
    float scale = (float) size / Math.min(bitmap.getWidth(), bitmap.getHeight());
    // Worked: a 400 by 300 bitmap in a 200 by 120 view gives scale 120/300 = 0.4, so the image is
    // 160 by 120 and is offset by (20, 0), and its shorter side spans the circle exactly.
    Matrix matrix = new Matrix();
    matrix.setScale(scale, scale);
    matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
        (getHeight() - bitmap.getHeight() * scale) / 2);
    BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    shader.setLocalMatrix(matrix);
    paint.setShader(shader);
    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
  }

  private static Bitmap toBitmap(Drawable drawable, int size) {
    if (drawable instanceof BitmapDrawable) {
      return ((BitmapDrawable) drawable).getBitmap();
    }
    // A drawable without an intrinsic size, such as a plain colour, is rendered at size by size.
    int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
    int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, width, height);
    drawable.draw(canvas);
    return bitmap;
  }
}
