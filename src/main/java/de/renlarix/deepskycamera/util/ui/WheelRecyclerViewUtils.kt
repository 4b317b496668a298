/*
 * Computes a right padding for the RecyclerView that holds the wheels, and builds the string lists
 * those wheels show: exposure times, apertures, focal lengths, ISO, white balance and pause
 * values. The companion dispatcher checks for a foldable first, then a tablet, and otherwise uses
 * the smartphone rules. Each rule picks a size in dp from the width, densityDpi and density,
 * converts it with dp × density + 0.5, and sets it as right padding on the same view it returns; a
 * few branches return without touching the padding. The instance methods read the CameraData API
 * flags (Camera2, Huawei, Samsung SemCam) to choose limits. The exposure lists put whole seconds
 * first, then the fractions built by the private helper in a TreeMap. Every call builds fresh
 * lists, and no state is kept between calls.
 */
package de.renlarix.deepskycamera.util.ui

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.util.Range
import androidx.recyclerview.widget.RecyclerView
import app.capture3.CaptureConstants
import de.renlarix.deepskycamera.util.ImagingLogging
import de.renlarix.deepskycamera.util.Utils
import de.renlarix.deepskycamera.vo.Belichtungszeiten
import de.renlarix.deepskycamera.vo.CameraData
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences
import java.util.Collections
import java.util.TreeMap

/**
 * The companion holds the padding helpers, and the instances carry only the wheel-data builders;
 * the class has no fields.
 */
