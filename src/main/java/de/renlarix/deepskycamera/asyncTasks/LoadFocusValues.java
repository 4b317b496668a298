/*
 * Downloads a JSON list of supported smartphones over HTTPS from a URL stored as an Android string
 * resource and parses it with Gson into UnterstuetzteSmartphones. It then serialises the list back
 * to a compact JSON string and, when preferences were set, stores that string there. setResources
 * must be called before execute, since the URL is read from the resources;
 * setSettingsSharedPreferences is optional. Failures are only logged, the result array is always
 * empty and onPostExecute does nothing, so the stored preference is the only output other code can
 * see.
 */
package de.renlarix.deepskycamera.asyncTasks;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;
import de.renlarix.deepskycamera.vo.supportedDevices.UnterstuetzteSmartphones;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Liste der unterstützten Smartphones laden.
 */
public class LoadFocusValues extends AsyncTask<String, Integer, String[]> {

    // --- Instanzvariablen ---

    /** Android Ressourcen. */
    private Resources resources;

    /** Unterstützte Smartphones. */
    private UnterstuetzteSmartphones unterstuetzteSmartphones;

    /** Unterstützte Smartphones als GSON String. */
    private String unterstuetzteSmartphonesGsonString;

    // --- Konstruktor und Getter / Setter ---

    private SettingsSharedPreferences settingsSharedPreferences;


    /** Ressourcen setzen. */
    public void setResources(Resources resources) {
        this.resources = resources;
    }

    @Override
    protected String[] doInBackground(String... strings) {

        HttpsURLConnection myConnection = null;

        try {

            Log.i("DeepSkyCamera", "loading supported smartphones... ");

            // resources must be non-null here; only MalformedURLException and IOException are
            // caught around this block.
            URL myUrl = new URL(resources.getString(R.string.unterstuetzte_smartphones_url));

            myConnection = (HttpsURLConnection) myUrl.openConnection();
            // füge "User-Agent" hinzu
            myConnection.setRequestProperty("User-Agent", "DeepSkyCameraApp");

            // Only status 200 is parsed; any other status is logged with its code and nothing is
            // stored.
            if (myConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                InputStream responseBody = myConnection.getInputStream();
                InputStreamReader responseBodyReader = new InputStreamReader(responseBody, "UTF-8");

                JsonReader jsonReader = new JsonReader(responseBodyReader);

                // Pretty printing affects only output, and this instance is used only for parsing.
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                try {
                    // An empty body makes fromJson return null, which the else branch handles;
                    // malformed JSON throws and lands in the generic catch below.
                    unterstuetzteSmartphones = gson.fromJson(jsonReader,
                            UnterstuetzteSmartphones.class);
                    if (unterstuetzteSmartphones != null) {
                        Log.i("DeepSkyCamera", "loaded supported smartphones!");
                        // convert to GSON String
                        Gson gsonConvert = new GsonBuilder().create();
                        // The second Gson has no pretty printing, so the stored string is
                        // single-line JSON.
                        unterstuetzteSmartphonesGsonString = gsonConvert.toJson(
                                unterstuetzteSmartphones, UnterstuetzteSmartphones.class);

                        // neue Liste der unterstützten Smartphones im Gsonformat speichern.
                        if (settingsSharedPreferences != null && unterstuetzteSmartphonesGsonString != null) {
                            // Preferences change only after a successful parse, so an older stored
                            // list survives any failure.
                            settingsSharedPreferences.setSupportedSmartphonesAsJson(unterstuetzteSmartphonesGsonString);
                        }

                        // Normalises null or the literal JSON "null" to an empty string in the
                        // field; the preference write above has already happened at this point.
                        if (unterstuetzteSmartphonesGsonString == null
                                || unterstuetzteSmartphonesGsonString.equals("null"))
                            unterstuetzteSmartphonesGsonString = "";
                    } else {
                        unterstuetzteSmartphonesGsonString = "";
                    }

                    Log.i("DeepSkyCamera", "loaded supported smartphones into GsonString converted");


                } catch (Exception e) {
                    Log.e("DeepSkyCamera", "loadUnterstuetzteSmartphones Error: " + e.getMessage());
                } finally {
                    // Reader and connection are released here on the 200 path; the outer finally
                    // also disconnects on every path.
                    jsonReader.close();
                    myConnection.disconnect();
                }

            } else {
                Log.e("DeepSkyCamera",
                        "myConnection.getResponseCode() ist nicht " + HttpURLConnection.HTTP_OK
                                + "! Sondern ist: " + myConnection.getResponseCode());
            }
        } catch (MalformedURLException e) {
            Log.e("DeepSkyCamera", "loadUnterstuetzteSmartphones Error: " + e.getMessage());
        } catch (IOException e) {
            Log.e("DeepSkyCamera", "loadUnterstuetzteSmartphones Error: " + e.getMessage());
        } finally {
            if (myConnection != null) {
                myConnection.disconnect();
            }
        }
        // Always empty; callers get the list only through the preferences.
        return new String[] {};
    }

    @Override
    protected void onPostExecute(String[] result) {
    }

    public void setSettingsSharedPreferences(SettingsSharedPreferences settingsSharedPreferences) {
        this.settingsSharedPreferences = settingsSharedPreferences;
    }
}
