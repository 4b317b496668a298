/*
 * Backs a RecyclerView of File entries with the same name, detail line and folder or image icons
 * as FileListAdapter, but a tap opens an entry instead of selecting it. Each request goes to the
 * Handler as a Bundle whose GetFileList value is a command string, with an absolute path after a
 * colon where one applies. A folder tap asks for that folder to be loaded, and a file tap asks for
 * the image to be shown by one of two commands chosen by settings.isSemCamAPI(). An empty list at
 * construction posts StopProgressBar.
 */
package app.browser;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.capture3.CaptureConstants;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

public class ImageListAdapter extends RecyclerView.Adapter {

    /**
     * Holds the last row view inflated and is replaced on every onCreateViewHolder call.
     */
    View currentView;
    /// <summary>
    /// Fileobject to be displayed
    /// </summary>
    ArrayList files;
    private Handler handler;
    private SettingsSharedPreferences settings;
    /**
     * Taken from settings once in the constructor; it fixes both the row layout and the icon set.
     */
    private boolean nightMode;
    /**
     * Starts as the images path from settings, then becomes each tapped folder's absolute path.
     */
    String currentPath="";
    Context context;
    /**
     * Keeps the caller's files list by reference. With no entries nothing will be bound, so
     * StopProgressBar is posted right away.
     */
    public ImageListAdapter(Context context, SettingsSharedPreferences settings, ArrayList files, Handler handler)
    {
        this.context = context;
        this.currentPath = settings.getPathToImages();
        this.files = files;
        this.settings = settings;
        this.handler = handler;
        this.nightMode = settings.isNightMode();
        if(files.size() == 0) {
            Message statusMessage = handler.obtainMessage();
            Bundle msg = new Bundle();
            msg.putString("GetFileList", "StopProgressBar");
            statusMessage.setData(msg);
            handler.sendMessage(statusMessage);
        }
    }

    /**
     * Fills one row and installs a click listener capturing this row's File; a recycled holder
     * gets a new listener on each bind.
     */
    public void bindItem(app.browser.ImageListAdapter.ImageViewHolder holder, int position) {
        if(holder != null) {
            holder.nameView.setText(((File) files.get(position)).getName());
            if(files != null)
            {
                File file = (File) files.get(position);
                if(file != null)
                {
                    // The modified time is formatted through Utils with the pattern in
                    // R.string.key_format_date_timer, and the size through
                    // Utils.calculateFileSize.
                    String dateList = Utils.calculateDateAndTime(file.lastModified(),context.getApplicationContext().getResources().getString(R.string.key_format_date_timer));
                    String sizeList =Utils.calculateFileSize(file.length());
                    // Five spaces lead the line and three separate the date, size and extension
                    // parts; a name with no dot gives an empty extension.
                    String detailList = CaptureConstants.SPACE+CaptureConstants.SPACE+CaptureConstants.SPACE+CaptureConstants.SPACE+CaptureConstants.SPACE
                            +context.getApplicationContext().getResources().getString(R.string.gui_filetype_modifiedDate)
                            +CaptureConstants.SPACE+dateList
                            +  CaptureConstants.SPACE+CaptureConstants.SPACE+CaptureConstants.SPACE
                            +  context.getApplicationContext().getResources().getString(R.string.globalSize)+CaptureConstants.SPACE+sizeList
                            +  CaptureConstants.SPACE+CaptureConstants.SPACE+CaptureConstants.SPACE
                            +  context.getApplicationContext().getResources().getString(R.string.gui_filetype_fileext)+CaptureConstants.SPACE+ FilenameUtils.getExtension(file.getName());

                    holder.detailView.setText(detailList);
                    if (file.isDirectory()) {
                        if(nightMode)
                        {
                            holder.iconView.setImageResource(R.drawable.ic_folder_white_48dp);
                        }else{
                            holder.iconView.setImageResource(R.drawable.ic_folder_grey600_48dp);
                        }

                    } else {
                        holder.iconView.setImageDrawable(null);
                        String lowerPath = file.getAbsolutePath().toLowerCase(Locale.ROOT);
                        if(nightMode) {
                            // These extension tests ignore case; other extensions show no icon
                            // rather than a recycled holder's previous one.
                            if (lowerPath.endsWith(".dng")) {
                                holder.iconView.setImageResource(R.drawable.ic_file_dng_white);
                            } else if (lowerPath.endsWith(".jpg")) {
                                holder.iconView.setImageResource(R.drawable.ic_file_jpg_white);
                            }
                            // This is a separate if rather than an else-if, but a path ending in
                            // .jpeg cannot also end in .jpg or .dng, so the icon comes out the
                            // same.
                            if (lowerPath.endsWith(".jpeg")) {
                                holder.iconView.setImageResource(R.drawable.ic_file_jpg_white);
                            }
                        }else{
                            if (lowerPath.endsWith(".dng")) {
                                holder.iconView.setImageResource(R.drawable.ic_file_dng_grey);
                            } else if (lowerPath.endsWith(".jpg")) {
                                holder.iconView.setImageResource(R.drawable.ic_file_jpg_grey);
                            }
                            if (lowerPath.endsWith(".jpeg")) {
                                holder.iconView.setImageResource(R.drawable.ic_file_jpg_grey);
                            }
                        }
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isDirectory is checked against the file system at tap time, not at
                            // bind time.
                            if (file.isDirectory()) {
                                // The folder is stored as currentPath before the load request is
                                // built from it.
                                currentPath = file.getAbsolutePath();
                                    Message statusMessage = handler.obtainMessage();
                                    Bundle msg = new Bundle();
                                    msg.putString("GetFileList", "LoadDirectoryFileList:"+currentPath);
                                    statusMessage.setData(msg);
                                    handler.sendMessage(statusMessage);
                            } else {
                                // Both commands carry the file's absolute path after the colon;
                                // only the command name differs.
                                if(settings.isSemCamAPI())
                                {
                                    Message statusMessage = handler.obtainMessage();
                                    Bundle msg = new Bundle();
                                    msg.putString("GetFileList", "DialogShowImageForSemCamOnly:"+file.getAbsolutePath());
                                    statusMessage.setData(msg);
                                    handler.sendMessage(statusMessage);
                                }else {
                                    Message statusMessage = handler.obtainMessage();
                                    Bundle msg = new Bundle();
                                    msg.putString("GetFileList", "StartProgressBarForShowingImage:" + file.getAbsolutePath());
                                    statusMessage.setData(msg);
                                    handler.sendMessage(statusMessage);
                                }
                            }
                        }
                    });
                    if (position >= files.size()) {
                        Message statusMessage = handler.obtainMessage();
                        Bundle msg = new Bundle();
                        msg.putString("GetFileList", "StopProgressBar");
                        statusMessage.setData(msg);
                        handler.sendMessage(statusMessage);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public app.browser.ImageListAdapter.ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same night and light row layouts as FileListAdapter.
        if(nightMode)
        {
            currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.px_browser_file_night,parent,false);
        }else{
            currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.px_browser_file_light,parent,false);
        }

        return new ImageViewHolder(currentView);
    }

    @Override
    public int getItemCount() {
        // files must be non-null whenever the count is requested.
        return this.files.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only ImageViewHolder instances.
        bindItem((app.browser.ImageListAdapter.ImageViewHolder)holder,position);
    }

    /**
     * Looks up the title, detail and icon views once per inflated row.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView detailView;
        ImageView iconView;
        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.titleView);
            detailView = itemView.findViewById(R.id.detailView);
            iconView = itemView.findViewById(R.id.iconView);
        }
    }
}
