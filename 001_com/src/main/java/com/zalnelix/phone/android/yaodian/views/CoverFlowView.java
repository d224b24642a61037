/*
 * Draws a Gallery's children as tilted, depth-shifted images. Every constructor turns on static
 * transformations, so the Gallery calls getChildStaticTransformation for each child as it draws.
 * That method turns the child's horizontal distance from centerX into a Y-axis angle, and
 * transformChild turns the angle into a Camera matrix. centerX is set only in onSizeChanged, so it
 * is 0 until the view first gets a size.
 */
package com.zalnelix.phone.android.yaodian.views;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

public class CoverFlowView extends Gallery {

	private Camera camera = new Camera();
	/**
	 * Upper bound, in degrees, on a child's tilt; children further from the center are clamped to
	 * it.
	 */
	private int maxRotationAngle = 60;
	private int maxZoom = -200;
	private int centerX;

	public CoverFlowView(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}

	public CoverFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public CoverFlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

	public int getMaxRotationAngle() {
		return maxRotationAngle;
	}

	public void setMaxRotationAngle(int maxRotationAngle) {
		this.maxRotationAngle = maxRotationAngle;
	}

	public int getMaxZoom() {
		return maxZoom;
	}

	public void setMaxZoom(int maxZoom) {
		this.maxZoom = maxZoom;
	}

	private int computeCenter() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
	}

	private static int getViewCenter(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	@Override
	protected boolean getChildStaticTransformation(View child,
			Transformation transformation) {
		final int childCenter = getViewCenter(child);
		final int childWidth = child.getWidth();
		int rotationAngle = 0;
		transformation.clear();
		// The transform carries only a matrix, so the child's alpha is left unchanged.
		transformation.setTransformationType(Transformation.TYPE_MATRIX);
		if (childCenter == centerX) {
			transformChild((ImageView) child, transformation, rotationAngle);
		} else {
			// The angle grows with distance measured in child widths. centerX 240, child center
			// 160 and width 100 give (80/100)*60 = 48. A child center of 90 gives 90, which is
			// clamped to 60. Children left of center get positive angles.
			rotationAngle = (int) (((float) (centerX - childCenter) / childWidth) * maxRotationAngle);
			if (Math.abs(rotationAngle) > maxRotationAngle) {
				rotationAngle = (rotationAngle < 0) ? -maxRotationAngle
						: maxRotationAngle;
			}
			transformChild((ImageView) child, transformation, rotationAngle);
		}
		// Returning true makes the Gallery apply the matrix; children must be ImageViews or the
		// casts above throw.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		centerX = computeCenter();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void transformChild(ImageView child, Transformation t, int rotationAngle) {
		camera.save();
		final Matrix imageMatrix = t.getMatrix();
		final int imageHeight = child.getLayoutParams().height;
		final int imageWidth = child.getLayoutParams().width;
		final int rotation = Math.abs(rotationAngle);
		// Every child is pushed back 100. Only children under the maximum angle also add maxZoom +
		// 1.5*angle: a centered child nets 100 - 200 = -100, one at 48 degrees nets 100 - 128 =
		// -28, and a clamped child keeps +100.
		camera.translate(0.0f, 0.0f, 100.0f);
		if (rotation < maxRotationAngle) {
			float zoomAmount = (float) (maxZoom + (rotation * 1.5));
			camera.translate(0.0f, 0.0f, zoomAmount);
		}
		camera.rotateY(rotationAngle);
		camera.getMatrix(imageMatrix);
		// Moving to the origin before the camera matrix and back after makes the turn pivot on the
		// image center, taken from the layout params, so params that are not pixel sizes pivot
		// near the corner.
		imageMatrix.preTranslate(-(imageWidth/2), -(imageHeight/2));
		imageMatrix.postTranslate((imageWidth/2), (imageHeight/2));
		// Undoes this child's translate and rotate so the shared Camera starts clean for the next
		// child.
		camera.restore();
	}
}
