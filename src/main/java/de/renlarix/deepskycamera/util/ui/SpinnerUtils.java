/*
 * Builds the entry lists for the camera settings spinners (focal length, ISO, format, exposure
 * time, aperture, white balance, pause, type, action) from what a CameraData reports about the
 * camera API in use. Most populating methods build a list of strings, wrap it in an ArrayAdapter
 * using the item layout chosen at construction, set it on the given Spinner and keep the adapter
 * in a field that a getter hands back. The exposure spinner joins whole-second steps counted down
 * from the camera's maximum with fractions of a second from a private helper. That helper filters
 * a fixed table of denominators against the camera's shortest exposure.
 */
package de.renlarix.deepskycamera.util.ui;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.util.Range;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.main.DeepSkyCamera;
import de.renlarix.deepskycamera.util.Utils;
import app.capture3.CaptureConstants;
import de.renlarix.deepskycamera.vo.Belichtungszeiten;
import de.renlarix.deepskycamera.vo.CameraData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Calling a populating method again replaces the adapter stored for that spinner, so the getters
 * always return the most recently built one.
 */
public class SpinnerUtils {

    ArrayAdapter<String> dataAdapterDenoise;
    ArrayAdapter<String> dataAdapterFormat;
    ArrayAdapter<String> dataAdapterDelay;
    ArrayAdapter<String> dataAdapterBelichtungszeit;
    ArrayAdapter<CharSequence> dataAdapterType;
    ArrayAdapter<String> dataAdapterAperture;
    ArrayAdapter<String> dataAdapterBrennweite;
    ArrayAdapter<String> dataAdapterISOSpinner;
    ArrayAdapter<String> dataAdapterWhitebalance;
    ArrayAdapter<String> dataAdapterPause;
    List<String> delayTimeListValues;
    /**
     * Display strings of the exposure spinner in adapter order; a new list is made on every call
     * to populatingBelichtungszeitSpinner.
     */
    List<String> expTimeListValues;

    /**
     * Set only by the constructor, which also derives the item layout from it.
     */
    boolean nightMode = false;
    /**
     * Item layout resource for every adapter built afterwards; setSpinnerItemLayout changes it
     * only for adapters created later, not for ones already set on a spinner.
     */
    int spinnerItemLayout = R.layout.spinner_item;

    /**
     * Picks the night-mode item layout when nightMode is true, so every spinner built by this
     * instance shares one look.
     */
    public SpinnerUtils(boolean nightMode) {

        this.nightMode = nightMode;

        if (nightMode) {
            spinnerItemLayout = R.layout.spinner_item_nightmode;
        } else {
            spinnerItemLayout = R.layout.spinner_item;
        }
    }

    public ArrayAdapter<String> getDataAdapterDenoise() {
        return dataAdapterDenoise;
    }

    public ArrayAdapter<String> getDataAdapterFormat() {
        return dataAdapterFormat;
    }

    public ArrayAdapter<String> getDataAdapterDelay() {
        return dataAdapterDelay;
    }

    public ArrayAdapter<String> getDataAdapterBelichtungszeit() {
        return dataAdapterBelichtungszeit;
    }

    public ArrayAdapter<CharSequence> getDataAdapterType() {
        return dataAdapterType;
    }

    public ArrayAdapter<String> getDataAdapterAperture() {
        return dataAdapterAperture;
    }

    public ArrayAdapter<String> getDataAdapterBrennweite() {
        return dataAdapterBrennweite;
    }

    public ArrayAdapter<String> getDataAdapterISOSpinner() {
        return dataAdapterISOSpinner;
    }

    public ArrayAdapter<String> getDataAdapterWhitebalance() {
        return dataAdapterWhitebalance;
    }

    public ArrayAdapter<String> getDataAdapterPause() {
        return dataAdapterPause;
    }

    public List<String> getDelayTimeListValues() {
        return delayTimeListValues;
    }

