/*
 * Computes one shared set of viewing-condition values once, at class load, from the configured
 * white point, color matrix and background luminance. The static block derives per-channel
 * factors, a luminance-level factor and background terms, then passes them to the constructor,
 * which only stores them.
 */
package app.color;

import config.GameConfig;

// Viewing conditions for color appearance calculations, derived from the
// configured white point and background luminance.
public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;

    static {
        float[] whitePoint = GameConfig.whitePoint;
        // adapting luminance: background luminance * (200 / pi) / 100
        float f = (float) (GameConfig.backgroundLuminance() * 63.66197723675813 / 100.0);
        float[][] m = GameConfig.colorMatrix;
        // Each channel is one matrix row dotted with the white point's three components, so both
        // must have at least three entries.
        float rWhite = m[0][0] * whitePoint[0] + m[0][1] * whitePoint[1] + m[0][2] * whitePoint[2];
        float gWhite = m[1][0] * whitePoint[0] + m[1][1] * whitePoint[1] + m[1][2] * whitePoint[2];
        float bWhite = m[2][0] * whitePoint[0] + m[2][1] * whitePoint[1] + m[2][2] * whitePoint[2];

        float cDelta = 0.100000046F;
        float cBase = 0.59F;
        float c = cDelta + cBase;

        // degree of adaptation, clamped to [0, 1]
        float d = 1.0F - (float) Math.exp((-f - 42.0F) / 92.0F) * 0.2777778F;
        if (d > 1.0) {
            d = 1.0F;
        } else if (d < 0.0) {
            d = 0.0F;
        }
        // Each factor blends full adaptation (100 over that channel's white value) with none (1)
        // by d; with d = 1 and rWhite = 95, red is about 1.053.
        float[] rgbD = {100.0F / rWhite * d + 1.0F - d, 100.0F / gWhite * d + 1.0F - d, 100.0F / bWhite * d + 1.0F - d};

        // k falls from 1 at f = 0 toward 0, so lFl moves from k4·f toward 0.1·cbrt(5f).
        float k = 1.0F / (5.0F * f + 1.0F);
        float k4 = k * k * k * k;
        float k4F = 1.0F - k4;
        float lFl = 0.1F * k4F * k4F * (float) Math.cbrt(f * 5.0) + k4 * f;
        // n must be positive: zero makes nb infinite, and a negative value makes z NaN.
        float n = GameConfig.backgroundLuminance() / whitePoint[1];
        double nDouble = n;
        float z = (float) Math.sqrt(nDouble) + 1.48F;
        float nb = 0.725F / (float) Math.pow(nDouble, 0.2);

        float[] rgbAF = new float[3];
        rgbAF[0] = (float) Math.pow(rgbD[0] * lFl * rWhite / 100.0, 0.42);
        rgbAF[1] = (float) Math.pow(rgbD[1] * lFl * gWhite / 100.0, 0.42);
        rgbAF[2] = (float) Math.pow(rgbD[2] * lFl * bWhite / 100.0, 0.42);
        // Red, green and blue responses are weighted 2, 1 and 0.05, and the sum is scaled by nb.
        float ak = (400.0F * rgbAF[2] / (rgbAF[2] + 27.13F) * 0.05F
                + (rgbAF[0] * 400.0F / (rgbAF[0] + 27.13F) * 2.0F + rgbAF[1] * 400.0F / (rgbAF[1] + 27.13F))) * nb;

        // nb fills both induction slots, and z is stored as baseExponential.
        DEFAULT = new ViewingConditions(
                n,
                ak,
                nb,
                nb,
                c, 1.0F, rgbD, lFl, (float) Math.pow(lFl, 0.25), z
        );
    }

    public final float luminanceFactor;
    public final float achromaticResponse;
    public final float brightnessInduction;
    public final float chromaticInduction;
    public final float baseExponential;
    public final float surroundImpact;
    public final float backgroundRatio;
    public final float surroundFactor;

    public final float fourthRootLuminance;
    public final float[] rgbFactors;

    public ViewingConditions(
            float n,
            float ak,
            float nb,
            float nb1,
            float c,
            float nc,
            float[] rgbD,
            float lFl,
            float pow,
            float z) {
        this.backgroundRatio = n;
        this.achromaticResponse = ak;
        this.brightnessInduction = nb;
        this.chromaticInduction = nb1;
        this.surroundImpact = c;
        this.surroundFactor = nc;
        this.rgbFactors = rgbD;
        this.luminanceFactor = lFl;
        this.fourthRootLuminance = pow;
        this.baseExponential = z;
    }
}
