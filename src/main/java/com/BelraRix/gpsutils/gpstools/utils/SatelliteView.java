/*
 * Draws a square sky plot of GPS satellites. On each size change, a background AsyncTask renders
 * the static dial into a bitmap: a filled disk, two dashed rings and twelve spokes. onDraw then
 * paints that bitmap, the bearing labels and one colored circle per satellite labelled with its
 * PRN, all rotated by the angle from setRotationAndRedraw. Each satellite is placed by azimuth
 * around the center and by elevation toward it, and drawn only if its SNR band passes
 * setSnrFilter. Each frame records its on-screen positions in satelliteCoordinates. In screenshot
 * mode the rotation is skipped and fifteen fixed demo satellites are drawn on top.
 */
package com.BelraRix.gpsutils.gpstools.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.GpsSatellite;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import com.BelraRix.gpsutils.AppResources;
import com.BelraRix.gpsutils.GPSToolsEssentials;

import java.util.ArrayList;
import java.util.List;

public class SatelliteView extends View {

    private boolean parallelEnabled;

    /**
     * Parallel demo arrays that share index 0 to 14: pixel offsets from the view center, HSV hues
     * in degrees, and PRN labels. The screenshot loop hard-codes 15, so all four must keep that
     * length.
     */
    float screenshotXs[] = {-310, 10, -200, 290, -220, -160, -95, -20, 50, 130, 190, 233, 10, 296, 320};
    float screenshotYs[] = {50, 296, 10, -20, -260, -95, -200, 130, -310, -220, 275, -160, 320, 190, -290};
    float screenshotHues[] = {0, 90, 60, 90, 60, 30, 0, 30, 0, 90, 90, 0, 0, 60, 60};
    int screenshotPrns[] = {15, 25, 38, 7, 65, 8, 46, 72, 53, 22, 16, 39, 47, 58, 61};

    public ArrayList<String> satelliteCoordinates;

    /**
     * Bands are below 10, 10 to under 20, 20 to under 30 and 30 to under 40; all start enabled.
     */
    Boolean snr10Enabled = true, snr20Enabled = true, snr30Enabled = true, snr40Enabled = true;

    Paint bitmapPaint = new Paint();
    /**
     * Kept so that a render still running when the size changes again can be cancelled.
     */
    private AsyncTask renderTask;
    /**
     * Rotation of the whole plot in degrees, positive clockwise on screen.
     */
    private float rotationAngle = 0;

    /**
     * Raw list whose elements onDraw casts to GpsSatellite.
     */
    private List satellites = new ArrayList();

    private int viewSize;
    /**
     * Pixel radius of the dial, where elevation 0 sits. labelRadius is where bearing labels are
     * centered, just outside it.
     */
    private int dialRadius;

    private float labelRadius;
    private float satelliteRadius;

    private int viewHeight;
    private Matrix matrix;
    Bitmap dialBitmap = null;
    Paint fillPaint = new Paint();
    Paint gridPaint;
    Paint textPaint;
    Paint labelPaint;
    private Paint satellitePaint;
    Bitmap successBitmap;


