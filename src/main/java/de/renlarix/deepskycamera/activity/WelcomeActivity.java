/*
 * Shows a welcome layout whose single button opens the main DeepSkyCamera activity with the
 * "showWelcome" extra set to false.
 */
package de.renlarix.deepskycamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.main.DeepSkyCamera;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent(this, DeepSkyCamera.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing DeepSkyCamera instance to the top and removes
        // the activities above it, instead of stacking a new instance.
        if (id == R.id.buttonWelcome){
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("showWelcome", false);
            try {
                getApplicationContext().startActivity(intent);
            } catch (AndroidRuntimeException exception) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Button buttonEnd = findViewById(R.id.buttonWelcome);
        buttonEnd.setOnClickListener(this);
    }
}