    public List<String> getExpTimeListValues() {
        return expTimeListValues;
    }

    public int getSpinnerItemLayout() {
        return spinnerItemLayout;
    }

    public void setSpinnerItemLayout(int spinnerItemLayout) {
        this.spinnerItemLayout = spinnerItemLayout;
    }

    /**
     * Unlike the other populating methods, this neither sets the adapter on spinnerAction nor
     * stores it in a field; the caller receives the adapter built from the spinner_action_items
     * array.
     */
    public ArrayAdapter<String> populatingActionSpinner(Context context, Spinner spinnerAction, Resources res){

        return new ArrayAdapter<String>(context, spinnerItemLayout, res.getStringArray(R.array.spinner_action_items));

    }

    /**
     * The Samsung vendor API contributes a single focal length string; otherwise each Camera2
     * focal length float becomes text, e.g. 4.38f gives "4.38". With neither source the spinner
     * gets an empty adapter.
     */
    public Spinner populatingBrennweiteSpinner(DeepSkyCamera deepSkyCamera, Spinner spinnerBrennweite, CameraData camData) {

        List<String> focalLengths = new ArrayList<>();

        if (camData.isSamsungSemCamAPI()){
            focalLengths.add(camData.getSamsungSemCamFocalLength());
        }
        else if (camData.getCamera2FocalLenghts() != null)
        {
            float[] flengths = camData.getCamera2FocalLenghts();

            for (float brennweite : flengths) {
                focalLengths.add(String.valueOf(brennweite));
            }
        }

        // Creating adapter for spinner
        dataAdapterBrennweite = new ArrayAdapter<>(deepSkyCamera, spinnerItemLayout, focalLengths);

        spinnerBrennweite.setAdapter(dataAdapterBrennweite);

        // setMinimumWidth takes pixels.
        spinnerBrennweite.setMinimumWidth(500);
        return spinnerBrennweite;
    }

    /**
     * The list is "preview", then the minimum, then every CaptureConstants.ISO_VALUES value strictly above the minimum
     * and at most the maximum, then the maximum if it is not already there. For example, min 50
     * and max 3200 give "preview", "50", ..., "3200".
     */
    public Spinner populatingISOSpinner(Context context, Spinner spinnerISO, CameraData camData) {

        List<String> isoValues = null;
        // When the camera is neither Camera2 nor Huawei both bounds stay -1, giving just "preview"
        // and "-1": the loop cannot match, and "-1" is already in the list.
        int isomin = -1;
        int isomax = -1;

        if (camData.isSamsungSemCamAPI()){

            // The vendor list is used as given, in its own order and without min/max filtering;
            // isomin and isomax stay -1, so the wider width below never applies on this path.
            int[] sensIsoValues = camData.getSamsungSemCamIsoValues();

            // Without the vendor's ISO list the spinner still gets "preview".
            isoValues = new ArrayList<>();
            isoValues.add("preview");
            if (sensIsoValues != null) {
                for (int iso : sensIsoValues) {
                    isoValues.add(String.valueOf(iso));
                }
            }
        }
        else { // else camera 2 API

            if (camData.isCamera2API()) {
                isomin = camData.getCamera2IsoValueMin();
                isomax = camData.getCamera2IsoValueMax();
            }

            // Checked after Camera2, so the Huawei range wins when both flags are set.
            if (camData.isHuaweiAPI()) {
                isomin = camData.getHuaweiIsoValueMin();
                isomax = camData.getHuaweiIsoValueMax();
            }

            isoValues = new ArrayList<>();
            isoValues.add("preview");
            // The minimum is always added; the strict lower bound in the loop keeps a table entry
            // equal to it from being added a second time.
            isoValues.add(String.valueOf(isomin));

            Integer[] iso = CaptureConstants.ISO_VALUES;
            for (int isoV : iso) {
                if (isomin < isoV && isomax >= isoV) {
                    isoValues.add(String.valueOf(isoV));
                }
            }
            // The check compares strings, so the maximum is skipped only when CaptureConstants.ISO_VALUES already
            // produced exactly the same text.
            if (!isoValues.contains(String.valueOf(isomax))) {
                isoValues.add(String.valueOf(isomax));
            }
        }

        // Creating adapter for spinner
        dataAdapterISOSpinner = new ArrayAdapter<>(context, spinnerItemLayout, isoValues);

        spinnerISO.setAdapter(dataAdapterISOSpinner);

        // A five-digit maximum such as 12800 gets a wider spinner; below that the layout's own
        // width is kept.
        if (isomax >= 10000){
            spinnerISO.setMinimumWidth(400);
        }

        return spinnerISO;
    }