class WheelRecyclerViewUtils {
    companion object {
        /**
         * The foldable check runs before the tablet check, so a foldable that also counts as a
         * tablet gets the foldable padding. The logger is passed only to the smartphone variant.
         */
        fun setRightPaddingIfNecessary(
            recyclerView: RecyclerView,
            context: Context,
            displayMetrics: DisplayMetrics,
            imagingLogging: ImagingLogging?,
            settingsSharedPreferences: SettingsSharedPreferences
        ): RecyclerView {
            return if (Utils.isFoldableUnfolded(context, displayMetrics) || Utils.isFoldableFolded(
                    context,
                    displayMetrics
                )
            ) {
                setRightPaddingOfRecyclerViewForFoldables(
                    context,
                    displayMetrics,
                    recyclerView
                )
            } else if (Utils.isTablet(context)) {
                setRightPaddingOfRecyclerViewForTablets(
                    displayMetrics,
                    recyclerView,
                    context,
                    settingsSharedPreferences
                )
            } else {
                setRightPaddingOfRecyclerViewForSmartphones(
                    displayMetrics,
                    recyclerView,
                    context,
                    imagingLogging
                )
            }
        }

        /**
         * Uses the same dispatch order as the overload above, but calls the smartphone variant
         * that takes no logger.
         */
        fun setRightPaddingIfNecessary(
            recyclerView: RecyclerView,
            context: Context,
            displayMetrics: DisplayMetrics,
            settingsSharedPreferences: SettingsSharedPreferences
        ): RecyclerView {
            return if (Utils.isFoldableUnfolded(context, displayMetrics) || Utils.isFoldableFolded(
                    context,
                    displayMetrics
                )
            ) {
                setRightPaddingOfRecyclerViewForFoldables(
                    context,
                    displayMetrics,
                    recyclerView
                )
            } else if (Utils.isTablet(context)) {
                setRightPaddingOfRecyclerViewForTablets(
                    displayMetrics,
                    recyclerView,
                    context,
                    settingsSharedPreferences
                )
            } else {
                setRightPaddingOfRecyclerViewForSmartphones(
                    displayMetrics,
                    recyclerView,
                    context
                )
            }
        }

        /**
         * For smartphones, the right padding of the RecyclerView that contains the wheels has to be calculated.
         */
        fun setRightPaddingOfRecyclerViewForSmartphones(
            displayMetrics: DisplayMetrics,
            recyclerView: RecyclerView,
            context: Context,
            imagingLogging: ImagingLogging?
        ): RecyclerView {
            // px is set on every path that reaches setPadding. Paths that return early leave
            // whatever padding the view already had.
            val px: Int
            // Starts as the width in pixels. In the 1100–1439 band the variable is reused to hold
            // densityDpi, so it carries two different quantities.
            var spacePixels = displayMetrics.widthPixels
            // Covers widths strictly between 720 and 1100 pixels.
            if (spacePixels < 1100 && spacePixels > 720) {
                // At 440 dpi or more, only densityDpi above 500 with density above 3 gets padding.
                // For example, density 3.5 gives 200 × 3.5 + 0.5 = 700.5, which becomes 700 px;
                // every other case returns unchanged.
                if (displayMetrics.densityDpi >= 440) {
                    if (displayMetrics.densityDpi > 500 && displayMetrics.density > 3) {
                        px = (200 * displayMetrics.density + 0.5f).toInt()
                    } else {
                        return recyclerView
                    }
                } else if (displayMetrics.densityDpi == 420 && spacePixels == 960) {
                    px =
                        (250 * displayMetrics.density + 0.5f).toInt()
                } else if (displayMetrics.densityDpi == 408 && displayMetrics.density == 2.55f) {
                    px =
                        (350 * displayMetrics.density + 0.5f).toInt()
                } else if (displayMetrics.densityDpi <= 370) {
                    // For dpi up to 370, a density of 2.3 or less gets the larger padding unless
                    // one of the exact metric pairs matches.
                    if (displayMetrics.density <= 2.3f) {
                        // For 360 dpi at density 2.25: 300 × 2.25 + 0.5 = 675.5, which becomes 675
                        // px.
                        if ((displayMetrics.densityDpi == 360 && displayMetrics.density == 2.25f) || (displayMetrics.densityDpi == 366 && displayMetrics.density == 2.2875001f)) {
                            px =
                                (300 * displayMetrics.density + 0.5f).toInt()
                        } else if (displayMetrics.densityDpi == 408 && displayMetrics.density == 2.55f) {
                            px =
                                (350 * displayMetrics.density + 0.5f).toInt()
                        } else {
                            // Gives 400 dp, so density 2.0 gives 800.5, which becomes 800 px.
                            px =
                                (400 * displayMetrics.density + 0.5f).toInt()
                        }
                    } else {
                        px =
                            (300 * displayMetrics.density + 0.5f).toInt()
                    }
                } else {
                    // Reached for dpi 371–439 when neither exact match above applies.
                    px =
                        (300 * displayMetrics.density + 0.5f).toInt()
                }
            } else if (spacePixels >= 1100 && spacePixels < 1440) {
                spacePixels = displayMetrics.densityDpi
                px =
                    if (spacePixels > 600 && displayMetrics.density > 3.8f) {
                        (320 * displayMetrics.density).toInt()
                    } else if (spacePixels == 480 && displayMetrics.density == 3.0f) {
                        (300 * displayMetrics.density + 0.5f).toInt()
                    } else {
                        (250 * displayMetrics.density + 0.5f).toInt()
                    }
            } else if (displayMetrics.densityDpi in 500..599) {
                px =
                    (300 * displayMetrics.density + 0.5f).toInt()
            } else if (displayMetrics.densityDpi >= 650 && displayMetrics.density > 4) {
                px =
                    (200 * displayMetrics.density + 0.5f).toInt()
            } else {
                // Any other smartphone metrics leave the padding unchanged.
                return recyclerView
            }
            // Left, top and bottom are set to 0, which overwrites any padding the view had on
            // those sides.
            recyclerView.setPadding(0, 0, px, 0)
            // Returns the same instance that was passed in, so callers can use the result
            // directly.
            return recyclerView
        }

        /**
         * For smartphones, the right padding of the RecyclerView that contains the wheels has to be calculated.
         */
        fun setRightPaddingOfRecyclerViewForSmartphones(
            displayMetrics: DisplayMetrics,
            recyclerView: RecyclerView,
            context: Context
        ): RecyclerView {
            // Mirrors the logging variant branch for branch. A change to either table has to be
            // copied to the other to keep both dispatchers consistent.
            val px: Int
            var spacePixels = displayMetrics.widthPixels
            if (spacePixels < 1100 && spacePixels > 720) {
                if (displayMetrics.densityDpi >= 440) {
                    if (displayMetrics.densityDpi > 500 && displayMetrics.density > 3) {
                        px = (200 * displayMetrics.density + 0.5f).toInt()
                    } else {
                        return recyclerView
                    }
                } else if (displayMetrics.densityDpi == 420 && spacePixels == 960) {
                    px =
                        (250 * displayMetrics.density + 0.5f).toInt()
                } else if (displayMetrics.densityDpi == 408 && displayMetrics.density == 2.55f) {
                    px =
                        (350 * displayMetrics.density + 0.5f).toInt()
                } else if (displayMetrics.densityDpi <= 370) {
                    if (displayMetrics.density <= 2.3f) {
                        if ((displayMetrics.densityDpi == 360 && displayMetrics.density == 2.25f) || (displayMetrics.densityDpi == 366 && displayMetrics.density == 2.2875001f)) {
                            px =
                                (300 * displayMetrics.density + 0.5f).toInt()
                        } else if (displayMetrics.densityDpi == 408 && displayMetrics.density == 2.55f) {
                            px =
                                (350 * displayMetrics.density + 0.5f).toInt()
                        } else {
                            px =
                                (400 * displayMetrics.density + 0.5f).toInt()
                        }
                    } else {
                        px =
                            (300 * displayMetrics.density + 0.5f).toInt()
                    }
                } else {
                    px =
                        (300 * displayMetrics.density + 0.5f).toInt()
                }
            } else if (spacePixels >= 1100 && spacePixels < 1440) {
                spacePixels = displayMetrics.densityDpi
                px =
                    if (spacePixels > 600 && displayMetrics.density > 3.8f) {
                        (320 * displayMetrics.density).toInt()
                    } else if (spacePixels == 480 && displayMetrics.density == 3.0f) {
                        (300 * displayMetrics.density + 0.5f).toInt()
                    } else {
                        (250 * displayMetrics.density + 0.5f).toInt()
                    }
            } else if (displayMetrics.densityDpi in 500..599) {
                px =
                    (300 * displayMetrics.density + 0.5f).toInt()
            } else if (displayMetrics.densityDpi >= 650 && displayMetrics.density > 4) {
                px =
                    (200 * displayMetrics.density + 0.5f).toInt()
            } else {
                return recyclerView
            }
            recyclerView.setPadding(0, 0, px, 0)
            return recyclerView
        }

        /**
         * For tablets, the right padding of the RecyclerView that contains the wheels has to be calculated.
         */
        fun setRightPaddingOfRecyclerViewForTablets(
            displayMetrics: DisplayMetrics,
            recyclerView: RecyclerView,
            context: Context,
            settingsSharedPreferences: SettingsSharedPreferences
        ): RecyclerView {
            // Unlike the smartphone rules, every branch sets padding except the
            // unknown-orientation case at density 2.5.
            val px: Int
            var spacePixels = displayMetrics.widthPixels
            // Widths of 1800 or more are split only by dpi, so they never reach the lower width
            // bands.
            if (spacePixels >= 1800 && displayMetrics.densityDpi >= 320) {
                // Density 3 or more gives 650 dp; at density 3.0 that is 650 × 3 + 0.5 = 1950.5,
                // which becomes 1950 px.
                if (displayMetrics.density >= 3) {
                    px =
                        (650 * displayMetrics.density + 0.5f).toInt()
                } else if (displayMetrics.density == 2.5f) {
                    spacePixels =
                        if (settingsSharedPreferences.currentDeviceOrientation == 1 || settingsSharedPreferences.currentDeviceOrientation == 3) {
                            720
                        } else if (settingsSharedPreferences.currentDeviceOrientation == 0 || settingsSharedPreferences.currentDeviceOrientation == 2) {
                            360
                        } else {
                            // Any other orientation value returns without changing the padding.
                            return recyclerView
                        }
                    px =
                        (spacePixels * displayMetrics.density + 0.5f).toInt()
                } else {
                    px =
                        (840 * displayMetrics.density + 0.5f).toInt()
                }
            } else if (spacePixels >= 1800 && displayMetrics.densityDpi < 320) {
                px =
                    (880 * displayMetrics.density + 0.5f).toInt()
            } else if (spacePixels <= 1800 && spacePixels > 1600) {
                px =
                    (700 * displayMetrics.density + 0.5f).toInt()
            } else if (spacePixels <= 1600 && spacePixels > 1200) {
                // Widths 1201–1600 switch to dpi. Dpi 281–340 gives 650 dp, above 340 gives 600
                // dp, and 280 or less gives 700 dp. For example, 320 dpi at density 2.0 gives 1300
                // px.
                spacePixels = displayMetrics.densityDpi
                px =
                    if (spacePixels <= 340 && spacePixels > 280) {
                        (650 * displayMetrics.density + 0.5f).toInt()
                    } else if (spacePixels > 280) {
                        (600 * displayMetrics.density + 0.5f).toInt()
                    } else {
                        (700 * displayMetrics.density + 0.5f).toInt()
                    }
            } else if (spacePixels <= 1200 && spacePixels > 800) {
                // For widths 801–1200, a density of 1.75 or more gives the smaller 600 dp padding.
                px =
                    if (displayMetrics.density >= 1.75) {
                        (600 * displayMetrics.density + 0.5f).toInt()
                    } else {
                        (700 * displayMetrics.density + 0.5f).toInt()
                    }
            } else {
                // Widths of 800 or less get 500 dp.
                px =
                    (500 * displayMetrics.density + 0.5f).toInt()
            }
            recyclerView.setPadding(
                0,
                0,
                px,
                0
            )
            return recyclerView
        }

        /**
         * For foldables, the right padding of the RecyclerView that contains the wheels has to be calculated.
         */
        fun setRightPaddingOfRecyclerViewForFoldables(
            context: Context,
            displayMetrics: DisplayMetrics,
            recyclerView: RecyclerView
        ): RecyclerView {
            var px: Int
            // Checks unfolded again here. The dispatcher calls this only for unfolded or folded
            // devices, so the else branch handles the folded state.
            if (Utils.isFoldableUnfolded(context, displayMetrics)) {
                // A model-prefix match wins over every metric check and gives 500 dp.
                if (Build.MODEL.startsWith("SM-F900") ||
                    Build.MODEL.startsWith("SM-F916")
                ) {
                    px =
                        (500 * displayMetrics.density + 0.5f).toInt()
                } else if ((displayMetrics.densityDpi == 480) && (displayMetrics.density == 3.0f)) {
                    px =
                        (600 * displayMetrics.density + 0.5f).toInt()
                } else if ((displayMetrics.densityDpi == 420) && (displayMetrics.density == 2.625f)) {
                    // Width 1950 or more gives 650 dp, otherwise 600 dp. For example, 650 × 2.625
                    // + 0.5 = 1706.75, which becomes 1706 px.
                    val spaceInPixels =
                        if (displayMetrics.widthPixels >= 1950) {
                            650
                        } else {
                            600
                        }
                    px =
                        (spaceInPixels * displayMetrics.density + 0.5f).toInt()
                } else if ((displayMetrics.densityDpi == 360) && (displayMetrics.density == 2.25f)) {
                    // At density 2.25, 750 dp gives 1687.5 + 0.5 = 1688 px, and 700 dp gives
                    // 1575.5, which becomes 1575 px.
                    val spaceInPixels =
                        if (displayMetrics.widthPixels >= 1950) {
                            750
                        } else {
                            700
                        }
                    px =
                        (spaceInPixels * displayMetrics.density + 0.5f).toInt()
                } else {
                    px =
                        (560 * displayMetrics.density + 0.5f).toInt()
                }
            } else {
                // In the folded state, widths strictly between 900 and 1080 are handled here.
                if (displayMetrics.widthPixels > 900 && displayMetrics.widthPixels < 1080) {
                    // The exact 1060-pixel, 480 dpi, density 3.0 case gets 250 dp (750 px) instead
                    // of the 200 dp (600 px) the next density rule would give.
                    if (displayMetrics.densityDpi == 480 && displayMetrics.density == 3.0f && displayMetrics.widthPixels == 1060) {
                        px = (250 * displayMetrics.density + 0.5f).toInt()
                    } else if (displayMetrics.density >= 3) {
                        px =
                            (200 * displayMetrics.density + 0.5f).toInt()
                    } else {
                        px =
                            (250 * displayMetrics.density + 0.5f).toInt()
                    }
                } else if (displayMetrics.widthPixels >= 1080) {
                    // At 1080 pixels or wider, a density above 3 gets 200 dp. The 420 dpi, 2.625
                    // case gets 300 dp, which is 787.5 + 0.5 = 788 px.
                    if (displayMetrics.density > 3) {
                        px =
                            (200 * displayMetrics.density + 0.5f).toInt()
                    } else {
                        if ((displayMetrics.densityDpi == 420) && (displayMetrics.density == 2.625f)) {
                            px =
                                (300 * displayMetrics.density + 0.5f).toInt()
                        } else {
                            px =
                                (250 * displayMetrics.density + 0.5f).toInt()
                        }
                    }
                } else {
                    // Folded widths of 900 pixels or less get 200 dp.
                    px =
                        (200 * displayMetrics.density + 0.5f).toInt()
                }
            }

            // Every branch assigns px, so foldables always get their padding set here.
            recyclerView.setPadding(
                0,
                0,
                px,
                0
            )
            return recyclerView
        }
    }

