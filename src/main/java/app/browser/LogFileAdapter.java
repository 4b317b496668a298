/*
 * Shows a text's content in a RecyclerView, one TextView row per line. The constructor splits the
 * text into the lines array and reads night mode once. onCreateViewHolder builds each row in code
 * with the matching text colour, and onBindViewHolder writes the line at the row's position into
 * it.
 */
package app.browser;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

/**
 * List of the log file's content: one row per line, coloured for day or night mode.
 */
public class LogFileAdapter extends RecyclerView.Adapter {

    private String[] lines;
    private boolean nightMode;
    private Resources resources;

    /**
     * A null or empty content gives no rows.
     */
    public LogFileAdapter(SettingsSharedPreferences settings, Resources resources, CharSequence contentLogFile) {
        this.resources = resources;
        // This is read once here, so a later change of the night mode setting only shows in a new
        // adapter.
        this.nightMode = settings.isNightMode();
        if (contentLogFile == null || contentLogFile.length() == 0) {
            this.lines = new String[0];
        } else {
            // Splits on LF or CRLF, and String.split drops trailing empty strings, so "a\r\nb\n"
            // gives ["a", "b"] and two rows.
            this.lines = contentLogFile.toString().split("\\r?\\n");
        }
    }

    @NonNull
    @Override
    public LogLineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(18, 4, 18, 4);
        if (nightMode) {
            textView.setTextColor(resources.getColor(R.color.nightModeTextColor, parent.getContext().getTheme()));
        } else {
            // In day mode the text takes the colour named for the night background.
            textView.setTextColor(resources.getColor(R.color.nightModeBackgroundColor, parent.getContext().getTheme()));
        }
        return new LogLineViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((LogLineViewHolder) holder).lineView.setText(lines[position]);
    }

    @Override
    public int getItemCount() {
        return lines.length;
    }

    public class LogLineViewHolder extends RecyclerView.ViewHolder {
        TextView lineView;

        public LogLineViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder passes the TextView itself as the item
            // view.
            lineView = (TextView) itemView;
        }
    }
}