    public SatelliteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints(context);
    }

    void initPaints(Context context) {
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(0f);
        fillPaint.setStyle(Paint.Style.FILL);
        // ARGB value: white at alpha 0x36, about 21% opaque, for the dial disk.
        fillPaint.setColor(0x36FFFFFF);

        gridPaint = new Paint(fillPaint);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1.5f);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.WHITE);
        // Dashes of 10 px on and 20 px off, for rings and spokes.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));

        final AssetManager amanager = context.getAssets();
        Typeface lightTypeface = Typeface.createFromAsset(amanager, "fonts/Roboto-Light.ttf");

        textPaint = new Paint(fillPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15f);
        textPaint.setTypeface(lightTypeface);
        textPaint.setColor(Color.YELLOW);


        Typeface lightItalicTypeface = Typeface.createFromAsset(amanager, "fonts/RobotoLightItalic.ttf");

        // Copies textPaint, so it starts at size 15; onSizeChanged later sets its size from the
        // dial radius.
        labelPaint = new Paint(textPaint);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTypeface(lightItalicTypeface);
        labelPaint.setTextAlign(Paint.Align.LEFT);

        satellitePaint = new Paint();
        satellitePaint.setAntiAlias(true);
        satellitePaint.setStyle(Paint.Style.FILL);

        // Read only once, at construction, so a later change to the preference affects only a
        // newly created view.
        parallelEnabled = isParallelEnabled();
        matrix = new Matrix();

        successBitmap = BitmapFactory.decodeResource(context.getResources(), AppResources.DrawableResources.success);

        satelliteCoordinates = new ArrayList();
    }

    /**
     * Converts density-independent pixels to pixels; for example, 7 dp at density 2.0 is 14 px.
     */
    private float dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    private boolean isParallelEnabled() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        return prefs.getBoolean("preference_box_parallel", true);
    }

    /**
     * Scratch rectangle reused for every text measurement in onDraw and onSizeChanged.
     */
    Rect textBounds = new Rect();

    @Override
    protected void onDraw(Canvas canvas) {

        // Cleared first so the list holds only satellites drawn in this frame.
        satelliteCoordinates.clear();

        if (dialBitmap != null) {
            // Integer division centers the bitmap. Since it is viewSize square, left is 0 and top
            // is (viewHeight - viewSize) / 2.
            final float left = (viewSize - dialBitmap.getWidth()) / 2;
            final float top = (viewHeight - dialBitmap.getHeight()) / 2;
            // setTranslate resets the matrix. preRotate then turns the bitmap about its own center
            // before it is moved into place.
            matrix.setTranslate(left, top);

            if (!GPSToolsEssentials.isScreenshotMode) {
                matrix.preRotate(rotationAngle, dialBitmap.getWidth() / 2, dialBitmap.getHeight() / 2);
            }

            canvas.drawBitmap(dialBitmap, matrix, bitmapPaint);
        }

        // Moves the origin to the view center, where the dial's center lies; >> 1 halves the size.
        canvas.translate(viewSize >> 1, viewHeight >> 1);

        if (!GPSToolsEssentials.isScreenshotMode) {
            canvas.rotate(rotationAngle);
        }

        // Twelve labels, one every 30°. Subtracting 90 puts 0° at the top because screen y grows
        // downward. For example, i = 3 gives 90°, radians 0, so the label sits at (labelRadius,
        // 0): the east side before rotation.
        for (int i = 0; i < 12; ++i) {
            int degrees = i * 30;
            double radians = Math.toRadians(degrees - 90);
            double cos = Math.cos(radians);
            double sin = Math.sin(radians);
            float x = (float) (cos * labelRadius);
            float y = (float) (sin * labelRadius);

            String text = String.valueOf(degrees);
            if (i == 0) text = "N";
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // drawText's y is the baseline, so adding half the text height centers the label on
            // its anchor point.
            float yOffset = textBounds.height() / 2;


            canvas.save();

            // Counter-rotating about the anchor keeps the text upright, while its position still
            // turns with the dial.
            if (parallelEnabled) {
                canvas.rotate(-rotationAngle, x, y);
            }

            canvas.drawText(text, x, y + yOffset, textPaint);

            canvas.restore();
        }



        int max = satellites.size();
        for (int i = 0; i < max; ++i) {

            GpsSatellite gpsSat = (GpsSatellite) satellites.get(i);

            float azimuth = gpsSat.getAzimuth();
            float elevation = gpsSat.getElevation();

            // Azimuth sets the direction clockwise from the top, and elevation sets the distance:
            // 90° lands at the center and 0° on the rim. For example, elevation 45 gives factor
            // 0.5, so the satellite sits at half the radius; azimuth 180 points straight down.
            double azimuthRadians = Math.toRadians(azimuth - 90);
            double cos = Math.cos(azimuthRadians);
            double sin = Math.sin(azimuthRadians);
            float elevationFactor = 1 - (elevation / 90);
            double distance = dialRadius * elevationFactor;
            float x = (float) (cos * distance);
            float y = (float) (sin * distance);

            float center_y = textBounds.exactCenterY();
            float center_x = textBounds.exactCenterX();

            float satellite_SNR = gpsSat.getSnr();

            // Each SNR band is drawn only while its filter is enabled; 40 and above is always drawn
            if (satellite_SNR < 10) {
                if (!snr10Enabled) {
                    continue;
                }
            } else if (satellite_SNR < 20) {
                if (!snr20Enabled) {
                    continue;
                }
            } else if (satellite_SNR < 30) {
                if (!snr30Enabled) {
                    continue;
                }
            } else if (satellite_SNR < 40) {
                if (!snr40Enabled) {
                    continue;
                }
            }

            // The color is picked by SatelliteColors from whether the satellite is used in the fix
            // and from its SNR.
            satellitePaint.setColor(SatelliteColors.getColor(gpsSat.usedInFix(), gpsSat.getSnr()));

            canvas.drawCircle(x, y, satelliteRadius, satellitePaint);

            // Position on screen, with the dial rotation applied to the azimuth
            double rotatedAzimuthRadians = Math.toRadians(azimuth - (90 - (float) Math.round(this.rotationAngle)));
            double rotatedCos = Math.cos(rotatedAzimuthRadians);
            double rotatedSin = Math.sin(rotatedAzimuthRadians);
            double screenDistance = dialRadius * elevationFactor;

            // Shifts from center-based to view-based pixels, since canvas.translate does not apply
            // to these recorded values.
            float screenCordX = (float) (rotatedCos * screenDistance) + viewSize / 2;
            float screenCordY = (float) (rotatedSin * screenDistance) + viewHeight / 2;

            satelliteCoordinates.add(gpsSat.getPrn() + "#@" + screenCordX+ "#@" + screenCordY);


            String text = String.valueOf(gpsSat.getPrn());
            labelPaint.getTextBounds(text, 0, text.length(), textBounds);

            canvas.save();
            // PRN labels are always counter-rotated to stay upright, whatever the parallel
            // preference says.
            canvas.rotate(-rotationAngle, x, y);
            // Subtracting the text bounds' center offsets the label so it sits over the satellite
            // circle.
            canvas.drawText(text, x - center_x, y - center_y, labelPaint);
            canvas.restore();

        }

        // Demo satellites are drawn on the centered but unrotated canvas and are not added to
        // satelliteCoordinates.
        if (GPSToolsEssentials.isScreenshotMode) {
            for (int count = 0; count < 15; count++) {
                // Full saturation and value 0.98, with the hue taken from screenshotHues.
                satellitePaint.setColor(Color.HSVToColor(255, new float[]{screenshotHues[count], 1f, 0.98f}));

                canvas.drawCircle(screenshotXs[count], screenshotYs[count], satelliteRadius, satellitePaint);

                String text = String.valueOf(screenshotPrns[count]);
                labelPaint.getTextBounds(text, 0, text.length(), textBounds);
                float center_y = textBounds.exactCenterY();
                float center_x = textBounds.exactCenterX();

                canvas.drawText(text, screenshotXs[count] - center_x, screenshotYs[count] - center_y, labelPaint);
            }
        }
    }


    /**
     * Forces a square view: for example, 1080 × 1500 becomes 1080 × 1080.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        final int min = Math.min(measuredWidth, measuredHeight);

        setMeasuredDimension(min, min);
    }

    /**
     * Derives all dial geometry from the new size. With w = h = 600, a "360" width of 30 and 7 dp
     * = 14 px, diameter = 600 − 60 − 28 = 512, dialRadius = 256 and labelRadius = 14 + 256 + 15 =
     * 285, so the widest label ends exactly at the edge.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        this.viewSize = w;
        this.viewHeight = h;

        textPaint.getTextBounds("360", 0, 3, textBounds);

        final float maxTextWidth = textBounds.width();
        final float padding = dpToPx(7);

        // Room is kept on both sides for the widest bearing label plus padding.
        final int diameter = (int) (Math.min(viewSize, viewHeight) - maxTextWidth * 2 - padding * 2);

        dialRadius = diameter >> 1;

        labelRadius = padding + (dialRadius + maxTextWidth / 2f);

        // A cancelled AsyncTask skips onPostExecute, so a bitmap sized for the old dimensions is
        // never installed.
        if (renderTask != null && renderTask.getStatus() == AsyncTask.Status.RUNNING) {
            renderTask.cancel(true);
        }

        // If the view is too small for a dial, no render starts and dialBitmap keeps its previous
        // value.
        if (diameter > 0) {
            renderTask = new DialRenderTask().execute(new String[0]);
        }
        // Integer division: a radius of 256 gives text size 42 and a satellite radius of 32.
        labelPaint.setTextSize(dialRadius / 6);

        satelliteRadius = dialRadius / 8;

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * postInvalidate allows calling from any thread; the redraw happens later, on the UI thread.
     */
    public void setRotationAndRedraw(double rotation) {
        rotationAngle = (float) rotation;
        postInvalidate();
    }

    /**
     * Keeps the caller's list itself, and each element must be a GpsSatellite for onDraw's cast.
     */
    public void setSatellites(List satellites) {
        this.satellites = satellites;
        postInvalidate();
    }

    /**
     * Returns the live list, which the next onDraw clears and refills.
     */
    public ArrayList<String> getSatellitesCoordinates(){
        return satelliteCoordinates;
    }

    /**
     * Renders the dial off the UI thread, reading viewSize and dialRadius when it runs.
     */
    public class DialRenderTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return renderDial((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDialRendered((Bitmap) result);
        }

        protected Bitmap renderDial(String... params) {

            final Bitmap bitmap = Bitmap.createBitmap(viewSize, viewSize, Bitmap.Config.ARGB_8888);
            // DENSITY_NONE stops drawBitmap from scaling for screen density, so bitmap pixels map
            // one to one.
            bitmap.setDensity(Bitmap.DENSITY_NONE);

            final Canvas canvas = new Canvas(bitmap);
            canvas.translate(viewSize / 2, viewSize / 2);

            canvas.drawCircle(0, 0, dialRadius, fillPaint);
            // The rings at 0.66 and 0.33 of the radius mark elevations of about 30° and 60°,
            // because distance is radius × (1 − elevation / 90).
            canvas.drawCircle(0, 0, 0.66f * dialRadius, gridPaint);
            canvas.drawCircle(0, 0, 0.33f * dialRadius, gridPaint);

            // Spokes every 30°, starting at the top, line up with the bearing labels drawn in
            // onDraw.
            for (int i = 0; i < 12; ++i) {
                double radians = Math.toRadians(i * 30 - 90);
                double cos = Math.cos(radians);
                double sin = Math.sin(radians);
                float x = (float) (cos * dialRadius);
                float y = (float) (sin * dialRadius);

                canvas.drawLine(0, 0, x, y, gridPaint);
            }

            return bitmap;
        }

        /**
         * Runs on the UI thread through onPostExecute and swaps in the new dial for the next draw.
         */
        protected void onDialRendered(Bitmap result) {
            dialBitmap = result;
            postInvalidate();
        }
    }


    /**
     * Values 1 to 4 toggle the bands in order, and other values are ignored. Nothing is
     * invalidated here, so the change shows at the next onDraw.
     */
    public void setSnrFilter(int snrValue, boolean snrEnable) {
        if (snrValue == 1) {
            snr10Enabled = snrEnable;
        } else if (snrValue == 2) {
            snr20Enabled = snrEnable;
        } else if (snrValue == 3) {
            snr30Enabled = snrEnable;
        } else if (snrValue == 4) {
            snr40Enabled = snrEnable;
        }
    }

}