    /**
     * Returns the fractional exposure labels, keyed by denominator. The maximum exposure decides
     * which long fractions are offered, and the minimum exposure caps the largest denominator.
     */
    private fun populatingShortExposureTimeslowerThanOneSecond(
        belichtungsZeitAsDouble: Double,
        exposuretimeMin: Long,
        cameraData: CameraData
    ): TreeMap<Double, Belichtungszeiten> {
        // The TreeMap iterates keys in ascending order, so entries run from the longest fraction,
        // 1/1.3, to the shortest, 1/110000.
        val belichtungszeiten = TreeMap<Double, Belichtungszeiten>()

        // Denominators from 15 to 110000 are always candidates; the limit below decides whether
        // they are kept.
        val shortExposureTimes = ArrayList<Double>()
        shortExposureTimes.add(110000.0)
        shortExposureTimes.add(100000.0)
        shortExposureTimes.add(90000.0)
        shortExposureTimes.add(80000.0)
        shortExposureTimes.add(70000.0)
        shortExposureTimes.add(60000.0)
        shortExposureTimes.add(50000.0)
        shortExposureTimes.add(45000.0)
        shortExposureTimes.add(40000.0)
        shortExposureTimes.add(35000.0)
        shortExposureTimes.add(30000.0)
        shortExposureTimes.add(25000.0)
        shortExposureTimes.add(20000.0)
        shortExposureTimes.add(15000.0)
        shortExposureTimes.add(14000.0)
        shortExposureTimes.add(13000.0)
        shortExposureTimes.add(12000.0)
        shortExposureTimes.add(11000.0)
        shortExposureTimes.add(10000.0)
        shortExposureTimes.add(9000.0)
        shortExposureTimes.add(8000.0)
        shortExposureTimes.add(7000.0)
        shortExposureTimes.add(6000.0)
        shortExposureTimes.add(5000.0)
        shortExposureTimes.add(4000.0)
        shortExposureTimes.add(3200.0)
        shortExposureTimes.add(2500.0)
        shortExposureTimes.add(2000.0)
        shortExposureTimes.add(1600.0)
        shortExposureTimes.add(1250.0)
        shortExposureTimes.add(1000.0)
        shortExposureTimes.add(900.0)
        shortExposureTimes.add(800.0)
        shortExposureTimes.add(700.0)
        shortExposureTimes.add(600.0)
        shortExposureTimes.add(500.0)
        shortExposureTimes.add(400.0)
        shortExposureTimes.add(300.0)
        shortExposureTimes.add(250.0)
        shortExposureTimes.add(200.0)
        shortExposureTimes.add(160.0)
        shortExposureTimes.add(125.0)
        shortExposureTimes.add(100.0)
        shortExposureTimes.add(90.0)
        shortExposureTimes.add(80.0)
        shortExposureTimes.add(70.0)
        shortExposureTimes.add(60.0)
        shortExposureTimes.add(50.0)
        shortExposureTimes.add(40.0)
        shortExposureTimes.add(30.0)
        shortExposureTimes.add(25.0)
        shortExposureTimes.add(20.0)
        shortExposureTimes.add(15.0)
        // Denominators from 10 down to 1.3 are added only when the maximum exposure reaches about
        // their reciprocal. For example, a maximum of 0.3 adds 10, 9, 8, 7, 6, 5 and 4, but not 3,
        // which needs 0.33.
        if (belichtungsZeitAsDouble >= 0.1) {
            shortExposureTimes.add(10.0)
        }
        if (belichtungsZeitAsDouble >= 0.11) {
            shortExposureTimes.add(9.0)
        }
        if (belichtungsZeitAsDouble >= 0.125) {
            shortExposureTimes.add(8.0)
        }
        if (belichtungsZeitAsDouble >= 0.14) {
            shortExposureTimes.add(7.0)
        }
        if (belichtungsZeitAsDouble >= 0.16) {
            shortExposureTimes.add(6.0)
        }
        if (belichtungsZeitAsDouble >= 0.2) {
            shortExposureTimes.add(5.0)
        }
        if (belichtungsZeitAsDouble >= 0.25) {
            shortExposureTimes.add(4.0)
        }
        if (belichtungsZeitAsDouble >= 0.33) {
            shortExposureTimes.add(3.0)
        }
        if (belichtungsZeitAsDouble >= 0.5) {
            shortExposureTimes.add(2.0)
        }
        if (belichtungsZeitAsDouble >= 0.625) {
            shortExposureTimes.add(1.6)
        }
        if (belichtungsZeitAsDouble >= 0.769) {
            shortExposureTimes.add(1.3)
        }
        // Sorts ascending so both loops visit the longest exposures first.
        Collections.sort(shortExposureTimes)
        // limit is the largest denominator the minimum exposure allows, and each API uses its own
        // unit conversion.
        val limit: Double
        val limitHuaweiOnlyInteger: Double
        if (cameraData.isSamsungSemCamAPI) {
            // SemCam divides one million by the minimum; for example, a minimum of 100 gives a
            // limit of 10000, so 1/11000 and shorter are left out.
            limit = 1E6 / exposuretimeMin
            limitHuaweiOnlyInteger = 0.0
        } else if (cameraData.isHuaweiAPI) {
            limit = CaptureConstants.ONE_MILLI_NANOS / exposuretimeMin.toDouble()
            // For Huawei only, a second limit is derived from the Camera2 minimum and used by the
            // extra pass below.
            limitHuaweiOnlyInteger =
                CaptureConstants.NANOS_PER_SECOND.toDouble() / cameraData.camera2ManualsExposuretimeMin.toLong()
        } else {
            limit =
                CaptureConstants.NANOS_PER_SECOND.toDouble() / exposuretimeMin
            limitHuaweiOnlyInteger = 0.0
        }

        for (shortExposureTime in shortExposureTimes) {
            val belichtungszeitenDetail = Belichtungszeiten()
            // Keeps only denominators up to the limit. Labels are "1/" plus the integer
            // denominator, except 1.3 and 1.6, which keep their decimal, as in "1/1.6".
            if (shortExposureTime <= limit) {
                belichtungszeitenDetail.belichtungszeitFuerAnzeige =
                    if (shortExposureTime == 1.3 || shortExposureTime == 1.6) {
                        "1/" + shortExposureTime
                    } else {
                        "1/" + shortExposureTime.toInt()
                    }
                belichtungszeiten[shortExposureTime] = belichtungszeitenDetail
                if (cameraData.isHuaweiAPI) {
                }
            }
        }
        // The Huawei pass adds denominators allowed by the second limit. It skips keys already
        // present, so labels from the first pass are kept.
        if (cameraData.isHuaweiAPI) {
            for (shortExposureTime in shortExposureTimes) {
                val belichtungszeitenDetail = Belichtungszeiten()
                if ((shortExposureTime <= limitHuaweiOnlyInteger) && !belichtungszeiten.containsKey(
                        shortExposureTime
                    )
                ) {
                    belichtungszeitenDetail.belichtungszeitFuerAnzeige =
                        "1/" + shortExposureTime.toInt()
                    belichtungszeiten[shortExposureTime] = belichtungszeitenDetail
                }
            }
        }
        return belichtungszeiten
    }

