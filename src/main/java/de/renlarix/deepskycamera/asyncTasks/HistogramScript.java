package de.renlarix.deepskycamera.asyncTasks;

import android.graphics.Color;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

/**
 * Histogram kernel: counts the pixels of an image allocation into 256 bins, either per colour
 * channel (red, green, blue) or for one brightness measure. Every output is an allocation of 256
 * ints.
 *
 * RGB: set the three outputs, call computeRgb() to start with empty bins, then setInput(image)
 * counts the image into them. Single channel: setOutput(bins), reset(), then one of the
 * compute...(image) methods.
 */
public class HistogramScript extends ScriptC {

    private Allocation redOutput;
    private Allocation greenOutput;
    private Allocation blueOutput;
    private Allocation output;

    private int[] redBins = new int[256];
    private int[] greenBins = new int[256];
    private int[] blueBins = new int[256];
    private int[] bins = new int[256];

    public HistogramScript(RenderScript renderScript) {
        super(renderScript);
    }

    public void setRedOutput(Allocation redOutput) {
        this.redOutput = redOutput;
    }

    public void setGreenOutput(Allocation greenOutput) {
        this.greenOutput = greenOutput;
    }

    public void setBlueOutput(Allocation blueOutput) {
        this.blueOutput = blueOutput;
    }

    public void setOutput(Allocation output) {
        this.output = output;
    }

    /**
     * Starts an RGB count: all three outputs are set to zero.
     */
    public void computeRgb() {
        redBins = new int[256];
        greenBins = new int[256];
        blueBins = new int[256];
        redOutput.copyFrom(redBins);
        greenOutput.copyFrom(greenBins);
        blueOutput.copyFrom(blueBins);
    }

    /**
     * Counts every pixel of the input into the red, green and blue outputs.
     */
    public void setInput(Allocation input) {
        for (int pixel : pixels(input)) {
            redBins[Color.red(pixel)]++;
            greenBins[Color.green(pixel)]++;
            blueBins[Color.blue(pixel)]++;
        }
        redOutput.copyFrom(redBins);
        greenOutput.copyFrom(greenBins);
        blueOutput.copyFrom(blueBins);
    }

    /**
     * Starts a single-channel count: the output is set to zero.
     */
    public void reset() {
        bins = new int[256];
        output.copyFrom(bins);
    }

    /**
     * Luma, 0.299 R + 0.587 G + 0.114 B.
     */
    public void computeLuminance(Allocation input) {
        for (int pixel : pixels(input)) {
            bins[(int) (0.299f * Color.red(pixel) + 0.587f * Color.green(pixel) + 0.114f * Color.blue(pixel) + 0.5f)]++;
        }
        output.copyFrom(bins);
    }

    /**
     * Value (HSV), the largest of R, G and B.
     */
    public void computeValue(Allocation input) {
        for (int pixel : pixels(input)) {
            bins[Math.max(Color.red(pixel), Math.max(Color.green(pixel), Color.blue(pixel)))]++;
        }
        output.copyFrom(bins);
    }

    /**
     * Intensity (HSI), the mean of R, G and B.
     */
    public void computeIntensity(Allocation input) {
        for (int pixel : pixels(input)) {
            bins[(Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3]++;
        }
        output.copyFrom(bins);
    }

    /**
     * Lightness (HSL), the mean of the largest and the smallest of R, G and B.
     */
    public void computeLightness(Allocation input) {
        for (int pixel : pixels(input)) {
            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            bins[(Math.max(r, Math.max(g, b)) + Math.min(r, Math.min(g, b))) / 2]++;
        }
        output.copyFrom(bins);
    }

    /**
     * The input's cells are its ARGB pixels.
     */
    private int[] pixels(Allocation input) {
        int[] pixels = new int[input.getType().getCount()];
        input.copyTo(pixels);
        return pixels;
    }
}
