/*
 * Converts a colour temperature in kelvin into camera2 RggbChannelVector white-balance gains by
 * several independent formulas. colorTemperature and the private convertTemperatureToRggb fit each
 * channel with log and power curves of kelvin/100, clamp the result to 0..255 and scale it to
 * gains. getRGBFromK evaluates seventh-order polynomials in kelvin/1000 through poly and clamp.
 * computeTemperature maps red and blue linearly. Every variant puts the same green value into both
 * green slots of the vector.
 */
package de.renlarix.deepskycamera.util;

import android.hardware.camera2.params.RggbChannelVector;
import android.util.Log;

public class CalculateColorTemperature {

    // Evaluates the polynomial with coefficients x (lowest order first) at y.
    public static float poly(float[] x, float y) {
        // An empty coefficient array throws ArrayIndexOutOfBoundsException here.
        float k = x[0];
        float power = y;
        // power starts at y and is multiplied after each term, so x[i] pairs with y^i. A
        // one-element array returns x[0] unchanged.
        for (int i = 1; i < x.length; power *= y) {
            k += x[i] * power;
            ++i;
        }
        return k;
    }

    public static RggbChannelVector colorTemperature(int temperature) {
        // The integer division happens before the float conversion, so 6550 K becomes 65, not
        // 65.5. convertTemperatureToRggb divides by 100f and keeps the fraction.
        float temp = temperature / 100;

        float red;
        float green;
        float blue;

        if (temp <= 66) {
            red = 255;
        } else {
            // Above 6600 K red falls off. At 10000 K, temp is 100, 40^-0.1332 ≈ 0.612, and red ≈
            // 201.7.
            red = (float) (329.698727446 * Math.pow((double) temp - 60, -0.1332047592));
            if (red < 0) {
                red = 0;
            }
            if (red > 255) {
                red = 255;
            }
        }

        if (temp <= 66) {
            // At 5500 K, ln 55 ≈ 4.007, so green ≈ 398.6 − 161.1 = 237.5. Below 100 K temp is 0,
            // log gives negative infinity, and the clamp turns that into 0.
            green = (float) (99.4708025861 * Math.log(temp) - 161.1195681661);

            // clamping to >= 0
            if (green < 0) {
                green = 0;
            }
            // clamping to <= 255
            if (green > 255) {
                green = 255;
            }
        } else {
            green = (float) (288.1221695283 * Math.pow((double) temp - 60, -0.0755148492) );
            // clamping to >= 0
            if (green < 0) {
                green = 0;
            }
            // clamping to <= 255
            if (green > 255) {
                green = 255;
            }
        }


        // Blue is full at 66 and above and zero at 19 and below. Because of the integer
        // truncation, the log branch only sees whole values from 20 to 65.
        if (temp >= 66) {
            blue = 255;
        } else if (temp <= 19) {
            blue = 0;
        } else {
            blue = (float) (138.5177312231 * Math.log(temp - 10) - 305.0447927307);
            // clamping to >= 0
            if (blue < 0) {
                blue = 0;
            }
            // clamping to <= 255
            if (blue > 255) {
                blue = 255;
            }

        }

        // Red and blue are scaled to 0..2 and green to 0..1. At 5500 K blue ≈ 222.3, so the gains
        // are about (2, 0.93, 0.93, 1.74).
        return new RggbChannelVector(red/255f *2, green/255f , green/255f, blue/255f * 2);
    }

    public static RggbChannelVector computeTemperature(int colorTemperature) {

        // Integer division by 100, then red rises and blue falls linearly. At 5000 K red = 1.677
        // and blue = 2.303, and both greens stay 1. Blue reaches zero near 13000 K and turns
        // negative above that.
        colorTemperature = colorTemperature / 100;
        float temperatureFactor = ( (colorTemperature) * -0.0287829f + 3.7420394f );
        float greenFactor = 1f;
        float blueFactor = 1f;
        float redFactor = ( (colorTemperature) * 0.0208333f + 0.635f );

        return new RggbChannelVector(redFactor, greenFactor, blueFactor, temperatureFactor);

    }