    /**
     * createFromResource yields CharSequence items, which is why this adapter's type differs from
     * the String adapters.
     */
    public Spinner populatingTypeSpinner(DeepSkyCamera deepSkyCamera, Spinner spinnerType) {

        // Erstellen eines ArrayAdapters mit einem Array von Strings
        dataAdapterType = ArrayAdapter.createFromResource(
                deepSkyCamera,
                R.array.spinner_daten, // entspricht dem Vektor
                spinnerItemLayout);

        // Weisen des Adapters dem Spinner zu
        spinnerType.setAdapter(dataAdapterType);

        return spinnerType;
    }

    /**
     * Offers only "auto" and ignores camData; it shares dataAdapterISOSpinner with the other ISO
     * methods, so it replaces whichever ISO adapter was stored before.
     */
    public Spinner populatingISOSpinnerAutoOnly(Context context, Spinner spinnerISO, CameraData camData) {

        List<String> isoEintraege = new ArrayList<>();

        isoEintraege.add("auto");

        // Creating adapter for spinner
        dataAdapterISOSpinner = new ArrayAdapter<>(context, spinnerItemLayout,isoEintraege);

        spinnerISO.setAdapter(dataAdapterISOSpinner);

        spinnerISO.setMinimumWidth(500);

        return spinnerISO;
    }

    /**
     * RAW entries come first and "JPEG" is always last, so JPEG is the only choice when no RAW
     * support is found.
     */
    public Spinner populatingFormatSpinner(DeepSkyCamera deepSkyCamera, Spinner spinnerFormat, CameraData camData) {

        List<String> formats = new ArrayList<>();

        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {

            // On Samsung devices only the flags matching the API in use count: value 3 is paired
            // with the SemCam RAW/DNG flags and value 2 with Camera2 RAW; any other value leaves
            // JPEG only.
            if (camData.getApiToUse() == 3) {

                if (camData.isSupportsSamsungSemCamRAW() || camData.isSupportsSamsungSemCamDNG()) {

                    formats.add("RAW");
                    formats.add("RAW+JPEG");
                }
            } else if (camData.getApiToUse() == 2) {

                if (camData.isSupportsCamera2RAW()) {

                    formats.add("RAW");
                    formats.add("RAW+JPEG");
                }
            }
        }
        else if (camData.isRawModeFromCamera2API() || camData.isHuaweiRAW()
                || camData.isSupportsCamera2RAW() || camData.isSupportsSamsungSemCamDNG() || camData.isSupportsSamsungSemCamRAW()) {

            formats.add("RAW");
            // These two models get RAW without the combined RAW+JPEG entry.
            if(!Utils.isGooglePixel5() && !Utils.isXiaomiMi11Lite()) {
                formats.add("RAW+JPEG");
            }
        }

        formats.add("JPEG");

        // Creating adapter for spinner
        dataAdapterFormat = new ArrayAdapter<>(deepSkyCamera, spinnerItemLayout, formats);

        spinnerFormat.setAdapter(dataAdapterFormat);

        return spinnerFormat;
    }