    /**
     * Builds the full exposure wheel, with whole seconds in descending order followed by fractions
     * from longest to shortest.
     */
    fun populatingBelichtungszeiten(
        cameraData: CameraData,
        cameraID: Byte
    ): List<String> {
        var b: String
        var maxShutterSpeed = 0
        var maxShutterSpeedAsDouble = 0.0
        var exposureTimeMin = 0L

        // The flags are checked in the order Camera2, Huawei, SemCam. A later match overwrites an
        // earlier one, so SemCam values win when several flags are set.
        if (cameraData.isCamera2API) {
            maxShutterSpeed = cameraData.camera2ManualsExposuretimeMaxInSeconds
            maxShutterSpeedAsDouble = cameraData.camera2ManualsExposureTimeMaxAsDouble
        }
        if (cameraData.isHuaweiAPI) {
            maxShutterSpeed = cameraData.huaweiExposureTimeMaxInSeconds
            maxShutterSpeedAsDouble = cameraData.huaweiExposureTimeMaxInSecondsAsDouble
        }

        if (cameraData.isSamsungSemCamAPI) {
            maxShutterSpeed = cameraData.samsungSemCamExposureTimeMaxInSeconds
            maxShutterSpeedAsDouble = cameraData.samsungSemCamExposureTimeMaxInSecondsAsDouble
        }
        val belichtungszeiten = ArrayList<String>()

        // Counts down from the integer maximum to 1, inserting 3.2 after 4, 2.5 after 3, and 1.6
        // and 1.3 after 2. A maximum of 4 gives "4", "3.2", "3", "2.5", "2", "1.6", "1.3", "1".
        if (maxShutterSpeedAsDouble >= 1) {  //if maximum exposuretime is at least 1 sec
            while (maxShutterSpeed > 0) {
                belichtungszeiten.add(maxShutterSpeed.toString())
                if (maxShutterSpeed == 4) {
                    belichtungszeiten.add("3.2")
                }
                if (maxShutterSpeed == 3) {
                    belichtungszeiten.add("2.5")
                }
                if (maxShutterSpeed == 2) {
                    belichtungszeiten.add("1.6")
                    belichtungszeiten.add("1.3")
                }
                maxShutterSpeed--
            }
        }
        // Huawei takes precedence here, and SemCam is used only when it is the non-Huawei case.
        // This order differs from the maximum-selection order above.
        exposureTimeMin =
            if (cameraData.isHuaweiAPI) {
                cameraData.huaweiExposureTimeMin.toLong()
            } else if (!cameraData.isSamsungSemCamAPI) {
                cameraData.camera2ManualsExposuretimeMin.toLong()
            } else {
                cameraData.samsungSemCamExposureTimeMin.toLong()
            }

        // Fractions come after the whole seconds, so "1.6" (seconds) and "1/1.6" can both appear.
        val shortExposureTimes = populatingShortExposureTimeslowerThanOneSecond(
            maxShutterSpeedAsDouble,
            exposureTimeMin, cameraData
        )
        for ((_, value) in shortExposureTimes) {
            b = value.belichtungszeitFuerAnzeige
            belichtungszeiten.add(b)
        }
        return belichtungszeiten
    }