    /**
     * Uses the same piecewise fit as colorTemperature but on kelvin/100f, so fractional hundreds
     * are kept. It also logs the 0..255 channel values before scaling.
     */
    private RggbChannelVector convertTemperatureToRggb(int kelvin){
        float temperature = kelvin / 100f;
        float red;
        float green;
        float blue;

        if( temperature <= 66 ){
            red = 255;
        }else{
            red = temperature - 60;
            red = (float) (329.698727446 * (Math.pow((double)red, -0.1332047592)));
            if( red < 0 ){
                red = 0;
            }
            if( red > 255 ){
                red = 255;
            }
        }

        if( temperature <= 66 ){
            green = temperature;
            green = (float) (99.4708025861 * Math.log(green) - 161.1195681661);
            if( green < 0 ){
                green = 0;
            }
            if( green > 255 ){
                green = 255;
            }
        }else{
            green = temperature - 60;
            green = (float) (288.1221695283 * (Math.pow((double)green, -0.0755148492)));
            if( green < 0 ){
                green = 0;
            }
            if( green > 255 ){
                green = 255;
            }
        }


        if( temperature >= 66 ){
            blue = 255;
        }
        else if(temperature <= 19){
            blue = 0;
        }
        else {
            blue = temperature - 10;
            blue = (float) (138.5177312231 * Math.log(blue) - 305.0447927307);
            if( blue < 0 ){
                blue = 0;
            }
            if( blue > 255 ){
                blue = 255;
            }
        }


        Log.d("DeepSkyCamera", "red: " + red);
        Log.d("DeepSkyCamera", "green: " + green);
        Log.d("DeepSkyCamera", "blue: " + blue);
        return new RggbChannelVector(red/ 255f * 2, green/ 255f, green/ 255f, blue/ 255f * 2);

    }

    /**
     * NaN fails both comparisons and is returned unchanged.
     */
    public static float clamp(float val, float min, float max) {
        if (val < min) {
            return min;
        } else {
            return val > max ? max : val;
        }
    }

    public static RggbChannelVector getRGBFromK(int temperature) {
        float tRed;
        float tGreen;
        float tBlue;
        // Kelvin is converted to thousands with the fraction kept and capped at 40. Only the
        // polynomial input is capped; the branch thresholds below test the raw temperature.
        float temp = temperature / 1000.0F;
        if (temp > 40.0F) {
            temp = 40.0F;
        }

        float[] redPoly;
        // Red is full below 6527 K. From there on a polynomial in thousands of kelvin takes over.
        if (temperature < 6527) {
            tRed = 1.0F;
        } else {
            redPoly = new float[]{4.935961F, -1.2991743F, 0.16481039F, -0.011644991F, 0.00048654087F, -1.1945351E-5F, 1.592552E-7F, -8.893576E-10F};
            tRed = poly(redPoly, temp);
        }

        if (temperature < 850) {
            tGreen = 0.0F;
        } else if (temperature <= 6600) {
            redPoly = new float[]{-0.4959317F, 1.0844265F, -0.9174442F, 0.49450117F, -0.14848767F, 0.02499104F, -0.0022152853F, 8.0611826E-5F};
            tGreen = poly(redPoly, temp);
        } else {
            redPoly = new float[]{3.0611975F, -0.6763379F, 0.08282763F, -0.005728287F, 2.3593113E-4F, -5.733911E-6F, 7.587111E-8F, -4.2126674E-10F};
            tGreen = poly(redPoly, temp);
        }

        if (temperature < 1900) {
            tBlue = 0.0F;
        } else if (temperature < 6600) {
            redPoly = new float[]{0.4939977F, -0.8593493F, 0.54551494F, -0.18169416F, 0.04167048F, -0.0060160235F, 4.807316E-4F, -1.613667E-5F};
            tBlue = poly(redPoly, temp);
        } else {
            tBlue = 1.0F;
        }

        tRed = clamp(tRed, 0.0F, 1.0F);
        tBlue = clamp(tBlue, 0.0F, 1.0F);
        tGreen = clamp(tGreen, 0.0F, 1.0F);
        // After clamping to 0..1, red and blue are doubled into 0..2 while both greens stay in
        // 0..1, the same scaling that colorTemperature uses.
        return new RggbChannelVector(tRed *2, tGreen , tGreen, tBlue * 2);
    }
}