    public Spinner populatingBelichtungszeitSpinner(DeepSkyCamera deepSkyCamera, Spinner spinnerBelichtungszeit, CameraData camData, byte previewPhotoAvailable) {

        int timeInSecondsForConstructingList = -1;
        double timeInSecondsForConstructingListAsDouble = 0.0;

        // Later checks override earlier ones, so Samsung beats Huawei, which beats Camera2. With
        // no flag set the integer stays -1 and the double 0.0, so no whole seconds are listed.
        if (camData.isCamera2API()) {
            timeInSecondsForConstructingList = camData.getCamera2ManualsExposuretimeMaxInSeconds();
            timeInSecondsForConstructingListAsDouble = camData.getCamera2ManualsExposureTimeMaxAsDouble();
        }

        if (camData.isHuaweiAPI()) {
            timeInSecondsForConstructingList = camData.getHuaweiExposureTimeMaxInSeconds();
            timeInSecondsForConstructingListAsDouble = camData.getHuaweiExposureTimeMaxInSecondsAsDouble();
        }

        if (camData.isSamsungSemCamAPI()) {
            timeInSecondsForConstructingList = camData.getSamsungSemCamExposureTimeMaxInSeconds();
            timeInSecondsForConstructingListAsDouble = camData.getSamsungSemCamExposureTimeMaxInSecondsAsDouble();
        }

        expTimeListValues = new ArrayList<>();
        expTimeListValues.add("auto");

        // "preview" needs a non-legacy device and a non-zero previewPhotoAvailable flag.
        if (!camData.isCamera2APILegacy() && previewPhotoAvailable != 0){
            expTimeListValues.add("preview");
        }

        // Counts down from the integer maximum and slots extra steps right after some whole
        // seconds; a 4 s maximum yields 4, 3.2, 3, 2.5, 2, 1.6, 1.3, 1, longest first.
        if (timeInSecondsForConstructingListAsDouble >= 1.0) {
            while (timeInSecondsForConstructingList > 0) {

                expTimeListValues.add(String.valueOf(timeInSecondsForConstructingList));

                if (timeInSecondsForConstructingList == 4){
                    expTimeListValues.add(String.valueOf(3.2));
                }

                if (timeInSecondsForConstructingList == 3){
                    expTimeListValues.add(String.valueOf(2.5));
                }

                if (timeInSecondsForConstructingList == 2){
                    expTimeListValues.add(String.valueOf(1.6));
                    expTimeListValues.add(String.valueOf(1.3));
                }

                timeInSecondsForConstructingList--;
            }
        }


        long shortesExposureTimeInNanoSeconds;

        // The minimum's source is chosen in the reverse order of the maximum: Huawei first, then
        // Samsung, else Camera2 even when no Camera2 flag is set.
        if (camData.isHuaweiAPI()) {
            shortesExposureTimeInNanoSeconds = camData.getHuaweiExposureTimeMin();
        }
        else if (camData.isSamsungSemCamAPI()) {
            shortesExposureTimeInNanoSeconds = camData.getSamsungSemCamExposureTimeMin();
        }
        else {
            shortesExposureTimeInNanoSeconds = camData.getCamera2ManualsExposuretimeMin();
        }

        TreeMap<Double, Belichtungszeiten> treeMapOfListValues;
        treeMapOfListValues = populatingShortExposureTimeslowerThanOneSecond(timeInSecondsForConstructingListAsDouble, shortesExposureTimeInNanoSeconds, camData);

        // The TreeMap iterates keys in ascending order, so after the whole seconds the fractions
        // follow as 1/1.3, 1/1.6, 1/2 and so on toward the shortest, keeping the list ordered from
        // longest to shortest.
        Iterator<Map.Entry<Double, Belichtungszeiten>> it = treeMapOfListValues.entrySet().iterator();

        while (it.hasNext())
        {
            Map.Entry<Double, Belichtungszeiten> pair = it.next();

            Belichtungszeiten values = pair.getValue();

            expTimeListValues.add(values.getBelichtungszeitFuerAnzeige());
        }

        // Creating adapter for spinner
        dataAdapterBelichtungszeit = new ArrayAdapter<>(deepSkyCamera, spinnerItemLayout, expTimeListValues);

        spinnerBelichtungszeit.setAdapter(dataAdapterBelichtungszeit);

        return spinnerBelichtungszeit;
    }