    /**
     * The preview wheel offers at most "1" as a whole-second entry, however long the maximum is,
     * followed by the same fractions.
     */
    fun populatingBelichtungszeitenPreview(cameraData: CameraData): List<String> {
        var maxShutterSpeed = 0
        var maxShutterSpeedAsDouble = 0.0
        var exposureTimeMin = 0L

        if (cameraData.isCamera2API) {
            maxShutterSpeed = cameraData.camera2ManualsExposuretimeMaxInSeconds
            maxShutterSpeedAsDouble = cameraData.camera2ManualsExposureTimeMaxAsDouble
        }
        if (cameraData.isHuaweiAPI) {
            maxShutterSpeed = cameraData.huaweiExposureTimeMaxInSeconds
            maxShutterSpeedAsDouble = cameraData.huaweiExposureTimeMaxInSecondsAsDouble
        }

        if (cameraData.isSamsungSemCamAPI) {
            maxShutterSpeed = cameraData.samsungSemCamExposureTimeMaxInSeconds
            maxShutterSpeedAsDouble = cameraData.samsungSemCamExposureTimeMaxInSecondsAsDouble
        }
        val belichtungszeiten = ArrayList<String>()

        // The check uses the integer maximum, unlike the full wheel, which checks the double.
        if (maxShutterSpeed >= 1) {  //if maximum exposuretime is more than or equal 1 sec
            belichtungszeiten.add("1")
        }

        exposureTimeMin =
            if (cameraData.isHuaweiAPI) {
                cameraData.huaweiExposureTimeMin.toLong()
            } else if (!cameraData.isSamsungSemCamAPI) {
                cameraData.camera2ManualsExposuretimeMin.toLong()
            } else {
                cameraData.samsungSemCamExposureTimeMin.toLong()
            }

        val shortExposureTimes = populatingShortExposureTimeslowerThanOneSecond(
            maxShutterSpeedAsDouble,
            exposureTimeMin, cameraData
        )
        for ((_, value) in shortExposureTimes) {
            belichtungszeiten.add(value.belichtungszeitFuerAnzeige)
        }
        return belichtungszeiten
    }