    /**
     * A null camData or missing Camera2 apertures gives an empty spinner; unlike the focal length
     * spinner, the Samsung vendor API adds nothing here.
     */
    public Spinner populatingApertureSpinner(DeepSkyCamera deepSkyCamera, Spinner spinnerAperture, CameraData camData) {

        List<String> apertureValues = new ArrayList<>();

        if (camData != null && camData.getCamera2Apertures() != null){

            float[] aps = camData.getCamera2Apertures();

            for (float ap : aps) {
                apertureValues.add(String.valueOf(ap));
            }
        }

        dataAdapterAperture = new ArrayAdapter<>(deepSkyCamera, spinnerItemLayout, apertureValues);

        spinnerAperture.setAdapter(dataAdapterAperture);
        spinnerAperture.setMinimumWidth(500);

        return spinnerAperture;
    }

    /**
     * Same list rule as the Camera2 branch of populatingISOSpinner, but it always reads the
     * Camera2 range regardless of API flags and widens to 500 rather than 400 for maxima of 10000
     * or more.
     */
    public Spinner populatingISOSpinnerForHuaweiUsingCamera2API(Context context, Spinner spinnerISO, CameraData camData) {

        int isomin = camData.getCamera2IsoValueMin();
        int isomax = camData.getCamera2IsoValueMax();

        List<String> isoValues = new ArrayList<>();
        isoValues.add("preview");
        isoValues.add(String.valueOf(isomin));
        Integer[] iso = CaptureConstants.ISO_VALUES;

        for (int isoV : iso) {
            if (isomin < isoV && isomax >= isoV) {
                isoValues.add(String.valueOf(isoV));
            }
        }

        // String comparison: the maximum is skipped when the table already added the same value,
        // which happens when the maximum itself is a table entry above the minimum.
        if (!isoValues.contains(String.valueOf(isomax))) {
            isoValues.add(String.valueOf(isomax));
        }

        // Creating adapter for spinner
        dataAdapterISOSpinner = new ArrayAdapter<>(context, spinnerItemLayout, isoValues);

        spinnerISO.setAdapter(dataAdapterISOSpinner);

        if (isomax >= 10000){
            spinnerISO.setMinimumWidth(500);
        }

        return spinnerISO;
    }