    /**
     * A null CameraData or a null aperture array gives an empty list. The entries keep the array's
     * order.
     */
    fun populatingAperture(c2Mdata: CameraData?): ArrayList<String> {
        val apertures = ArrayList<String>()
        if (c2Mdata != null && c2Mdata.camera2Apertures != null) {
            for (f in c2Mdata.camera2Apertures) {
                apertures.add(f.toString())
            }
        }
        return apertures
    }

    /**
     * The parameter must not be null, because the !! throws otherwise. SemCam yields a single
     * focal-length string, and other APIs copy the Camera2 array in order.
     */
    fun populatingBrennweite(c2Mdata: CameraData?): ArrayList<String> {
        val brennweiten = ArrayList<String>()
        if (c2Mdata!!.isSamsungSemCamAPI) {
            brennweiten.add(c2Mdata.samsungSemCamFocalLength)
        } else if (c2Mdata.camera2FocalLenghts != null) {
            for (f in c2Mdata.camera2FocalLenghts) {
                brennweiten.add(f.toString())
            }
        }
        return brennweiten
    }

    /**
     * SemCam lists its own ISO values as they are. A legacy Camera2 device gets an empty list. The
     * other cases build a list from min to max.
     */
    fun populatingISOWheel(cameraData: CameraData): List<String> {
        val isoWheelData = ArrayList<String>()
        if (cameraData.isSamsungSemCamAPI) {
            val samsungSemCamIsoValues = cameraData.samsungSemCamIsoValues
            if (samsungSemCamIsoValues != null) {
                for (i in samsungSemCamIsoValues) {
                    isoWheelData.add(i.toString())
                }
            }
        } else if (!cameraData.isCamera2APILegacy) {
            var min = -1
            var max = -1
            if (cameraData.isCamera2API) {
                min = cameraData.camera2IsoValueMin.toInt()
                max = cameraData.camera2IsoValueMax.toInt()
            }

            // The Huawei range overrides the Camera2 range when both flags are set.
            if (cameraData.isHuaweiAPI) {
                min = cameraData.huaweiIsoValueMin
                max = cameraData.huaweiIsoValueMax
            }
            // min is always first. The loop uses a strict less-than, so min is not repeated. With
            // ISO_VALUES of 100, 200 and 400, a min of 100 and a max of 350, the list is "100",
            // "200", "350".
            isoWheelData.add(min.toString())
            for (isoValue in CaptureConstants.ISO_VALUES) {
                if ((min < isoValue) && (max >= isoValue)) {
                    isoWheelData.add(isoValue.toString())
                }
            }
            // max is appended only when it is not already one of the standard values, which avoids
            // a duplicate last entry.
            if (!isoWheelData.contains(max.toString())) {
                isoWheelData.add(max.toString())
            }
        }
        return isoWheelData
    }

    fun populatingWhitebalance(c2Mdata: CameraData?): List<String> {
        // These defaults stay in effect when no API-specific range is found.
        var min = 2500
        var max = 7000
        if (c2Mdata != null) {
            if (c2Mdata.isHuaweiAPI) {
                // On Huawei without white balance support, the defaults are kept.
                if (c2Mdata.isHuaweiWhiteBalanceSupported) {
                    min = c2Mdata.huaweiWhiteBalanceValueMin
                    max = c2Mdata.huaweiWhiteBalanceValueMax
                }
            } else if (c2Mdata.isSamsungSemCamAPI && c2Mdata.isSemCamWhiteBalanceSupported) {
                min = c2Mdata.semCamWhiteBalanceValueMin
                max = c2Mdata.semCamWhiteBalanceValueMax
            } else if (c2Mdata.isSupportsSemCameraColorTemperature) {
                // From Android S on, the range key comes from the second characteristics object
                // and is read as an IntArray; older versions read it as a Range.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val colorTemperatureKey = c2Mdata.semCameraCharacteristics2.getColorTemperatureRange()
                    if (colorTemperatureKey != null) {
                        val colorTemperatureRange =
                            c2Mdata.mainBackCameraCharacteristics.get(colorTemperatureKey) as IntArray?
                        if (colorTemperatureRange != null) {
                            min = colorTemperatureRange[0]
                            max = colorTemperatureRange[1]
                            // A reported range of 0 to 0 is replaced with 2300 to 10000.
                            if (min == 0 && max == 0) {
                                max = 10000
                                min = 2300
                            }
                        }
                    }
                } else {
                    val colorTemperatureKey = c2Mdata.semCameraCharacteristics.getColorTemperatureRange()
                    if (colorTemperatureKey != null) {
                        val colorTemperatureRange =
                            c2Mdata.mainBackCameraCharacteristics.get(colorTemperatureKey) as Range<Int>?
                        if (colorTemperatureRange != null) {
                            min = colorTemperatureRange.lower.toInt()
                            max = colorTemperatureRange.upper.toInt()
                            if (min == 0 && max == 0) {
                                max = 10000
                                min = 2300
                            }
                        }
                    }
                }
            }
        }
        val whitebalance = ArrayList<String>()
        // "Auto" is always the first entry. Numeric entries are only added for non-legacy cameras
        // whose API supports white balance, and without camera data for the default range.
        whitebalance.add("Auto")
        if (c2Mdata == null || (!c2Mdata.isCamera2APILegacy && (c2Mdata.isHuaweiAPI || c2Mdata.isCamera2API || c2Mdata.isSupportsSemCameraColorTemperature || c2Mdata.isSamsungSemCamAPI)
            && (c2Mdata.isHuaweiWhiteBalanceSupported || c2Mdata.isSupportsCamera2Whitebalance
                    || c2Mdata.isSupportsXiaomiWhiteBalance || c2Mdata.isSemCamWhiteBalanceSupported))
        ) {
            // Steps up from min in 200 K increments. With 2500 to 7000 this gives 2500, 2700, …
            // 6900, and since 7100 is past 7000, "7000" is appended. If min is above max, only max
            // is added.
            var cnt = -1
            var k = min
            while (k <= max) {
                whitebalance.add(k.toString())
                cnt = k
                k += 200
            }
            if (cnt < max) {
                whitebalance.add(max.toString())
            }
        }
        return whitebalance
    }

    /**
     * Returns pause values in descending order from 120 to the minimum.
     */
    fun populatingPause(cameraData: CameraData): List<String> {
        var minPauseValue = 0
        val pauseAllowedValue = intArrayOf(
            120,
            110,
            100,
            90,
            80,
            70,
            60,
            55,
            50,
            45,
            40,
            35,
            30,
            25,
            20,
            15,
            14,
            13,
            12,
            11,
            10,
            9,
            8,
            7,
            6,
            5,
            4,
            3,
            2,
            1,
            0
        )
        // Legacy Camera2 devices have 0 removed from the pause list, because their minimum is 5.
        if (cameraData.isCamera2APILegacy) {
            minPauseValue = 5
        }
        // The manufacturer name is compared without regard to case.
        if (Build.MANUFACTURER.equals("samsung", ignoreCase = true)) {
            // Samsung J models and the SemCam API always keep a minimum pause of 5
            if (Build.MODEL.startsWith(/* prefix = */ "SM-J") || cameraData.isSamsungSemCamAPI) {
                minPauseValue = 5
            }
        }
        val pauseValues = ArrayList<String>()
        // Filters while keeping the descending order; with a minimum of 5, the list ends at "5".
        for (i in pauseAllowedValue.indices) {
            if (pauseAllowedValue[i] >= minPauseValue) {
                pauseValues.add(pauseAllowedValue[i].toString())
            }
        }
        return pauseValues
    }
}