    /**
     * Without a vendor range the defaults 2500 to 7000 are used.
     */
    public Spinner populatingWhitebalanceSpinner(DeepSkyCamera deepSkyCamera, Spinner spinnerWhitebalance, CameraData camData) {

        int wbMin = 2500;
        int wbMax = 7000;

        // Huawei takes precedence; on Huawei without white balance support the defaults stay and
        // the Samsung branches are never tried.
        if (camData != null && camData.isHuaweiAPI()) {
            if (camData.isHuaweiWhiteBalanceSupported()) {
                wbMin = camData.getHuaweiWhiteBalanceValueMin();
                wbMax = camData.getHuaweiWhiteBalanceValueMax();
            }
        }
        else if (camData != null && camData.isSamsungSemCamAPI() && camData.isSemCamWhiteBalanceSupported()) {
            wbMin = camData.getSemCamWhiteBalanceValueMin();
            wbMax = camData.getSemCamWhiteBalanceValueMax();
        }
        else if (camData != null && camData.isSupportsSemCameraColorTemperature()) {
            // The key comes from the SemCamera characteristics wrapper but the range is read from
            // the main back camera's characteristics; a missing key or range keeps the defaults.
            CameraCharacteristics.Key<Range<Integer>> wb = camData.getSemCameraCharacteristics().getColorTemperatureRange();

            if (wb != null) {
                Range<Integer> wbValue = camData.getMainBackCameraCharacteristics().get(wb);
                if (wbValue != null) {
                    wbMin = wbValue.getLower();
                    wbMax = wbValue.getUpper();
                }
            }
        }

        List<String> whitebalanceValues = new ArrayList<>();
        whitebalanceValues.add("Auto");
        // Numeric steps are added only for non-legacy devices with an active API and some white
        // balance support flag; otherwise the list is just "Auto".
        if (!camData.isCamera2APILegacy() && (camData.isHuaweiAPI() || camData.isCamera2API() || camData.isSupportsSemCameraColorTemperature() || camData.isSamsungSemCamAPI())) {
            if (camData.isHuaweiWhiteBalanceSupported() || camData.isSupportsCamera2Whitebalance() || camData.isSupportsXiaomiWhiteBalance() || camData.isSemCamWhiteBalanceSupported()) {
                // Steps of 200 from the minimum while not above the maximum: the defaults give
                // 2500, 2700, ..., 6900 (2500 + 22·200), so 7000 itself is not listed. A minimum
                // above the maximum adds nothing.
                for (int value = wbMin; value <= wbMax; value += 200) {
                    whitebalanceValues.add(String.valueOf(value));
                }
            }
        }

        // Creating adapter for spinner
        dataAdapterWhitebalance = new ArrayAdapter<>(deepSkyCamera, spinnerItemLayout, whitebalanceValues);

        spinnerWhitebalance.setAdapter(dataAdapterWhitebalance);

        spinnerWhitebalance.setPrompt("Auto");
        // "Auto" is always the first entry, so this selects index 0.
        spinnerWhitebalance.setSelection(dataAdapterWhitebalance.getPosition("Auto"));

        spinnerWhitebalance.setMinimumWidth(500);
        return spinnerWhitebalance;
    }

    public Spinner populatingPauseSpinner(DeepSkyCamera deepSkyCamera, Spinner spinnerPause, CameraData camData) {

        int selectedPauseValue = 0;
        // Listed from the longest pause down to 0; the last element must stay 0 for the removal
        // below to drop it.
        int[] pauses = {90,80,70,60,55,50,45,40,35,30,25,20,15,14,13,12,11,10,9,8,7,6,5,4,3,2,1,0};

        List<String> pauseValues = new ArrayList<>();

        for (int pauseTime: pauses) {
            pauseValues.add(String.valueOf(pauseTime));
        }

        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {

            // True for any device on the vendor API, or for SM-J models that report Camera2 RAW.
            if ((Build.MODEL.contains("SM-J") || camData.isSamsungSemCamAPI())
                    && (camData.isSupportsCamera2RAW() || camData.isSamsungSemCamAPI())) {

                // Drops the trailing "0", and 5 becomes the preselected pause instead of 0.
                pauseValues.remove(pauseValues.size()-1);
                selectedPauseValue = 5;
            }
        }
        else{
            // Non-Samsung legacy Camera2 devices get the same treatment.
            if (camData.isCamera2APILegacy()){

                pauseValues.remove(pauseValues.size()-1);
                selectedPauseValue = 5;
            }
        }

        // Creating adapter for spinner
        dataAdapterPause = new ArrayAdapter<>(deepSkyCamera, spinnerItemLayout, pauseValues);

        spinnerPause.setAdapter(dataAdapterPause);

        spinnerPause.setPrompt(String.valueOf(selectedPauseValue));
        // getPosition finds "0" at the last index by default, or "5" once the 0 entry is gone.
        spinnerPause.setSelection(dataAdapterPause.getPosition(String.valueOf(selectedPauseValue)));

        return spinnerPause;
    }

    /**
     * Folgende Länge für das zweite Array für Belichtungszeiten für kürzere Belichtungen als 1s
     * Array für Darstellung in der UI (100% egal auf welcher Api)
     *
     * @param timeInSecondsAsDouble longest exposure time in seconds
     * @param shorestExposureTimePossibleInNanoSeconds shortest exposure time the camera supports
     * @param camData camera data
     * @return exposure times shorter than one second, keyed by the denominator
     */
    private TreeMap<Double, Belichtungszeiten> populatingShortExposureTimeslowerThanOneSecond(double timeInSecondsAsDouble, long shorestExposureTimePossibleInNanoSeconds, CameraData camData) {

        // Keyed by the denominator of 1/x seconds, so the map both orders the entries and drops
        // duplicate denominators.
        TreeMap<Double, Belichtungszeiten> belichtungszeiten = new TreeMap<>();
        Belichtungszeiten zeit;

        // Denominators from 110000 down to 15 are always candidates; longer fractions depend on
        // the maximum exposure below.
        ArrayList<Double> camera2ZeitenStandard = new ArrayList<Double>();

        camera2ZeitenStandard.add(110000.0);
        camera2ZeitenStandard.add(100000.0);
        camera2ZeitenStandard.add(90000.0);
        camera2ZeitenStandard.add(80000.0);
        camera2ZeitenStandard.add(70000.0);
        camera2ZeitenStandard.add(60000.0);
        camera2ZeitenStandard.add(50000.0);
        camera2ZeitenStandard.add(45000.0);
        camera2ZeitenStandard.add(40000.0);
        camera2ZeitenStandard.add(35000.0);
        camera2ZeitenStandard.add(30000.0);
        camera2ZeitenStandard.add(25000.0);
        camera2ZeitenStandard.add(20000.0);
        camera2ZeitenStandard.add(15000.0);
        camera2ZeitenStandard.add(14000.0);
        camera2ZeitenStandard.add(13000.0);
        camera2ZeitenStandard.add(12000.0);
        camera2ZeitenStandard.add(11000.0);
        camera2ZeitenStandard.add(10000.0);
        camera2ZeitenStandard.add(9000.0);
        camera2ZeitenStandard.add(8000.0);
        camera2ZeitenStandard.add(7000.0);
        camera2ZeitenStandard.add(6000.0);
        camera2ZeitenStandard.add(5000.0);
        camera2ZeitenStandard.add(4000.0);
        camera2ZeitenStandard.add(3200.0);
        camera2ZeitenStandard.add(2500.0);
        camera2ZeitenStandard.add(2000.0);
        camera2ZeitenStandard.add(1600.0);
        camera2ZeitenStandard.add(1250.0);
        camera2ZeitenStandard.add(1000.0);
        camera2ZeitenStandard.add(900.0);
        camera2ZeitenStandard.add(800.0);
        camera2ZeitenStandard.add(700.0);
        camera2ZeitenStandard.add(600.0);
        camera2ZeitenStandard.add(500.0);
        camera2ZeitenStandard.add(400.0);
        camera2ZeitenStandard.add(300.0);
        camera2ZeitenStandard.add(250.0);
        camera2ZeitenStandard.add(200.0);
        camera2ZeitenStandard.add(160.0);
        camera2ZeitenStandard.add(125.0);
        camera2ZeitenStandard.add(100.0);
        camera2ZeitenStandard.add(90.0);
        camera2ZeitenStandard.add(80.0);
        camera2ZeitenStandard.add(70.0);
        camera2ZeitenStandard.add(60.0);
        camera2ZeitenStandard.add(50.0);
        camera2ZeitenStandard.add(40.0);
        camera2ZeitenStandard.add(30.0);
        camera2ZeitenStandard.add(25.0);
        camera2ZeitenStandard.add(20.0);
        camera2ZeitenStandard.add(15.0);

        // Each longer fraction is added only if the maximum reaches it, e.g. a 0.3 s maximum adds
        // 10 through 4 (1/4 = 0.25) but not 3, which needs 0.33; any maximum of 1 s or more adds
        // all of them.
        if (timeInSecondsAsDouble >= 0.1) {
            camera2ZeitenStandard.add(10.0);
        }

        if (timeInSecondsAsDouble >= 0.11) {
            camera2ZeitenStandard.add(9.0);
        }

        if (timeInSecondsAsDouble >= 0.125) {
            camera2ZeitenStandard.add(8.0);
        }

        if (timeInSecondsAsDouble >= 0.14) {
            camera2ZeitenStandard.add(7.0);
        }

        if (timeInSecondsAsDouble >= 0.16) {
            camera2ZeitenStandard.add(6.0);
        }

        if (timeInSecondsAsDouble >= 0.20) {
            camera2ZeitenStandard.add(5.0);
        }

        if (timeInSecondsAsDouble >= 0.25) {
            camera2ZeitenStandard.add(4.0);
        }

        if (timeInSecondsAsDouble >= 0.33) {
            camera2ZeitenStandard.add(3.0);
        }

        if (timeInSecondsAsDouble >= 0.50) {
            camera2ZeitenStandard.add(2.0);
        }

        if (timeInSecondsAsDouble >= 0.625) {
            camera2ZeitenStandard.add(1.6);
        }

        if (timeInSecondsAsDouble >= 0.769) {
            camera2ZeitenStandard.add(1.3);
        }

        Collections.sort(camera2ZeitenStandard);

        // perfectMatch is the largest denominator the camera's shortest exposure allows; entries
        // above it are left out.
        double perfectMatch = -1;
        double perfectMatch2 = 0.0;

        if (camData.isSamsungSemCamAPI()){
            // A minimum of 125 gives 8000, keeping 1/8000 but dropping 1/9000 and above. A minimum
            // of 0 makes this double division yield Infinity, so every candidate passes.
            perfectMatch = 1000000.0 / shorestExposureTimePossibleInNanoSeconds;
        }
        else if (camData.isHuaweiAPI()) {
            perfectMatch = (double) CaptureConstants.ONE_MILLI_NANOS / shorestExposureTimePossibleInNanoSeconds;
            // Huawei also gets a second limit from the Camera2 minimum, applied in the extra pass
            // below.
            perfectMatch2 = (double) CaptureConstants.NANOS_PER_SECOND / camData.getCamera2ManualsExposuretimeMin();
        }
        else {
            perfectMatch = (double) CaptureConstants.NANOS_PER_SECOND / shorestExposureTimePossibleInNanoSeconds;
        }

        for (Double zeit2 : camera2ZeitenStandard) {

            // nur wenn zeit größer als das was die Camera kann weg lassen
            if (zeit2 <= perfectMatch) {
                zeit = new Belichtungszeiten();
                // 1.3 and 1.6 keep their decimal place in the display
                zeit.setBelichtungszeitFuerAnzeige(zeit2.doubleValue() != 1.3 && zeit2.doubleValue() != 1.6
                        ? "1/" + (int) zeit2.doubleValue() : "1/" + zeit2);
                belichtungszeiten.put(zeit2, zeit);
            }
        }

        // Adds entries allowed by the Camera2 limit that the Huawei limit excluded, so the result
        // covers whichever limit is larger.
        if (camData.isHuaweiAPI()){
            // nur wenn zeit größer als das was die Camera kann weg lassen
            for (Double zeit2 : camera2ZeitenStandard) {
                if (zeit2 <= perfectMatch2 && !belichtungszeiten.containsKey(zeit2)) {
                    zeit = new Belichtungszeiten();
                    zeit.setBelichtungszeitFuerAnzeige("1/" + (int) zeit2.doubleValue());
                    belichtungszeiten.put(zeit2, zeit);
                }
            }
        }

        // May be empty if no candidate lies within the limits; the caller then lists only whole
        // seconds and the leading entries.
        return belichtungszeiten;
    }
}
